/*
 * Builds a member auth request from the parameters' member id and access token, runs it, and
 * passes the finished result straight to the listener.
 */
package unnamed;

import com.yixia.auth.AuthParameters;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a member id and access token with the server and tells the listener the answer.
 */
public class AuthTask {
    private final AuthParameters parameters;
    private final AuthListener listener;
    private MemberAuthRequest request;

    public AuthTask(AuthParameters parameters, AuthListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    public void start() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", parameters.getMemberid());
        params.put("accesstoken", parameters.getAccesstoken());
        // The request is kept in a field so cancel can reach it. Calling cancel before start does
        // nothing, because the field is still null.
        request = new MemberAuthRequest();
        request.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
                // Only the finish event reaches the listener; the start event is dropped.
                listener.onAuthComplete(request, result);
            }
        }, params).execute();
    }

    public void cancel() {
        if (request != null) {
            request.cancleRequest();
        }
    }
}
