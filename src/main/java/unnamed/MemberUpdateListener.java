package unnamed;

import com.yixia.xiaokaxiu.model.MemberModel;

/**
 * Progress of a member reload by MemberPresenter.requestMember/loadMember. Its implementers listen
 * to different steps, so each step does nothing unless overridden.
 */
public interface MemberUpdateListener {
    default void onMemberUpdateStart() {
    }

    default void onMemberUpdateStarted() {
    }

    default void onMemberUpdated(MemberModel member) {
    }

    default void onMemberUpdateFailed(int errorCode) {
    }

    /** 1 on success, else the failure code. */
    default void onMemberUpdateFinished(int responseCode) {
    }
}
