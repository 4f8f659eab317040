package unnamed;

import com.yixia.xiaokaxiu.model.EventModel;

import java.util.Map;

/** The video tab of an event page: the event's hot videos (type 0) or newest ones. */
public class EventVideoFragment extends TopicFragment {

    private EventModel event;
    private int rewardStatus;

    public void setType(int type) {
        setPageType(type);
    }

    public void setEvent(EventModel event) {
        this.event = event;
    }

    /** The reward state of a reward event, sent with the next load. */
    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    @Override
    protected boolean putOwner(Map<String, String> params) {
        if (event == null) {
            return false;
        }
        params.put("eventid", ParamUtils.safeString(event.getEventid()));
        params.put("reward_status", ParamUtils.safeString(rewardStatus));
        return true;
    }
}
