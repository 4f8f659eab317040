/*
 * Drives the app's side menu inside MainActivity. It registers on the default EventBus in onCreate
 * and unregisters in onDestroy, and in between reacts to string tags, MemberModel and MessageModel
 * posts. Menu taps and bus tags follow the same path: read the simple class name of MainActivity's
 * current content, and either toggle the sliding menu when it already matches or build a new
 * fragment and pass it to MainActivity.switchContent. Login state and member data decide whether
 * the header shows the nickname and message link or the centered logo text. The red tip dot is
 * driven by the message total.
 */
package com.yixia.xiaokaxiu.controllers.fragments.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.MessageActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.AddFriendsFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.HelpHotUI;
import com.yixia.xiaokaxiu.controllers.fragments.video.LocalVideoFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.MainFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.SendFriendFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.WonderfulShowFragment;
import com.yixia.xiaokaxiu.controllers.fragments.voice.VoiceLibFragment;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.MessageModel;
import com.yixia.xiaokaxiu.view.VImageView;
import com.yixia.xiaokaxiu.view.menu.LeftMenuList;
import com.yixia.xiaokaxiu.view.menu.MenuNumber;
import com.yixia.xiaokaxiu.view.menu.MenuSelectListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Class Name: LeftMenuFragment
 * 侧滑菜单
 */
public class LeftMenuFragment extends SXBaseFragment {

	/**
	 * Request code passed to checkloginApp together with this fragment when the avatar area is
	 * tapped.
	 */
	public static final int LEFT_MENU_FRAGMENT = 0x1001;
	/**
	 * Request code passed to checkloginApp when the message link is tapped.
	 */
	private static final int MESSAGE_ACTIVITY_TIP = 0x1002;

	private LeftMenuList leftMenuList;
	private HashMap<Integer, Fragment> LEFT_FRAGMENT;
	private RelativeLayout left_menu_avatar;
	private LinearLayout logo_circle;
	private LinearLayout logo_text_center;
	private LinearLayout message_text;
	private TextView name, tv_message;
	private VImageView logo;
	private DisplayImageOptions headOptions;
	/**
	 * Each of these public fields holds the fragment most recently created for its menu item. A
	 * selection that does not match the current content always builds a new instance instead of
	 * reusing the old one.
	 */
	public WonderfulShowFragment mWonderfulShowFragment;
	public LocalVideoFragment mLocalVideoFragment;
	public MusicDataFragment mMusicDataFragment;
	public AddFriendsFragment mAddFriendsFragment;
	public SendFriendFragment mSendFriendFragment;
	public MainFragment mMainFragment;
	public HelpHotUI mHelpHotFragment;
	private ImageView iv_tipRound;
	/**
	 * Static, so it outlives any one fragment instance. initApplicationView reads it to restore
	 * the red dot when the view is rebuilt, and checkSetTipRound sets it to null when the total is
	 * zero or less.
	 */
	public static MessageModel mMessageModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The onEventMainThread overloads only receive posts between this registration and the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_left_menu, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		leftMenuList = (LeftMenuList) rootView.findViewById(R.id.left_fragment_index);
		left_menu_avatar = (RelativeLayout) rootView.findViewById(R.id.all_rl);
		name = (TextView) rootView.findViewById(R.id.music_work_num);
		tv_message = (TextView) rootView.findViewById(R.id.message);
		logo = (VImageView) rootView.findViewById(R.id.logo);
		// Default avatar shown until a MemberModel event supplies a real one.
		logo.getCircleImageView().setImageResource(R.drawable.default_avatar_big);
		logo_circle = (LinearLayout) rootView.findViewById(R.id.logo_circle);
		logo_text_center = (LinearLayout) rootView.findViewById(R.id.logo_text_center);
		iv_tipRound = (ImageView) rootView.findViewById(R.id.tip_round);

