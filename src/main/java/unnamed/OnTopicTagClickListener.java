package unnamed;

import android.view.View;

import com.yixia.xiaokaxiu.view.flowTopic.FlowTopicLayout;

/** Told when a topic tag of a FlowTopicLayout is tapped, with the tag's position in its adapter. */
public interface OnTopicTagClickListener {
    void onTagClick(FlowTopicLayout parent, View view, int position);
}
