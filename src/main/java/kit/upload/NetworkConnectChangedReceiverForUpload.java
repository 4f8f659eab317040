/*
 * Turns connectivity broadcasts into one delayed call on the main thread to the upload manager's
 * network-change hook. onReceive reads the active network only for CONNECTIVITY_ACTION and posts a
 * message carrying the connected flag. Each post removes any earlier message and waits 500 ms, so
 * a burst of broadcasts produces a single callback. The handler ignores arg1 and simply asks the
 * current UploadManager, if there is one, to re-check the network.
 */
package kit.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NetworkConnectChangedReceiverForUpload extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is created lazily and kept in this receiver instance, so later broadcasts to
        // the same receiver share one debounce queue.
        if (handler == null) {
            handler = new ConnectivityHandler();
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = null;
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = manager.getActiveNetworkInfo();
            } catch (Throwable throwable) {
                // A failure here leaves info null, and the broadcast is then ignored.
                throwable.printStackTrace();
            }

            // A null active network, meaning no connection at all, posts nothing, so a plain
            // disconnect does not reach the manager through this path.
            if (info != null) {
                boolean isConnected = info.isConnected();
                postNetworkState(isConnected);
            }
        }

    }

    private ConnectivityHandler handler;

    private void postNetworkState(boolean isConnected) {
        if (handler != null) {
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);
            message.arg1 = isConnected ? 1 : 0;
            handler.sendMessageDelayed(message, 500L);
        }
    }

    private static class ConnectivityHandler extends Handler {

        ConnectivityHandler() {
            // Bound to the main looper, so onNetworkChanged runs on the UI thread whichever thread
            // delivered the broadcast.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (UploadManager.getInstance() != null) {
                    UploadManager.getInstance().onNetworkChanged();
                }
            }
        }
    }
}
