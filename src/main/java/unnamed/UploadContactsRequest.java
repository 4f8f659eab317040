package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Uploads phone numbers with their contact names (phone: a JSON object number -> name), binding the address book. */
public class UploadContactsRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/upload_phone_book";
    }
}
