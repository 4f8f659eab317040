package unnamed;

import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;

import java.util.List;

/** What the "my invitations" list shows from InvitationPresenter. */
public interface InviteListView {
    void onRequestStart();

    /** All people loaded since the last refresh. */
    void onInviteListLoaded(List<GetMyInviteListResult.GetMyInviteListData> result);

    /** 0: more may follow; 10001: nothing more to load; -10001: the request failed. */
    void onInviteListFinished(int hasMore);
}
