package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** The request that binds a phone to the member; the change-phone screen cancels it and tells its answer apart by this type. */
public class BindPhoneTask extends BaseDataRequest {
}
