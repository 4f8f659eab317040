/*
 * Runs one header-entry request at a time. load first cancels any request still in flight, then
 * sends the request with an empty parameter map and keeps the subscription so cancel can drop it.
 * Errors end quietly with no callback.
 */
package unnamed;

import com.yixia.xiaokaxiu.found.net.FoundRequestHelper;
import com.yixia.xiaokaxiu.found.net.GetSuperCostarInfoResult;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** Fetches the found pages' header entries; the callback hears only a successful (result 1) reply. */
public class SuperCostarInfoLoader {

    private Disposable disposable;

    public void load(final SuperCostarInfoCallback callback) {
        // Disposing the previous subscription first keeps an older reply from reaching the
        // callback after a newer load has started.
        cancel();
        disposable = FoundRequestHelper.getSuperCostarInfoRequest(new HashMap<String, String>())
                .subscribe(new Consumer<GetSuperCostarInfoResult>() {
                    @Override
                    public void accept(GetSuperCostarInfoResult result) throws Exception {
                        // A null reply or a null callback is skipped as well.
                        if (result != null && result.getResult() == 1 && callback != null) {
                            callback.onInfoLoaded(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            // Clearing the field makes a second cancel do nothing.
            disposable = null;
        }
    }
}
