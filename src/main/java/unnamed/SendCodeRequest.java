package unnamed;

import com.yixia.xiaokaxiu.requests.account.NoteRequest;

/** Sends a verification code by SMS to the given mobile (mobile, method, country). */
public class SendCodeRequest extends NoteRequest {
}
