package unnamed;

/** Gives the video editor the signed-in user (see SVEConfigure.getUserProvider). */
public class UserInfoProvider {

    public long getMemberId() {
        return UserSession.getLoginMemberId();
    }

    /** Opens the personal page of the member that the model names (by id, or by nickname from an @name). */
    public void openPersonal(android.app.Activity activity, com.yixia.xiaokaxiu.model.JumpPersonModel model) {
        android.content.Intent intent = new android.content.Intent().setClassName(activity,
                "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
        intent.putExtra("memberid", model.getMemberid());
        intent.putExtra("memberavatar", model.getMemberavatar());
        intent.putExtra("membernickname", model.getMembernickname());
        activity.startActivity(intent);
    }

    /** Opens a member's live room: the push target (type t, data d) that the video names. */
    public void openLive(android.app.Activity activity, String t, String d) {
        PushDispatcher.dispatch(activity, new com.yixia.xiaokaxiu.data.AppPushData.Builder().type(t).data(d).build());
    }

    /**
     * Tells the app that hosts the editor that a video was deleted. Inside this app the deleting
     * screen has already posted its bus events, so this only logs.
     */
    public void notifyVideoDeleted(String videoId, String extra, int memberId, int count) {
        Logger.d("UserInfoProvider", "video deleted: " + videoId);
    }

    /** Tells the app that hosts the editor that a video's praise changed; see notifyVideoDeleted. */
    public void notifyPraiseChanged(String videoId, String time, String cover) {
        Logger.d("UserInfoProvider", "praise changed: " + videoId);
    }
}
