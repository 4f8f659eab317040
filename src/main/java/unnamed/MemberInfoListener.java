package unnamed;

import com.yixia.xiaokaxiu.model.MemberModel;

/** Receives the member that MemberPresenter.requestMember loaded. */
public interface MemberInfoListener {
    void onMemberInfo(MemberModel member);
}
