package unnamed;

import com.yixia.xiaokaxiu.model.PhoneMemberModel;

import java.util.ArrayList;
import java.util.List;

/** The contacts last uploaded by a member, kept under the member's id. */
public class PhoneMemberStore {

    public static void save(ArrayList<PhoneMemberModel> members, String memberId) {
        ListStorage.saveList(members, "phone_members_" + memberId);
    }

    /** The stored list, null when none is stored. */
    public static List<PhoneMemberModel> load(String memberId) {
        return ListStorage.loadList("phone_members_" + memberId);
    }
}
