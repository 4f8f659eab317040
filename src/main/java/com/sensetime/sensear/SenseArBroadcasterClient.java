/*
 * Broadcaster-side client that tells the server through Analytics when a broadcast starts and
 * ends, and keeps a running broadcast duration. broadcastStart calls the listener, then
 * sendBroadcastInfo sends the previously stored duration. It restarts a 30-second timer whose task
 * stores the seconds since this start under "cost", in SharedPreferences or else in a serialized
 * file under StoragePaths.rootDir. broadcastEnd calls onStop and sends audienceCount. After the
 * server answers OK, and only if no new broadcast has begun, it stores "0" and stops the timer.
 */
package com.sensetime.sensear;

import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.sensetime.sensear.server.Analytics;
import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.utils.FileUtils;
import com.sensetime.sensear.utils.Logger;

/**
 * SenseAr 主播端客户端.
 * <br>
 * SenseArBroadcasterClient 从基类SenseArClient继承。
 */
public class SenseArBroadcasterClient extends SenseArClient {
    // Public
    /**
     * 当前直播间观看的人数.
     */
    public int audienceCount;

    // Package
    boolean broadcasting;

    /**
     * Set on each start and read by CostReportTask to measure the running duration.
     */
    private long broadcastStartTime = 0;
    private Analytics serverManager = null;
    /**
     * Current repeating task; a new start cancels the old one before scheduling a new one.
     */
    SenseArBroadcasterClient.CostReportTask costReportTask = null;
    Timer timer = null;
    /**
     * When null, duration storage falls back to the file written by reportEvent.
     */
    static SharedPreferences preferences;

    /**
     * 请求广告能力结果回调.
     */
    public interface AdCapabilityListener {
        /**
         * 成功回调.
         */
        void onSuccess(boolean bHasAd);

        /**
         * 失败回调.
         * @param code 错误码.
         */
        void onFailure(int code);
    }

    /**
     * Stores whole seconds since broadcastStartTime under "cost" each time the timer fires.
     */
    class CostReportTask extends TimerTask {
        private CostReportTask() {
        }

        @Override
        public void run() {
            // Seconds since the broadcast started.
            long cost = (System.currentTimeMillis() - broadcastStartTime) / 1000;
            reportEvent("cost", cost + "");
        }
    }

    /**
     * Binds a BroadcasterRenderer to this client and takes the shared Analytics instance.
     */
    public SenseArBroadcasterClient() {
        renderer = new BroadcasterRenderer(this);
        if (serverManager == null) {
            serverManager = Analytics.getInstance();
        }
    }

    /**
     * Stores value under key. The file fallback ignores the key and overwrites the whole file with
     * this one value, so only the last value is kept.
     */
    private void reportEvent(String key, String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, "" + value);
            editor.commit();
        }else {
            // Creates the root directory before the file is opened.
            FileUtils.prepareDirectory(StoragePaths.rootDir);
            String filePath = StoragePaths.rootDir+"data";
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(fileOutputStream);
                oos.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing oos also closes the file stream; if oos was never built, the file
                    // stream is closed directly.
                    if (oos != null) {
                        oos.close();
                    } else {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back what reportEvent stored; value serves as the default when nothing is stored or
     * the file cannot be read. The file path also ignores key.
     */
    private String reportEventWithActions(String key, String value) {
        // 读取sp
        if (preferences != null) {
            String cost = preferences.getString(key, value);
            return cost;
        } else {
            // 拿到文件
            FileInputStream fileInputStream = null;
            ObjectInputStream inputStream = null;
            String result = null;
            try {
                fileInputStream = new FileInputStream(StoragePaths.rootDir+"data");
                inputStream = new ObjectInputStream(fileInputStream);
                result = (String) inputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result != null ? result : value;
        }
    }

    private void sendBroadcastInfo(String url) {
        if (id == null) {
            return;
        }
        // Read before the new task is scheduled, because its first run at delay 0 overwrites
        // "cost". Example: the last broadcast's final write of "90" is sent as
        // last_broadcast_seconds.
        String cost = reportEventWithActions("cost", "0");
        if (costReportTask != null) {
            costReportTask.cancel();
            costReportTask = null;
        }

        costReportTask = new CostReportTask();
        if(timer==null){
            // A daemon timer thread does not keep the process alive.
            timer = new Timer(true);
        }

        // Set before scheduling, since the first run at delay 0 computes from it.
        broadcastStartTime = System.currentTimeMillis();

        // First run at once, then every 30 000 ms.
        timer.schedule(costReportTask, 0, 30 * 1000);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(InfoKeys.KEY_ID, id);
            jsonObject.put("last_broadcast_seconds", cost);
            jsonObject.put("replay_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();

        if (serverManager != null) {
            serverManager.sendBroadcasterInfo(param, new Analytics.ArServerCallback() {
                // Only logs an OK result; failures and non-OK replies are dropped.
                @Override
                public void onResult(JSONObject data, int code) {
                    try {
                        if (data!= null){
                            String result = data.getString(InfoKeys.KEY_RESULT);
                            if (result.equals("OK")) {
                                Logger.d("SenseArBroadcaster", "sendBroadcasterInfo success");
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void sendStopBroadcast() {
        if (serverManager == null) {
            return;
        }
        if (id == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(InfoKeys.KEY_ID, id);
            jsonObject.put(InfoKeys.KEY_AUDIENCE_COUNT, audienceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();

        serverManager.sendStopBroadcast(param, new Analytics.ArServerCallback() {
            @Override
            public void onResult(JSONObject data, int code) {
                try {
                    if (data!= null) {
                        String result = data.getString(InfoKeys.KEY_RESULT);
                        if (result.equals("OK")) {
                            Logger.d("SenseArBroadcaster", "sendStopBroadcast success");
                            // Checked when the reply arrives; if a new broadcast started
                            // meanwhile, its timer and stored duration are kept.
                            if (broadcasting) {
                                return;
                            }
                            // Storing "0" makes the next start report zero seconds.
                            reportEvent("cost", "0");
                            // 取消定时
                            if (timer != null) {
                                // Cancelling the timer discards its scheduled task; the next start
                                // creates a new timer.
                                timer.cancel();
                                timer = null;
                            }

                            if (costReportTask != null) {
                                costReportTask = null;
                            }
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 主播结束直播方法
     *
     * 主播结束直播时，调用该函数
     */
    public void broadcastEnd() {
        // Cleared before the stop request, so that an OK reply resets the timer.
        broadcasting = false;

        if (listener != null) {
            listener.onStop();
        }

        sendStopBroadcast();
    }

    /**
     * 主播端开始直播
     *
     * @param url 直播的重播地址
     */
    public void broadcastStart(String url) {
        if (listener != null) {
            listener.onStart();
        }

        // Set after onStart and before the timer starts.
        broadcasting = true;

        sendBroadcastInfo(url);
    }


    /**
     * 查询主播的广告能力.
     *
     * @param listener 结果回调.
     */
    public void queryAdCapability(AdCapabilityListener listener) {
        // Without serverManager the listener is never called.
        if (serverManager != null) {
            // 主播端，判断广告能力
            serverManager.queryAdCapability(id, listener);
        }else {
            Logger.i("TAG","mArServerManager is null");
        }
    }
}
