package unnamed;

import com.yixia.xiaokaxiu.requests.message.UserConfigRequest;

/** Gets the push-message settings; on success responseData is a MessageSettingModel. */
public class GetMessageSettingRequest extends UserConfigRequest {
}