		message_text = (LinearLayout) rootView.findViewById(R.id.message_text);
		Application application = Application.getSharedInstance();
		// Logged in shows the message link and name and hides the centered logo text, then
		// restores the red dot from the static model. Logged out shows the reverse.
		if (application.isLogin()) {
			message_text.setVisibility(View.VISIBLE);
			logo_text_center.setVisibility(View.GONE);
			name.setVisibility(View.VISIBLE);
			checkSetTipRound(mMessageModel);
		} else {
			message_text.setVisibility(View.GONE);
			logo_text_center.setVisibility(View.VISIBLE);
			name.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		// 58 dp converted to pixels for the screen density, for example 116 px at a density of
		// 2.0. The processor below captures this value.
		final int headsize = Px2Dip.dip2px(mContext, 58.0F);
		// No memory cache, disk cache on. RGB_565 uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888, which halves bitmap memory.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {

			@Override
			public Bitmap process(Bitmap bmp) {
				// A null decode is replaced by the default avatar resource, which is returned
				// without scaling.
				if (bmp == null) {
					return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar_big);
				}
				// Scaled to a headsize-by-headsize square with no filtering, so a non-square
				// source loses its aspect ratio.
				return Bitmap.createScaledBitmap(bmp, headsize, headsize, false);
			}
		}).displayer(new SimpleBitmapDisplayer()).build();
		// headOptions is assigned before this point, and disPlayHeadPic reads it whenever a
		// MemberModel event arrives.
		Application.getSharedInstance().loginApp();
		LEFT_FRAGMENT = new HashMap<Integer, Fragment>();

	}

	@Override
	protected void initApplicationListenner() {
		leftMenuList.setOnItemSelectedListener(new MenuSelectListener() {

			@Override
			public void onItemSelect(final MenuNumber.MenuNumberType type) {
				// The selection is stored in the static MenuNumber field before any switching
				// happens.
				MenuNumber.menuselectNumber = type;
				// Stays empty when the host is not MainActivity or has no content yet. Every
				// equals check below then fails and a new fragment is built, but switchFragment
				// does nothing for a non-MainActivity host.
				String NowOpenContent = "";
				MainActivity mainactivity = null;
				if (getActivity() != null) {
					if (getActivity() instanceof MainActivity) {
						mainactivity = (MainActivity) getActivity();
						if (mainactivity.mContent != null) {
							NowOpenContent = mainactivity.mContent.getClass().getSimpleName();
						}
					}
				}
				UmengUtil.reportToUmengByType(mContext, "IndexMenuClick", "IndexMenuClick");

				// The match is by simple class name string. Renaming one of these fragment classes
				// without changing its literal makes every tap create a fresh fragment instead of
				// only toggling the menu.
				switch (type) {
				case left_menu_recording_video:
					// 录像视频
					if (NowOpenContent.equals("MainFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mMainFragment = null;
						mMainFragment = new MainFragment();
						switchFragment(mMainFragment, true);
					}
					break;
				case left_menu_wonderful_show:
					// 精彩视频展示
					if (NowOpenContent.equals("WonderfulShowFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mWonderfulShowFragment = null;
						mWonderfulShowFragment = new WonderfulShowFragment();
						switchFragment(mWonderfulShowFragment, true);
					}
					break;
				case left_menu_help_hot:
					// 帮助热点
					if (NowOpenContent.equals("HelpHotUI") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mHelpHotFragment = null;
						mHelpHotFragment = new HelpHotUI();
						switchFragment(mHelpHotFragment, true);
					}
					break;
				case left_menu_music_data:
					// 音乐库
					MusicDataFragment.mMusicDataFragmentFrom = "left_menu_click_from_left_menu_fragment";
					if (NowOpenContent.equals("MusicDataFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mMusicDataFragment = null;
						mMusicDataFragment = new MusicDataFragment();
						switchFragment(mMusicDataFragment, true);
					}
					break;
				case left_menu_local_video:
					// 本地视频
					if (NowOpenContent.equals("LocalVideoFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mLocalVideoFragment = null;
						mLocalVideoFragment = new LocalVideoFragment();
						switchFragment(mLocalVideoFragment, true);
					}
					break;
				case left_menu_add_friend:
					// 加朋友
					if (NowOpenContent.equals("AddFriendsFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mAddFriendsFragment = null;
						mAddFriendsFragment = new AddFriendsFragment();
						switchFragment(mAddFriendsFragment, true);
					}
					break;
				// The setting item opens SendFriendFragment, and its match check uses that class
				// name.
				case left_menu_setting:
					// 设置
					if (NowOpenContent.equals("SendFriendFragment") && mainactivity != null) {
						mainactivity.leftRightSlidingMenu.toggle();
					} else {
						mSendFriendFragment = null;
						mSendFriendFragment = new SendFriendFragment();
						switchFragment(mSendFriendFragment, true);
					}
					break;
				default:
					break;
				}
			}
		});
		this.tv_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Application application = Application.getSharedInstance();
				// Continues only when checkloginApp returns true. KEY_CURRENT_TIME is then reset
				// to "0" before the message screen opens.
				if (application.checkloginApp(mContext, MESSAGE_ACTIVITY_TIP)) {
					BaseDataCacheManager.getSharedInstance().addString("KEY_CURRENT_TIME", "0");
					startActivity(new Intent(getActivity(), MessageActivity.class));
					UmengUtil.reportToUmengByType(mContext, "IndexMessageClick", "IndexMessageClick");
				}
			}
		});
		this.left_menu_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Flips the selected state of logo_circle on every tap, whether or not the user is
				// logged in.
				if (logo_circle.isSelected()) {
					logo_circle.setSelected(false);
				} else {
					logo_circle.setSelected(true);
				}
				Application application = Application.getSharedInstance();
				// This overload also receives the fragment itself along with LEFT_MENU_FRAGMENT.
				if (application.checkloginApp(mContext, LeftMenuFragment.this, LEFT_MENU_FRAGMENT)) {
					// 已经登陆
					Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
					mContext.startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
					UmengUtil.reportToUmengByType(mContext, "didLoadUserHomePage", "didLoadUserHomePage");
				}

			}
		});
	}

	/**
	 * On confirm it logs out, clears the voice library favorites and switches the header to the
	 * logged-out layout. Cancel only dismisses the dialog.
	 */
	private void showExitDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定退出登录?");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Application application = Application.getSharedInstance();
				application.logoutApp();
				VoiceLibFragment.logoutAndFreshFavoriteData();
				message_text.setVisibility(View.GONE);
				name.setVisibility(View.GONE);
				logo_text_center.setVisibility(View.VISIBLE);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 打开音乐库界面
	 */
	private void showMusicDataFragment(String from) {
		// Assigned before the check, so MusicDataFragment sees the new source even when only the
		// menu toggles.
		MusicDataFragment.mMusicDataFragmentFrom = from;
		String NowOpenContent = null;
		MainActivity mainactivity = null;
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				mainactivity = (MainActivity) getActivity();
				NowOpenContent = mainactivity.mContent.getClass().getSimpleName();
			}
		}
		// The constant-first equals keeps a null NowOpenContent, meaning a non-MainActivity host,
		// from throwing.
		if ("MusicDataFragment".equals(NowOpenContent) && mainactivity != null) {
			mainactivity.leftRightSlidingMenu.toggle();
		} else {
			Fragment newContent = new MusicDataFragment();
			// Uses the three-argument overload with isslid true, which sets touch mode 2 before
			// switching.
			switchFragment(newContent, true, true);
		}
	}

	/**
	 * 录制视频界面
	 */
	private void showMainData() {
		String NowOpenContent = null;
		MainActivity mainactivity = null;
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				mainactivity = (MainActivity) getActivity();
				NowOpenContent = mainactivity.mContent.getClass().getSimpleName();
			}
		}
		if ("MainFragment".equals(NowOpenContent) && mainactivity != null) {
			mainactivity.leftRightSlidingMenu.toggle();
		} else {
			Fragment newContent = new MainFragment();
			// Switches with isIn false, unlike the menu-item path, which passes true.
			switchFragment(newContent, false);
		}
	}

	/**
	 * 添加好友界面
	 */
	private void showAddFriendsFragment() {
		String NowOpenContent = null;
		MainActivity mainactivity = null;
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				mainactivity = (MainActivity) getActivity();
				NowOpenContent = mainactivity.mContent.getClass().getSimpleName();
			}
		}
		if ("AddFriendsFragment".equals(NowOpenContent) && mainactivity != null) {
			mainactivity.leftRightSlidingMenu.toggle();
		} else {
			Fragment newContent = new AddFriendsFragment();
			switchFragment(newContent, false);
		}
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// The base class handles the result first. An error message is shown only when the
		// response did not succeed.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
	}

	/**
	 * 切换fragment
	 */
	public void switchFragment(final Fragment fragment, boolean isIn) {
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.leftRightSlidingMenu.setTouchModeAbove(0);
				mainActivity.switchContent(fragment, isIn);
			}
		}
	}

	/**
	 * 切换fragment
	 */
	private void switchFragment(final Fragment fragment, Boolean isslid, boolean isIn) {
		if (getActivity() != null) {
			if (getActivity() instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) getActivity();
				if (isslid) {
					mainActivity.leftRightSlidingMenu.setTouchModeAbove(2);
				}

				mainActivity.switchContent(fragment, true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收其他界面发来的消息，切换内容或处理注销
	 */
	public void onEventMainThread(String TAG) {
		if (TAG.equals("voice_lib_click")) {
			showMusicDataFragment("left_menu_click_from_main_fragment");
		}
		if (TAG.equals("left_menu_click_from_main_fragment")) {
			// 这是从主界面发过来的消息
			showMainData();
		}
		if (TAG.equals("left_menu_click_from_left_menu_fragment")) {
			showAddFriendsFragment();
		}
		if (TAG.equals("logout_success")) {
			logo.getCircleImageView().setImageResource(R.drawable.default_avatar_big);
			name.setText("未登录");
			// The map lookup by key assumes "left_menu_help_hot" is present in leftMenuList.
			leftMenuList.leftmenuList.get("left_menu_help_hot").setVisibility(View.GONE);
			iv_tipRound.setVisibility(View.GONE);

			message_text.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			logo_text_center.setVisibility(View.VISIBLE);
			// Resets the cached new-message flags so a later login starts from "0".
			clearMessageSetttings();
		}
	}

	/**
	 * 注销时 清除新消息提醒数据记录
	 */
	public static void clearMessageSetttings() {
		BaseDataCacheManager.getSharedInstance().addString("KEY_FANS_ISSHUT", "0");
		BaseDataCacheManager.getSharedInstance().addString("KEY_FRIENDS_ISSHUT", "0");
		BaseDataCacheManager.getSharedInstance().addString("KEY_LIKE_ISSHUT", "0");
		BaseDataCacheManager.getSharedInstance().addString("KEY_COMMENT_ISSHUT", "0");
		BaseDataCacheManager.getSharedInstance().addString("KEY_NEW_VIDEO_ISSHUT", "0");
	}

	/**
	 * A null model is ignored. Otherwise the nickname, type badge and avatar are filled in, and
	 * the help-hot item and logged-in header views are shown.
	 */
	public void onEventMainThread(MemberModel memberModel) {
		if (memberModel != null) {
			name.setText(memberModel.nickname);
			logo.setVtype(memberModel.getMtype(), 3);
			disPlayHeadPic(memberModel.avatar);
			leftMenuList.leftmenuList.get("left_menu_help_hot").setVisibility(View.VISIBLE);
			message_text.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			logo_text_center.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(MessageModel messageModel) {
		checkSetTipRound(messageModel);
	}

	/**
	 * 红点检查及显示
	 */
	private void checkSetTipRound(MessageModel messageModel) {
		// A total of 5 shows the dot. A total of 0, a null model or a negative total such as -1
		// hides the dot and sets the static model to null.
		if (messageModel == null || messageModel.getTotal() == 0) {
			iv_tipRound.setVisibility(View.GONE);
			mMessageModel = null;
		} else {
			if (messageModel.getTotal() <= 0) {
				iv_tipRound.setVisibility(View.GONE);
				mMessageModel = null;
			} else {
				iv_tipRound.setVisibility(View.VISIBLE);
			}
		}
	}

	// 显示头像
	private void disPlayHeadPic(final String headUrl) {
		// Loads headUrl into the circle view using headOptions. onLoadingStarted resets the view
		// to the default avatar, so the previous avatar disappears while the new one loads. The
		// other callbacks do nothing.
		ImageLoader.getInstance().displayImage(headUrl, logo.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				logo.getCircleImageView().setImageResource(R.drawable.default_avatar_big);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}
		}, new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	/**
	 * Passes the type string to LeftMenuList to mark that item as selected.
	 */
	public void selctmenu(String type) {
		leftMenuList.setselectMenu(type);
	}
}
