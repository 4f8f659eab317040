package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** The request that checks an SMS code; the check-phone screen tells its answer apart by this type. */
public class VerifyCodeTask extends BaseDataRequest {
}
