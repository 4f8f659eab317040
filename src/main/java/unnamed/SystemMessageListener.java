package unnamed;

import com.yixia.xiaokaxiu.model.SystemMessModel;

/** Receives the latest system message, or null when there is none. */
public interface SystemMessageListener {
    void onSystemMessage(SystemMessModel systemMessModel);
}
