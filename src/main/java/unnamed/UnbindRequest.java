package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Unbinds the member's address book (memberid): the uploaded numbers are dropped. */
public class UnbindRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/unbind_phone_book";
    }
}
