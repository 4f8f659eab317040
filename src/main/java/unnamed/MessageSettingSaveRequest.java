package unnamed;

import com.yixia.xiaokaxiu.requests.message.UpdateConfigRequest;

/** Saves the push-message settings (push_friend, push_comment, push_fans, push_dig, push_pm, push_video). */
public class MessageSettingSaveRequest extends UpdateConfigRequest {
}
