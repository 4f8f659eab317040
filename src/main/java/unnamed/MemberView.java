package unnamed;

import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.List;

/** A person page: the member from MemberPresenter and the videos from VideoListPresenter. */
public interface MemberView {
    void onRequestStart();

    void onMemberLoaded(MemberModel memberModel);

    /** The videos loaded since the last refresh. */
    void onVideoListLoaded(List<VideoModel> videoModelList);

    /** 0: more may follow; 10001: nothing more to load; -10001: the request failed. */
    void onVideoListFinished(int code);
}
