/*
 * Fills the shared member list: the base class sends a MyFocusRequest and shows the rows in a
 * PersonFocusAdapter under the member_list_focus title.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.PersonFocusAdapter;
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.requests.account.MyFocusRequest;

import java.util.List;

/** The members that a member follows, loaded for the "memberid" argument. */
public class FocusFragment extends MemberListFragment<FocusModel> {

    @Override
    protected BaseAdapter createAdapter(List<FocusModel> items) {
        return new PersonFocusAdapter(mContext, items);
    }

    @Override
    protected int titleRes() {
        return R.string.member_list_focus;
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new MyFocusRequest();
    }
}
