/*
 * Fills the member list screen with liked videos: MemberListFragment drives loading and display,
 * and this subclass only supplies the VideoModel adapter, the title string and a
 * GetMemberLikedVideoRequest.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.PersonVideoLikeListAdapter;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.GetMemberLikedVideoRequest;

import java.util.List;

/** The videos that a member liked, loaded for the "memberid" argument. */
public class VideoListLikeFragment extends MemberListFragment<VideoModel> {

    @Override
    protected BaseAdapter createAdapter(List<VideoModel> items) {
        return new PersonVideoLikeListAdapter(mContext, items);
    }

    @Override
    protected int titleRes() {
        return R.string.member_list_liked;
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new GetMemberLikedVideoRequest();
    }
}
