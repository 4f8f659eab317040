/*
 * Shows the static list of voice labels in a horizontal list and passes each tap to the listener
 * given to the constructor. Other code can move the check mark to a position and scroll to it, or
 * simulate a tap. The checked position is kept in a static field, so a rebuilt adapter starts on
 * the last checked label. The root view is cached across view re-creation and detached from its
 * old parent before reuse. Only the constructor that takes a listener reports taps; the
 * no-argument one leaves the listener null.
 */
package com.yixia.xiaokaxiu.controllers.fragments.voice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.voice.MusicLabListAdapter;
import com.yixia.xiaokaxiu.model.VoiceLabelModel;

import java.util.ArrayList;
import java.util.List;

public class VoiceLabListFragment extends SXBaseFragment implements AdapterView.OnItemClickListener {
    public static final String RECOMMEND_VOICE_LIST_EVENT_TAG1 = "recommend_voice_list";
    /**
     * Filled by other code; setAdapter returns early while it is empty, so it must be filled
     * before the view is created or initApplicationData runs.
     */
    public static List<VoiceLabelModel> mVoiceLabList = new ArrayList<VoiceLabelModel>();
    public HorizontalListView mVoiceLabListView;
    private MusicLabListAdapter mTemplateListAdapter;
    private int index = 0;
    public static int mTemplateListLastPostion = 0;


    private VoiceLabListFragmentItemCheckedListener mVoiceLabListFragmentItemCheckedListener;

    public VoiceLabListFragment() {
        super();
    }

    public VoiceLabListFragment(VoiceLabListFragmentItemCheckedListener voiceLabListFragmentItemCheckedListener) {
        mVoiceLabListFragmentItemCheckedListener = voiceLabListFragmentItemCheckedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and kept, so the list view, its click listener and its scroll state survive
        // view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_voice_lab_list, null);
            mVoiceLabListView = (HorizontalListView) rootView.findViewById(R.id.list_template);
            mVoiceLabListView.setOnItemClickListener(this);

            setAdapter();
        }
        // A cached root view may still belong to a previous container; a View can have only one
        // parent, so it is removed first to keep the later add from throwing
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void setupApplicationSkin() {
    }

    @Override
    protected void initApplicationData() {
        // Rebuilds the adapter after the view exists, which picks up labels filled after
        // onCreateRootView.
        setAdapter();
    }

    @Override
    protected void initApplicationListenner() {
    }

    public void setAdapter(){
        if (mVoiceLabList == null || mVoiceLabList.size() == 0) {
            return;
        }
        mTemplateListAdapter = new MusicLabListAdapter(getActivity(), mVoiceLabList, false, mTemplateListLastPostion);
        mVoiceLabListView.setAdapter(mTemplateListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mVoiceLabListFragmentItemCheckedListener != null) {
            mVoiceLabListFragmentItemCheckedListener.onVoiceLabListItemChecked(position);
        }
    }

    /**
     * 刷新并且平滑移动VoiceLabListFragment中被选择的CheckView
     *
     * @param position 要选着刷新并且平滑移动的位置
     */
    public void refreshAndSmoothVoiceLabListFragmentPositionCheckView(int position) {
        if (mTemplateListAdapter != null) {
            // Stored statically so any adapter rebuilt later by setAdapter starts with this label
            // checked.
            mTemplateListLastPostion = position;
            mTemplateListAdapter.positionChecked = position;
            mTemplateListAdapter.notifyDataSetChanged();
            mVoiceLabListView.setSelection(position);
            // Scrolls only when the target is at or past either visible edge; the pixel offset
            // comes from setListViewWidthBasedOnChildren.
            if (position >= mVoiceLabListView.getLastVisiblePosition() || position <= mVoiceLabListView.getFirstVisiblePosition()) {
                mVoiceLabListView.scrollTo(setListViewWidthBasedOnChildren(position));
            }
        }
    }

    /**
     * 模拟点击VoiceLabListFragment的某个条目
     *
     * @param position 要点击的VoiceLabListFragment条目的位置
     */
    public void performVoiceLabListFragmentPosition(int position) {
        // A new item view is built just to pass to performItemClick, which reaches onItemClick and
        // the listener just as a real tap does.
        mVoiceLabListView.performItemClick(
                mVoiceLabListView.getAdapter().getView(position, null, null),
                position, mVoiceLabListView.getItemIdAtPosition(position));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the summed measured width of the items before the target. For a target at or after
     * the first visible item, the target is first moved back 4 items, so it lands away from the
     * left edge. Example: target 10 with first visible 3 sums items 0 to 5; target 2 gives 0. Each
     * item is inflated and measured unconstrained, so cost grows with position.
     */
    public int setListViewWidthBasedOnChildren(int position) {
        int totalWidth = 0;
        int oneScreenTotal = 4; // 此处是调节下标的偏移量
        MusicLabListAdapter listAdapter = (MusicLabListAdapter) mVoiceLabListView.getAdapter();
        if (listAdapter == null) {
            return totalWidth;
        }
        if (position >= mVoiceLabListView.getFirstVisiblePosition()) {
            if (position - oneScreenTotal < 0) {
                position = 0;
            } else {
                position = position - oneScreenTotal;
            }
        }
        for (int i = 0; i < position; i++) {
            View listItem = listAdapter.getView(i, null, mVoiceLabListView);
            listItem.measure(0, 0);
            totalWidth += listItem.getMeasuredWidth();
        }
        return totalWidth;
    }

    /**
     * VoiceLabListFragment的条目点击监听
     */
    public interface VoiceLabListFragmentItemCheckedListener {
        /**
         * VoiceLabListFragment的条目点击时执行的动作
         *
         * @param viewPagerPosition 当前被点击条目的位置
         */
        public void onVoiceLabListItemChecked(int viewPagerPosition);
    }

}
