package unnamed;

import com.yixia.xiaokaxiu.net.data.GetMemberInvitationCodeResult;

/** Answers of MemberPresenter about the invitation code: whether to offer it, and the entry's outcome. */
public interface InvitationCodeListener {
    void onInvitationCodeInfo(GetMemberInvitationCodeResult.GetMemberInvitationCodeData data);

    void onInvitationCodeSuccess();

    void onInvitationCodeError(int result_code);
}
