/*
 * Loads person page data through XiaokaxiuRequestHelper Observables and passes results to the
 * given view or listener. Each subscription joins one CompositeDisposable, so detach or release
 * drops the callbacks of requests still pending. Because clear is used, the presenter stays usable
 * for later calls. A reply counts as success only when its result code is 1 and, where it has any,
 * its data is not null. The message count goes through the older MessageRequest and its listener,
 * outside the disposables.
 */
package unnamed;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetMemberByNickResult;
import com.yixia.xiaokaxiu.net.data.GetMemberInvitationCodeResult;
import com.yixia.xiaokaxiu.net.data.GetSystemMessageResult;
import com.yixia.xiaokaxiu.net2.data.BaseResult;
import com.yixia.xiaokaxiu.requests.message.MessageRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Member data of the person pages: the member by id or nickname, the invitation code entry, the
 * latest system message and the unread message counts.
 */
public class MemberPresenter {
    /**
     * clear, not dispose, is used on it, so new subscriptions can be added after detach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadMemberById(String memberId, MemberView view) {
        Map<String, String> params = new HashMap<>();
        params.put("memberid", memberId);
        loadMember(XiaokaxiuRequestHelper.getMemberById(params), view);
    }

    public void loadMemberByNickname(String nickname, MemberView view) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        loadMember(XiaokaxiuRequestHelper.getMemberByNickName(params), view);
    }

    private void loadMember(Observable<GetMemberByNickResult> request, final MemberView view) {
        // Called before subscribing. On failure or error the view gets no further call.
        view.onRequestStart();
        disposables.add(request.subscribe(new Consumer<GetMemberByNickResult>() {
            @Override
            public void accept(GetMemberByNickResult result) {
                if (result != null && result.getResult() == 1 && result.getData() != null) {
                    view.onMemberLoaded(result.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

    /** Reloads a member; a listener that is also a MemberInfoListener gets the member there too. */
    public void requestMember(String memberId, final MemberUpdateListener listener) {
        listener.onMemberUpdateStart();
        // Both start steps fire one after the other, before the request is made.
        listener.onMemberUpdateStarted();
        Map<String, String> params = new HashMap<>();
        params.put("memberid", memberId);
        disposables.add(XiaokaxiuRequestHelper.getMemberById(params).subscribe(new Consumer<GetMemberByNickResult>() {
            @Override
            public void accept(GetMemberByNickResult result) {
                if (result == null || result.getResult() != 1 || result.getData() == null) {
                    // A null result maps to -10001; otherwise the server's own code is passed on.
                    // For example, result 0 gives onMemberUpdateFailed(0), then
                    // onMemberUpdateFinished(0).
                    int code = result == null ? -10001 : result.getResult();
                    listener.onMemberUpdateFailed(code);
                    listener.onMemberUpdateFinished(code);
                    return;
                }
                MemberModel member = result.getData();
                // The order on success is onMemberUpdated, then onMemberInfo if implemented, then
                // onMemberUpdateFinished(1).
                listener.onMemberUpdated(member);
                if (listener instanceof MemberInfoListener) {
                    ((MemberInfoListener) listener).onMemberInfo(member);
                }
                listener.onMemberUpdateFinished(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A thrown error reports -10001 to both failure steps.
                listener.onMemberUpdateFailed(-10001);
                listener.onMemberUpdateFinished(-10001);
            }
        }));
    }

    public void loadMember(String memberId, MemberUpdateListener listener) {
        requestMember(memberId, listener);
    }

    public void requestInvitationCode(String memberId, final InvitationCodeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberid", memberId);
        disposables.add(XiaokaxiuRequestHelper.getMemberInvitationCodeById(params).subscribe(new Consumer<GetMemberInvitationCodeResult>() {
            @Override
            public void accept(GetMemberInvitationCodeResult result) {
                // Only success calls back; failures and errors are silent.
                if (result != null && result.getResult() == 1 && result.getData() != null) {
                    listener.onInvitationCodeInfo(result.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

    public void inputInvitationCode(String code, final InvitationCodeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("invitecode", code);
        disposables.add(XiaokaxiuRequestHelper.inputInvitationCode(params).subscribe(new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                if (result != null && result.getResult() == 1) {
                    listener.onInvitationCodeSuccess();
                } else {
                    // A null result reports 0, and so does a thrown error, so 0 does not tell them
                    // apart.
                    listener.onInvitationCodeError(result == null ? 0 : result.getResult());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                listener.onInvitationCodeError(0);
            }
        }));
    }

    public void requestLatestSystemMessage(final SystemMessageListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        // A limit of 1 fetches only the newest message.
        params.put("limit", "1");
        disposables.add(XiaokaxiuRequestHelper.getSystemMessageRequest(params).subscribe(new Consumer<GetSystemMessageResult>() {
            @Override
            public void accept(GetSystemMessageResult result) {
                List<SystemMessModel> rows = result == null || result.getResult() != 1 || result.getData() == null
                        ? null : result.getData().getList();
                // The listener gets null for any failure and for an empty page alike.
                listener.onSystemMessage(rows == null || rows.isEmpty() ? null : rows.get(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors also give null, the same as "no message".
                listener.onSystemMessage(null);
            }
        }));
    }

    public void requestMessageCount(SXBaseDataRequest.SXBaseDataRequestListener listener) {
        // Sent with empty params and not added to disposables, so detach does not stop it.
        new MessageRequest().setupWithListener(listener, new HashMap<String, String>()).execute();
    }

    public void detach() {
        disposables.clear();
    }

    public void release() {
        disposables.clear();
    }
}
