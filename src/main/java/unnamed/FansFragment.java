package unnamed;

import android.widget.BaseAdapter;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.PersonFansAdapter;
import com.yixia.xiaokaxiu.model.FansModel;
import com.yixia.xiaokaxiu.requests.account.MyFansRequest;

import java.util.List;

/** The fans of a member, loaded for the "memberid" argument. */
public class FansFragment extends MemberListFragment<FansModel> {

    @Override
    protected BaseAdapter createAdapter(List<FansModel> items) {
        return new PersonFansAdapter(mContext, items);
    }

    @Override
    protected int titleRes() {
        return R.string.member_list_fans;
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new MyFansRequest();
    }
}
