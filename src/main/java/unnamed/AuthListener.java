package unnamed;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;

/**
 * Told when an auth task's request has its answer.
 */
public interface AuthListener {
    void onAuthComplete(SXBaseDataRequest request, SXRequestResult response);
}
