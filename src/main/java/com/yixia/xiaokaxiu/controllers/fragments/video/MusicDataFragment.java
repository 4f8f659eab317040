/*
 * Hosts the sound library screen, where two title tabs swap a child fragment inside one content
 * frame: a voice library list or a favorites list. A public static origin marker is read in
 * initApplicationData and decides two things: whether the inherited top-left button or the cancel
 * text is shown, and whether the first swap animates. onDestroyView resets that marker to empty.
 * Each tab click recolors the titles through changeTitle, swaps the child through changeFragment
 * and releases the shared IxteRel instance, and onPause pauses that instance. onDetach clears the
 * support Fragment's child fragment manager by reflection.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.ixterel.lib.IxteRel;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.util.ViewClickUtils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.voice.SearchVoiceActivity;
import com.yixia.xiaokaxiu.controllers.fragments.voice.FavoriteVoiceFragment;
import com.yixia.xiaokaxiu.controllers.fragments.voice.VoiceLibFragment;

import java.lang.reflect.Field;

/**
 * 声音库首页
 */
public class MusicDataFragment extends SXBaseFragment {

	/** 声音库和我的收藏切换显示隐藏 --收藏对象 */
	public FavoriteVoiceFragment mFavoriteVoiceFragment;
	/** 声音库和我的收藏切换显示隐藏 --声音库对象 */
	public VoiceLibFragment mVoiceLibFragment;
	/**
	 * Cancel text shown instead of the top-left button when the screen was not opened from the
	 * left menu; clicking it finishes the host activity.
	 */
	private TextView mCancelBtn;
	/** 标题--我的收藏按钮对象 */
	private Button mTitleFavoriteBtn;
	/** 标题--声音库对象 */
	private Button mTitleVoiceLibBtn;
	/** 标题--搜索按钮对象 */
	private ImageView mTitleSearchImgBtn;

	/* 记录当前从哪一个页面跳转的 */
	public static String mMusicDataFragmentFrom = "";
	private ImageView line1;
	private ImageView line2;
	
	private View root;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_musicdatafragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		mCancelBtn = (TextView)rootView.findViewById(R.id.btn_cancel_txt);
		mTitleFavoriteBtn = (Button)rootView.findViewById(R.id.title_my_favorite_btn);
		mTitleVoiceLibBtn = (Button)rootView.findViewById(R.id.title_voice_lib_btn);
		mTitleSearchImgBtn = (ImageView)rootView.findViewById(R.id.bt_search_top_nav_right);
		line1 = (ImageView)rootView.findViewById(R.id.line);
		line2 = (ImageView)rootView.findViewById(R.id.line2);

		mTitleSearchImgBtn.setOnClickListener(this);
		mTitleFavoriteBtn.setOnClickListener(this);
		mTitleVoiceLibBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		if (mMusicDataFragmentFrom != null) {
			// Any other non-null value takes the else branch, and a null marker skips both
			// branches, leaving both buttons as the layout set them.
			if (mMusicDataFragmentFrom.equals("left_menu_click_from_left_menu_fragment")) {
				/* 从左侧菜单跳转进来的 */
				ibt_top_left.setVisibility(View.VISIBLE);
				mCancelBtn.setVisibility(View.GONE);

				// The cast throws ClassCastException if the root view's context is any activity
				// other than MainActivity.
				MainActivity mMainActivity = (MainActivity) rootView.getContext();
				mMainActivity.getSlidingMenu().setMode(0);
				
			} else {
				ibt_top_left.setVisibility(View.GONE);
				mCancelBtn.setVisibility(View.VISIBLE);
			}
		}

		// The voice library is the starting tab, so its title is highlighted before any child
		// fragment is attached.
		changeTitle(0);

		if (mVoiceLibFragment == null) {
			mVoiceLibFragment = new VoiceLibFragment();
		}

