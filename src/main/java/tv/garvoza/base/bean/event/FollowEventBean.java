package tv.garvoza.base.bean.event;

/** A follow state change of a member: focus 1 when followed, 0 when not. */
public class FollowEventBean {
    private final long member;
    private final int focus;

    public FollowEventBean(long member, int focus) {
        this.member = member;
        this.focus = focus;
    }

    public long getMember() {
        return member;
    }

    public int getFocus() {
        return focus;
    }
}