		// Only the left-menu origin animates this first swap; a null origin attaches no child
		// fragment at all.
		if (mMusicDataFragmentFrom != null) {
			if (mMusicDataFragmentFrom.equals("left_menu_click_from_left_menu_fragment")) {
				/* 从左侧菜单跳转进来的 */
				changeFragment(mVoiceLibFragment, true);
			} else {
				changeFragment(mVoiceLibFragment, false);
			}
		}

	}

	@Override
	protected void initApplicationListenner() {

	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
	}

	@Override
	protected void setTopNavLeftButton() {
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		if (!requestResult.isResponseSuccess()) {
			/* 请求失败 */
			requestResult.showErrorMessage(mContext);
			return;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		/* 暂停播放 */
		IxteRel.getInstance().pause();
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the NBSEventTrace instrumentation before it is dispatched by
		// id.
		NBSEventTrace.onClickEvent(v);
		// 获取控件对应的id
		switch (v.getId()) {

		case R.id.ibt_top_nav_left:
			/* 标题栏--左侧按钮 */
			if(getActivity() != null && getActivity() instanceof MainActivity) {
				((MainActivity)getActivity()).showMenu();
			}
			break;
		case R.id.btn_cancel_txt:
			/* 关闭按钮 */
			getActivity().finish();
			break;

		case R.id.bt_search_top_nav_right:
			/* 标题栏--右侧按钮--搜索 */
			Intent mIntent = new Intent(mContext, SearchVoiceActivity.class);
			mContext.startActivity(mIntent);
			// The search screen enters with the custom animation, and 0 means this activity plays
			// no exit animation.
			getActivity().overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
			break;

		case R.id.title_voice_lib_btn:
			/* 标题栏--声音库 */
			if (!ViewClickUtils.isFastClick()) {// 防止快速点击
				changeTitle(0);
				if (mVoiceLibFragment == null) {
					mVoiceLibFragment = new VoiceLibFragment();
				}
				changeFragment(mVoiceLibFragment, true);
				// The IxteRel instance is released after the swap, as in the favorites branch.
				IxteRel.getInstance().release();
			}
			break;
		case R.id.title_my_favorite_btn:
			/* 标题栏--我的收藏 */
			if (!ViewClickUtils.isFastClick()) {// 防止快速点击
				Application application = Application.getSharedInstance();
				// The favorites tab opens only when checkloginApp returns true for request code 0;
				// otherwise the title and child fragment stay unchanged.
				if (application.checkloginApp(mContext, 0)) {
					changeTitle(1);
					if (mFavoriteVoiceFragment == null) {
						mFavoriteVoiceFragment = new FavoriteVoiceFragment();
					}
					changeFragment(mFavoriteVoiceFragment, true);
					IxteRel.getInstance().release();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 改变标题
	 * 
	 * @param fragmentType
	 *            你想切换到哪个状态
	 */
	private void changeTitle(int fragmentType) {
		// The selected tab turns white and the other takes btn_text_color; any other value leaves
		// both colors unchanged.
		switch (fragmentType) {
		case 0:
			/* 声音库 */
			mTitleVoiceLibBtn.setTextColor(mContext.getResources().getColor(R.color.white));
			mTitleFavoriteBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color));
			break;
		case 1:
			/* 我的收藏 */
			mTitleVoiceLibBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color));
			mTitleFavoriteBtn.setTextColor(mContext.getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * 替换Fragment
	 * 
	 * @param mFragment
	 *            Fragment对象实例
	 * @param isNeedAnim
	 *            是否需要动画效果
	 */
	private void changeFragment(Fragment mFragment, boolean isNeedAnim) {
		// 开启Fragment事务
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The four animation ids set enter, exit, pop-enter and pop-exit; without the flag the
		// replacement has no custom slide.
		if (isNeedAnim) {
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
		}
		// 替换
		ft.replace(R.id.voice_lib_content_frame, mFragment);
		// The commit below uses commitAllowingStateLoss, so it does not throw if it runs after the
		// activity saved its state, but the swap can be lost when that state is restored.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// 提交事务
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
			
		// Because the field is static, clearing it here stops a later instance from inheriting
		// this origin unless the marker is set again.
		mMusicDataFragmentFrom = "";
	}
	
	@Override
	public void onDetach() {
        super.onDetach();

        try {
            // Nulling the support Fragment's private child manager makes a later attach build a
            // new one instead of reusing the one bound to the old activity; if the field is
            // missing, the RuntimeException crashes the detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
