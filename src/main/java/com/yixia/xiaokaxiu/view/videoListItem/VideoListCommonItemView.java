/*
 * Shows one video in a list as a card. It inflates a single layout that holds five alternative
 * sub-layouts and picks one by the VideoListType given at construction. The matching show method
 * looks up that variant's child views into shared fields, hides the other variants and sizes the
 * card from containerWidth and column. setModel then runs a fixed chain of bind methods; each
 * skips its work when its view field was never looked up, so the chosen variant decides which data
 * appears. A publish overlay and a progress listener are attached when the model is still
 * uploading. setColumn and setVideoType should be called before setModel, because sizing, counters
 * and rank badges read them.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import com.zalvovel.view.RoundProgressView;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.musiclib.R;
import com.yixia.powervlib.publish.model.NewPublishVideoParameter;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.VImageView;

import unnamed.ActivityTracker;
import unnamed.BitmapUtils;
import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.EventBusHelper;
import unnamed.AppSettings;
import unnamed.ListItemStats;
import unnamed.PublishTask;
import unnamed.ResizeOptionsUtil;
import unnamed.StringUtil;

/**
 * 视频列表通用样式
 * 
 */
public class VideoListCommonItemView extends BaseVideoListItemView implements View.OnClickListener {

	//通用页面
	private RelativeLayout videoLayout;
	private VImageView avatarView;
	private TextView descText;
	private ImageView cornerImage;
	private Button exampleCornerButton;
	private ImageView topicTagImage;
	private SimpleDraweeView coverImage;
	private TextView praiseNumText;
	private FrameLayout rewardRankLayout;
    private View rewardMeLayout;
    private ImageView tagImage;  //角标:第1，2，3排名
	private TextView myRankText;
	private TextView myMoneyText;
    private TextView rewardRankText;
    private TextView rewardMoneyText;
    //显示播放量，喜欢数的容器，普通页面与音乐页面
    private LinearLayout playLayout;
    private TextView commonPlayTimeText;//播放量
    private TextView commonLikeSumText;//喜欢数
    
    //同城页面
    private RelativeLayout cityLayout;
    private TextView distanceText;
    
    //个人中心-作品
    private RelativeLayout workLayout;
    private ImageView workStickImage;
    private Button bestVideoCornerButton; 
    private ImageView workLockImage;
    private TextView playTimeText;
    private RelativeLayout draftsLayout;  //草稿
    private LinearLayout bottomShadowLayout;
    
    //音乐舞蹈页面
    private RelativeLayout musicLayout;
    private RelativeLayout musicRankLayout;
    private ImageView musicRankIcon;
    private TextView musicRankNumText;
    private TextView videoTimeText;
    private SimpleDraweeView blurCoverImage;
    
    //背景虚化页面
    private RelativeLayout shakeLayout;
    private SimpleDraweeView shakeAvatarImage;
    private TextView shakeNicknameText;
    private TextView videoLikeSumText;
    private TextView shakeDescText;
    
    //发布页面
	private RelativeLayout publishLayout;
	private ImageView publishCoverImage;
	private View maskView;
	private RoundProgressView publishProgressBar;
	private TextView publishStatusText;
	
	private ListItemStats statTracker;
    /**
     * Decode size for cover images, rebuilt by both sizing methods from itemWidth and itemHeight;
     * it stays null until a sizing method gets past its early returns.
     */
    private ResizeOptions resizeOptions;
    
	/**
	 * Set only by the two-argument constructor and never changed afterwards; when it is null,
	 * showLayoutForType does nothing and every variant-specific field stays null.
	 */
	private VideoListType listType;
	/**
	 * Number of cards per row: 3 selects setThreeItemLayoutParams, and 2 turns on the play and
	 * like counters for COMMON and MUSIC lists.
	 */
	private int column;
	private int itemWidth = 0;
	private int itemHeight = 0;
	
    public VideoListCommonItemView(Context context,VideoListType type) {
		super(context);
		this.listType=type;
		initView(context);		
	}

    /**
     * Layout-inflation constructor; listType is left null, so no variant is shown or bound.
     */
    public VideoListCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
	/**
	 * Looks up only the views shared by every variant; the variant-specific views are looked up
	 * later by the show methods, once listType is known.
	 */
	private void initView(Context context) {
		this.context = context;
        // Passing this as the root attaches the inflated layout to this view, and the call returns
        // this view as rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_video_list_common, this);
        if (rootView != null) {
        	videoLayout=rootView.findViewById(R.id.video_layout);
        	workLayout=rootView.findViewById(R.id.work_layout);
        	cityLayout=rootView.findViewById(R.id.city_layout);
        	musicLayout=rootView.findViewById(R.id.music_layout);
        	shakeLayout=rootView.findViewById(R.id.shake_layout);
        	
        	playLayout=findViewById(R.id.video_common_play_lay);
            publishLayout=findViewById(R.id.publish_layout);
            commonPlayTimeText=findViewById(R.id.video_common_play_time);
            commonLikeSumText=findViewById(R.id.video_common_like_sum);
            publishCoverImage=findViewById(R.id.publish_video_cover);
		    maskView=findViewById(R.id.mask_view);
		    publishProgressBar=findViewById(R.id.roundProgressBar);
		    publishStatusText=findViewById(R.id.tv_publish_status);
		    
		    statTracker = new ListItemStats();
        }
	}

	/**
	 * SHAKE and ATTENTION share the shake layout; those two types differ later, in bindLikeCount,
	 * bindCreateTime and bindDescription.
	 */
	private void showLayoutForType(){
		if(listType!=null){
			switch (listType) {
			case COMMON:
				showCommonLayout();
				break;
			case CITY:
				showCityLayout();
				break;
			case PERSON:
				showWorkLayout();
				break;
			case MUSIC:
				showMusicLayout();
				break;
			case SHAKE:
				showShakeLayout();
				break;
			case ATTENTION:
				showShakeLayout();
				break;
			default:
				showCommonLayout();
				break;
			}
		
		}
	}


	/**
	 * Order matters: showLayoutForType must run first, because it assigns the view fields that
	 * every later bind method null-checks. The guard also reads the videoModel field after
	 * super.setModel, since the binders read that field and not the argument.
	 */
	public void setModel(VideoModel model) {
		super.setModel(model);
		if (context == null || model == null ||videoModel==null) {
			return;
		}
		showLayoutForType();
		setClickListeners();
	    loadCover();
	    loadAvatar();
	    bindTitle();
	    bindCounters();
	    bindNothing();
	    updateHideState();
	    bindDistance();
	    bindPraiseCount();
	    bindAvatarNickname();
	    bindLikeCount();
	    bindDescription();
	    bindCreateTime();
	    bindDraftState();
	    bindMusicRank();
	    bindTagRank();
        // showRewardRank is a flag declared outside this file; setRewardRank runs after
        // bindMusicRank and bindTagRank, so it sees any rankIndex decrement those two made.
        if (showRewardRank) {
        	setRewardRank();
		}
        //处理发布页面情况
        updatePublishState(model);
	}

	/**
	 * An isPublish of 1 keeps the overlay visible. If ActivityTracker has no parameter for the
	 * project id, the method returns at that point, leaving the overlay without a cover or a reset
	 * progress bar.
	 */
	private void updatePublishState(VideoModel model) {
		if(model.getIsPublish()==1){
			//正在发布
			publishLayout.setVisibility(View.VISIBLE);
			
			//相关ui赋值，我的作品里的，封面，名字
			NewPublishVideoParameter para = ActivityTracker.getInstance().getPublishParameter(videoModel.getProjectId());
			if(para == null){
				return;
			}

			// The cover is decoded from the publish output path, not from the model's cover URL.
			Bitmap bitmap = BitmapUtils.decodeBitmap(para.mOutputVideoCoverPath);
			publishCoverImage.setImageBitmap(bitmap);
			publishProgressBar.setProgress(0);
			//发布回调
			ActivityTracker.getInstance().registerPublishListener(
					videoModel.getProjectId(),
					new PublishTask.PublishListener() {

						@Override
						public void onProgress(int progress,
								String projectId) {
							// The callback checks the id against whatever model the view holds
							// when progress arrives, so a view that has since been rebound to
							// another video ignores the update.
							if (projectId.equals(videoModel.getProjectId())) {
								publishProgressBar.setProgress(progress);
								if (progress == 100) {
									publishStatusText.setText("上传完成");
								}
							}

						}

						@Override
						public void onFinish(String projectId) {

						}

						@Override
						public void onError(String projectId) {
							// An upload error is not shown on this card; it is broadcast as the
							// PUBLISH_ERROR event.
							EventBusHelper.getInstance().post(
									"PUBLISH_ERROR");

						}
					});
		}else{
			//未发布
			publishLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 背景虚化页面
	 */
	private void  showShakeLayout() {
		// These fields are assigned again on every bind; because listType never changes, the
		// fields of the other variants stay null.
		shakeAvatarImage=rootView.findViewById(R.id.iv_shake_video_avatar);
		shakeNicknameText=rootView.findViewById(R.id.tv_shake_nickname);
		videoTimeText=rootView.findViewById(R.id.tv_video_time);
		videoLikeSumText=rootView.findViewById(R.id.tv_video_like_sum);
		shakeDescText=rootView.findViewById(R.id.tv_shake_video_desc);
		
		coverImage=rootView.findViewById(R.id.shake_video_cover);
        blurCoverImage=rootView.findViewById(R.id.shake_blur_video_cover);
		
		shakeLayout.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.GONE);	
		workLayout.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		
		// Restores full opacity on these five views each time the layout is shown, so an alpha
		// change made earlier does not carry over to a new model.
		videoLikeSumText.setAlpha(1.0f);
		shakeDescText.setAlpha(1.0f);
		shakeAvatarImage.setAlpha(1.0f);
		shakeNicknameText.setAlpha(1.0f);
		videoTimeText.setAlpha(1.0f);
		
		if(column==3){
			setThreeItemLayoutParams(shakeLayout);
		}else{
			setLayoutParams(shakeLayout);
		}
	}
	/**
	 * 通用页面
	 */
	private void showCommonLayout() {
		// Of the five show methods, only this one sets topicTagImage, tagImage and the reward
		// fields, so the example badge, bindTagRank and setRewardRank act on COMMON cards only.
		avatarView=rootView.findViewById(R.id.avatar);
		descText=rootView.findViewById(R.id.tv_video_desc);
		cornerImage=rootView.findViewById(R.id.photo_corner);
		exampleCornerButton =rootView.findViewById(R.id.example_video_corner);
		topicTagImage =rootView.findViewById(R.id.iv_topic_tag);
		coverImage=rootView.findViewById(R.id.video_cover);
        blurCoverImage=rootView.findViewById(R.id.common_blur_video_cover);
		rewardRankLayout=rootView.findViewById(R.id.reward_rank_lay);
        rewardMeLayout=rootView.findViewById(R.id.reward_me_layout);
        tagImage=rootView.findViewById(R.id.iv_tag);
        myRankText=rootView.findViewById(R.id.tv_my_rank);
        myMoneyText=rootView.findViewById(R.id.tv_my_money);
        rewardRankText=rootView.findViewById(R.id.reward_rank);
        rewardMoneyText=rootView.findViewById(R.id.reward_money);
        
        videoLayout.setVisibility(View.VISIBLE);
		workLayout.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		shakeLayout.setVisibility(View.GONE);
		
		if(column==3){
			setThreeItemLayoutParams(videoLayout);
		}else{
			setLayoutParams(videoLayout);
		}
		
	}

	/**
	 * 同城页面
	 */
	private void showCityLayout() {
		cornerImage=rootView.findViewById(R.id.city_photo_corner);
		avatarView=rootView.findViewById(R.id.city_avatar);
		descText=rootView.findViewById(R.id.city_tv_name);
		coverImage=rootView.findViewById(R.id.city_image);
		distanceText=rootView.findViewById(R.id.city_tv_distance);
		
		videoLayout.setVisibility(View.GONE);
		workLayout.setVisibility(View.GONE);
		cityLayout.setVisibility(View.VISIBLE);
		musicLayout.setVisibility(View.GONE);
		shakeLayout.setVisibility(View.GONE);
		
		// The city variant ignores column and is always sized as a two-per-row card.
		setLayoutParams(cityLayout);
	}	

	/**
	* 个人作品页面
	*/
	private void showWorkLayout() {
		cornerImage=rootView.findViewById(R.id.work_photo_corner);
		workStickImage=rootView.findViewById(R.id.work_img_stick);
		descText=rootView.findViewById(R.id.work_tv_name);
		bestVideoCornerButton =rootView.findViewById(R.id.best_video_corner);
		workLockImage=rootView.findViewById(R.id.work_lock_img);
		coverImage=rootView.findViewById(R.id.work_image);
		draftsLayout=rootView.findViewById(R.id.drafts_rl);
		bottomShadowLayout=rootView.findViewById(R.id.bottom_shadow_ll);
		playTimeText=rootView.findViewById(R.id.video_play_time);
		// Looked up here as well as in showMusicLayout, so bindPraiseCount also fills it for
		// PERSON lists, where the description is hidden in its favour.
		praiseNumText= rootView.findViewById(R.id.music_praise_num);
		
		workLayout.setVisibility(View.VISIBLE);	
		cityLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		shakeLayout.setVisibility(View.GONE);
		
		descText.setVisibility(View.GONE);
		praiseNumText.setVisibility(View.VISIBLE);
		
		if(column==3){
			setThreeItemLayoutParams(workLayout);
		}else{
			setLayoutParams(workLayout);
		}
		
	}

	/**
	 * 排行榜页面
	 */
	private void showMusicLayout() {
		cornerImage=rootView.findViewById(R.id.music_photo_corner);
		coverImage=rootView.findViewById(R.id.music_image);
        blurCoverImage=rootView.findViewById(R.id.music_blur_video_cover);
		praiseNumText= rootView.findViewById(R.id.music_praise_num);
		musicRankLayout=rootView.findViewById(R.id.music_rank_lay);
		musicRankIcon=rootView.findViewById(R.id.music_rank_icon);
		musicRankNumText=rootView.findViewById(R.id.music_rank_num);
		
		musicLayout.setVisibility(View.VISIBLE);
		workLayout.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		shakeLayout.setVisibility(View.GONE);
		
		if(column==3){
			setThreeItemLayoutParams(musicLayout);
		}else{
			setLayoutParams(musicLayout);
		}
	}
	
	/**
	 * This calls the base class setLayoutParams directly, skipping this class's override. Width is
	 * a third of containerWidth; the height is square for VIDEO_LIST_TOGETHER_HOT and 4:3 portrait
	 * otherwise, so a containerWidth of 1080 gives 360 by 480.
	 */
	protected void setThreeItemLayoutParams(RelativeLayout relayout) {
		 super.setLayoutParams(relayout);
			if (containerWidth == 0 || relayout == null)
	            return;
		 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
        if (layoutParams == null)
            return;
        // Integer division drops the remainder: a containerWidth of 1081 still gives 360.
        itemWidth = layoutParams.width = (containerWidth+0)/3;
        if(listName.equals("VIDEO_LIST_TOGETHER_HOT")){
        	itemHeight = layoutParams.height = layoutParams.width;	
        }else{
        	itemHeight = layoutParams.height = layoutParams.width * 4 / 3;
        }
        
        relayout.setLayoutParams(layoutParams);
        
        resizeOptions = ResizeOptionsUtil.create(itemWidth, itemHeight);
	}

	/**
	 * Two per row with a 1dp gap. If containerWidth is 1080 and dp2px returns 3, the width is 1077
	 * / 2 = 538; the height is 538 × 4/3, truncated to 717, or 538 × 8/5 = 860 for SHAKE and
	 * ATTENTION.
	 */
	@Override
	protected void setLayoutParams(RelativeLayout relayout) {
        super.setLayoutParams(relayout);
		if (containerWidth == 0 || relayout == null)
            return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
        
        int offset = DensityUtils.dp2px(context, 1.0f);
        if (layoutParams == null)
            return;

        itemWidth = layoutParams.width = (containerWidth - offset) / 2;

        // 开始修改LAYOUTPARAMS
        float ratio=4.0f / 3.0f;
        if(listType==VideoListType.SHAKE||listType==VideoListType.ATTENTION){
        	ratio=8.0f/5.0f;
        }
        itemHeight = layoutParams.height = (int) (layoutParams.width * ratio);

        relayout.setLayoutParams(layoutParams);
        
        resizeOptions = ResizeOptionsUtil.create(itemWidth, itemHeight);
	}

	/**
	 * The extended cover replaces the normal cover when it is non-empty and
	 * AppSettings.useExtCover is on. Without a blur view, or on the together-hot list, the image
	 * fills the card directly.
	 */
	private void loadCover() {
		if (coverImage == null || videoModel == null)
            return;
		
		coverImage.setVisibility(View.VISIBLE);
		String url=videoModel.getCover();
		if (!TextUtils.isEmpty(videoModel.getExtCover()) && AppSettings.useExtCover) {
            url = videoModel.getExtCover();
        }
		if(blurCoverImage==null||listName.equals("VIDEO_LIST_TOGETHER_HOT")){//无虚化背景时直接填充
			 FrescoDataSubscriber.setImageAutoResized(coverImage, url, resizeOptions);
		}else{
			// The blur branch needs both media sizes to be non-zero and a height-to-width ratio
			// under 1.2. A 1280-wide, 720-high video is shown whole with FIT_CENTER over the blur
			// background; a 500-wide, 1000-high one (ratio 2) is cropped and the blur is hidden.
			float ratio=videoModel.getMediaHeight()/videoModel.getMediaWidth();
			//mediaWidth和mediaHeight可能出现0
			if(videoModel.getMediaWidth()!=0&&videoModel.getMediaHeight()!=0&&ratio<1.2f){
				//设置为FIT_CENTER，图像居中显示，长边缩放至与控件尺寸一致，会出现边框，加背景虚化样式
				blurCoverImage.setVisibility(View.VISIBLE);
				// The scale type is set in both branches because the same drawee is reused across
				// models and would otherwise keep the previous video's mode.
				coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				blurCoverImage.setImageResource(R.drawable.blur_bg);
				 FrescoDataSubscriber.setImageAutoResized(coverImage, url, resizeOptions);
			}else{
				blurCoverImage.setVisibility(View.GONE);
				coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				 FrescoDataSubscriber.setImageAutoResized(coverImage, url, resizeOptions);
			}
		}
	}
	
	/**
	 * Static helper that applies the same cover-URL choice for callers outside this view, with no
	 * blur handling; the decode size comes from the given dimensions.
	 */
	public static void setCoverView(VideoModel model,SimpleDraweeView view,int itemWidth, int itemHeight){
		if(model==null||view==null){
			return;
		}
		
        ResizeOptions resizeOptions = ResizeOptionsUtil.create(itemWidth, itemHeight);
		String url=model.getCover();
		if (!TextUtils.isEmpty(model.getExtCover()) && AppSettings.useExtCover) {
            url = model.getExtCover();
        }
	    FrescoDataSubscriber.setImageAutoResized(view, url, resizeOptions);			
}

	private void loadAvatar() {
		if(avatarView==null){
        	return;
        }
		// The avatar URL is kept in the view tag, so rebinding the same URL skips the reload. An
		// empty URL shows the default avatar.
		if(!TextUtils.isEmpty(videoModel.getAvatar())&&videoModel.getAvatar().equals(avatarView.getTag())){
			avatarView.getSimpleDraweeView().setVisibility(View.VISIBLE);
			return;
		}
		// The tag is stored before loading so the next bind can compare against it. When the URL
		// matches, setVtype and setHeadCover are skipped as well.
		avatarView.setTag(videoModel.getAvatar());
		avatarView.setVtype(videoModel.mtype, 0);
		avatarView.setHeadCover(videoModel.integral);
		if (!TextUtils.isEmpty(videoModel.getAvatar())) {
	            Uri uri = Uri.parse(videoModel.getAvatar());
	            FrescoDataSubscriber.setImageUri(avatarView.getSimpleDraweeView(),
	                    uri);
		}else{
			avatarView.getSimpleDraweeView().setVisibility(View.VISIBLE);
			avatarView.getSimpleDraweeView().setImageResource(R.drawable.default_avatar);
		}
	}

    /**
     * Type 4 with an empty title shows the original_video string. The description is used only
     * when the type is 5 or voiceid is 999 and the description is non-empty; every other case
     * shows the title. For example, type 5 with a description shows the description.
     */
    private void bindTitle() {
    	if (descText == null || videoModel == null)
            return;
		if (videoModel.getVideoType() == 4 && TextUtils.isEmpty(videoModel.getTitle())) {
			descText.setText(context.getString(R.string.original_video));
		} else if((videoModel.getVideoType() != 5 && videoModel.getVoiceid() != 999) || 
				TextUtils.isEmpty(videoModel.getDesc())) {
			descText.setText(videoModel.getTitle());
		} else {
			descText.setText(videoModel.getDesc());
		}
    }

    private void bindNothing() {

    }

    /**
     * Handles three independent cases in turn: the best-video badge and play count on personal
     * lists, the play and like counters on two-column COMMON and MUSIC lists, and the example
     * badge on event and topic lists.
     */
    private void bindCounters() {
    	//个人中心作品
		if (bestVideoCornerButton != null
				&& StringUtil.isNotEmpty(listName)
				&& videoModel != null) {
			if (listName.equals("VIDEO_LIST_PERSON_LIKE")	||
					listName.equals("VIDEO_LIST_PERSON_WORK")	||
					listName.equals("VIDEO_LIST_FEATURED_VIDEO")) {
				// 精选列表不处理精选角标
				if (!listName.equals("VIDEO_LIST_FEATURED_VIDEO")) {
					if (videoModel.getChoice() == 1) {
						bestVideoCornerButton.setVisibility(View.VISIBLE);
					} else {
						bestVideoCornerButton.setVisibility(View.GONE);
					}
				}

				// playTimeText ends up GONE in both branches; the count is written into it only
				// for non-draft videos, with negative hit counts clamped to 0.
				if (videoModel.isDrafts() == false) {
					playTimeText.setVisibility(View.GONE);
					long hists = 0;
					if (videoModel.getHits() > 0) {
						hists = videoModel.getHits();
					}
					playTimeText.setText(ConvertUtils.toString((Object) StringUtil.formatCount((int) hists)));
				} else {
					//草稿
					playTimeText.setVisibility(View.GONE);
				}

			}
		}
		//普通页面与音乐页面两列时显示播放量，喜欢数
		if(videoModel!=null&&(listType==VideoListType.COMMON||listType==VideoListType.MUSIC)&&column==2){
			//播放量
			if(commonPlayTimeText!=null){
				// playLayout and both counter texts are looked up in initView, so they exist for
				// every variant; the commonPlayTimeText check is the only guard.
				playLayout.setVisibility(View.VISIBLE);
				commonPlayTimeText.setVisibility(View.VISIBLE);
				commonLikeSumText.setVisibility(View.VISIBLE);
				long hists = 0;
				if (videoModel.getHits() > 0) {
					hists = videoModel.getHits();
				}
				
				commonPlayTimeText.setText(ConvertUtils.toString((Object) StringUtil.formatCount((int) hists)));
				
				//喜欢数
				long lofes=0;
				if(videoModel.getPraisecount()>0){
					lofes=videoModel.getPraisecount();
				}
				commonLikeSumText.setText(ConvertUtils.toString((Object) StringUtil.formatCount((int) lofes)));
		   
				//一起拍热门与最新列表加内边距
				if(!TextUtils.isEmpty(listName)&&listName.equals("VIDEO_LIST_TOGETHER_HOT")||listName.equals("VIDEO_LIST_TOGETHER_NEW")){
					setPadding(DensityUtils.dp2px(context, 1.5f), DensityUtils.dp2px(context, 1.5f), DensityUtils.dp2px(context, 1.5f), DensityUtils.dp2px(context, 1.5f));
				}
			}
		}
		
		// 活动，话题广场 示范角标显示
		if (exampleCornerButton != null&&!StringUtil.isEmpty(listName)&& videoModel != null) {
			// The badge also needs topicTagImage, which only the COMMON layout looks up; is_eg of
			// 1 shows the badge, otherwise it is hidden.
			if (listName.equals("VIDEO_LIST_EVENT_HOT") || listName.equals("VIDEO_LIST_TOPIC_HOT")) {
				if (topicTagImage != null) {
					if (videoModel.getIs_eg()==1) {
						exampleCornerButton.setText("示范");
						exampleCornerButton.setVisibility(View.VISIBLE);
					} else {
						exampleCornerButton .setVisibility(View.GONE);
					}

				}
			} 
		}
    }

	/**
	 * workLockImage is looked up only by showWorkLayout, so this acts on PERSON cards only; a
	 * hidden video shows the lock and hides the corner image.
	 */
	private void updateHideState() {
		if (workLockImage != null) {
			if (videoModel.isIf_hide()) {
				if (cornerImage != null) {
					cornerImage.setVisibility(View.GONE);
				}
				workLockImage.setVisibility(View.VISIBLE);
			} else {
				workLockImage.setVisibility(View.GONE);
			}
		}
	}

	private void bindDistance() {
		if (distanceText == null)
			return;

		// The cast truncates any fraction before DeviceUtil formats the distance.
		int distance = (int) videoModel.getDistance();
		distanceText.setText(DeviceUtil.formatDistance(distance));
	}

    private void bindPraiseCount() {
        if (praiseNumText != null) {
            // Shows the raw count without the StringUtil.formatCount step that the other counters
            // use.
            praiseNumText.setText(""+videoModel.getPraisecount());
        }
    }
    
    /**
     * Runs only for videoType 0 and when the music rank views exist. A voice-member item at
     * rankIndex 0 gets the original-video label and returns. When the first related model is a
     * voice member, rankIndex is decremented so the following items count from 0; for example,
     * index 1 becomes 0 and gets the first-place icon. Indexes outside 0 to 2 hide the badge.
     */
    private void bindMusicRank() {
    	if (musicRankLayout == null||musicRankNumText == null||videoType!=0) {
			return;
		}

    	musicRankLayout.setVisibility(View.VISIBLE);
    	musicRankNumText.setText("");
    	
        if(videoModel.getIsVocieMember()==1){
        	//原创视频
        	if(rankIndex==0){
        		musicRankIcon.setImageResource(R.drawable.tag_three_word_bg);
            	musicRankNumText.setText("原视频");
               	return;
        	}
        }else{
        	if(relatedModels!=null&&relatedModels.size()>0){
            	// This local shadows the videoModel field; it is the first related model, not the
            	// model being bound.
            	VideoModel videoModel = (VideoModel)relatedModels.get(0);
            	if(videoModel!=null){
            		//视频榜视频
            		if(videoModel.getIsVocieMember()==1){
                		// This changes the rankIndex field itself, which setRewardRank reads later
                		// in the same setModel pass.
                		rankIndex--;
                   	}
            	}
           }
        }
       
        
        switch (rankIndex) {
			case 0:
				if (musicRankIcon != null) {
					musicRankIcon.setImageResource(R.drawable.tag_no1_icon);
				}
				break;
			case 1:
				if (musicRankIcon != null) {
					musicRankIcon.setImageResource(R.drawable.tag_no2_icon);
				}
				break;
			case 2:
				if (musicRankIcon != null) {
					musicRankIcon.setImageResource(R.drawable.tag_no3_icon);
				}
				break;
			default:
				musicRankLayout.setVisibility(View.GONE);
				break;
		}
	}
    
    /**
     * tagImage exists only on COMMON cards, and only the together-hot list is handled. The example
     * badge takes priority over the rank icon. When the first related model is an example,
     * rankIndex is decremented, as in bindMusicRank.
     */
    private void bindTagRank() {
    	if (tagImage == null) {
			return;
		}
    	
    	//一起拍
    	if(listName.equals("VIDEO_LIST_TOGETHER_HOT")){
    		exampleCornerButton.setVisibility(View.GONE);
    		//示范角标优先级高于榜单排序
    		if(videoModel.getIs_eg()==1){
    			exampleCornerButton.setVisibility(View.VISIBLE);
    			tagImage.setVisibility(View.GONE);
    		}else{
    			if(relatedModels!=null&&relatedModels.size()>0){
    				VideoModel model=(VideoModel) relatedModels.get(0);
    				if(model!=null){
    					if(model.getIs_eg()==1){
    						rankIndex--;
    					}
    				}
    			}
    		}
    		
  		     // The icon comes from the model's rank rather than from rankIndex: ranks 1 to 3 get
  		     // medal icons, and 0 or any other value hides it.
  		     switch (videoModel.getRank()) {
  	  		case 0:
  	  		   tagImage.setVisibility(View.GONE);
  	  			break;
  	  		case 1:
  	  			tagImage.setImageResource(R.drawable.tag_no1_icon);
  	  			tagImage.setVisibility(View.VISIBLE);
  	  			break;
  	  		case 2:
  	  			tagImage.setImageResource(R.drawable.tag_no2_icon);
  	  			tagImage.setVisibility(View.VISIBLE);
  	  			break;
  	  		case 3:
  	  			tagImage.setImageResource(R.drawable.tag_no3_icon);
  	  			tagImage.setVisibility(View.VISIBLE);
  	  			break;
  	  		default:
  	  		   tagImage.setVisibility(View.GONE);	
  	  			break;
  	  		}
    	}
    
    }
    
	/**
	 * Runs only for videoType 0 when the reward views exist. Rows for other users, or rows after
	 * the first (rankIndex above 0), show the ranking badge. The first row for the current user
	 * shows the personal summary instead.
	 */
	public void setRewardRank() {
		if (videoModel == null || rewardRankLayout == null || rewardRankText == null ||rewardMoneyText == null||videoType!= 0) {
			return;
		}

		float money = videoModel.getMoney();
		// 不显示当前用户排行榜，不是上榜的用户
		if (videoModel.getIs_me() == 0 || rankIndex>0) {
			rewardRankLayout.setVisibility(View.VISIBLE);
			rewardMeLayout.setVisibility(View.GONE);
			rewardRankText.setText("");
			// These are rewardMoneyText's parameters; each case sets their left margin, 12dp
			// beside the 24dp medal badges and 10dp beside the 23dp numbered badge.
			FrameLayout.LayoutParams rankTextLayoutParams = (FrameLayout.LayoutParams) rewardMoneyText.getLayoutParams();
			switch (videoModel.getRank()) {
			// 第一名
			case 1:
				rewardRankText.getLayoutParams().width = DensityUtils.dp2px(context, 24f);
				rewardRankText.getLayoutParams().height = DensityUtils.dp2px(context, 24f);
				rewardRankText.setBackgroundResource(R.drawable.reward_rank_1);
				rewardMoneyText.setBackgroundResource(R.drawable.reward_money_1);
				rankTextLayoutParams.setMargins(DensityUtils.dp2px(context, 12f), 0, 0, 0);
				rewardMoneyText.setPadding(DensityUtils.dp2px(context, 18f), 0, DensityUtils.dp2px(context, 5f), 0);
				break;
			// 第二名
			case 2:
				rewardRankText.getLayoutParams().width = DensityUtils.dp2px(context, 24f);
				rewardRankText.getLayoutParams().height = DensityUtils.dp2px(context, 24f);
				rewardRankText.setBackgroundResource(R.drawable.reward_rank_2);
				rewardMoneyText.setBackgroundResource(R.drawable.reward_money_2);
				rankTextLayoutParams.setMargins(DensityUtils.dp2px(context, 12f), 0, 0, 0);
				rewardMoneyText.setPadding(DensityUtils.dp2px(context, 18f), 0, DensityUtils.dp2px(context, 5f), 0);
				break;
			// 第三名
			case 3:
				rewardRankText.getLayoutParams().width = DensityUtils.dp2px(context, 24f);
				rewardRankText.getLayoutParams().height = DensityUtils.dp2px(context, 24f);
				rewardRankText.setBackgroundResource(R.drawable.reward_rank_3);
				rewardMoneyText.setBackgroundResource(R.drawable.reward_money_3);
				rankTextLayoutParams.setMargins(DensityUtils.dp2px(context, 12f), 0, 0, 0);
				rewardMoneyText.setPadding(DensityUtils.dp2px(context, 18f), 0, DensityUtils.dp2px(context, 5f), 0);
				break;
			default:
				rewardRankText.getLayoutParams().width = DensityUtils.dp2px(context, 23f);
				rewardRankText.getLayoutParams().height = DensityUtils.dp2px(context, 23f);
				rewardRankText.setBackgroundResource(R.drawable.reward_rank_4);
				rewardMoneyText.setBackgroundResource(R.drawable.reward_money_4);
				rewardRankText.setText("" + videoModel.getRank());
				rankTextLayoutParams.setMargins(DensityUtils.dp2px(context, 10f), 0, 0, 0);
				rewardMoneyText.setPadding(DensityUtils.dp2px(context, 16f), 0, DensityUtils.dp2px(context, 5f), 0);
				break;
			}

			// Amounts strictly between 0 and 10000 are shown with grouping and two decimals, for
			// example 1234.5 gives "1,234.50元" in a locale that uses commas. Other amounts are
			// formatted, but the whole badge is hidden.
			if(money<10000&&money>0){
				rewardMoneyText.setText(String.format("%,.2f", money) + "元");
				rewardRankLayout.setVisibility(View.VISIBLE);
			}else{
				rewardMoneyText.setText(StringUtil.formatMoney(money) + "元");
				rewardRankLayout.setVisibility(View.GONE);
			}
			
		} else {
			rewardRankLayout.setVisibility(View.GONE);
			rewardMeLayout.setVisibility(View.GONE);
			
			//个人中心 当前用户排行榜
			if (videoModel.getIs_me() == 1&&rankIndex==0) {
				rewardMeLayout.setVisibility(View.VISIBLE);
				String rank = String.valueOf(videoModel.getRank());
				// A positive amount shows the user's rank and money; zero or less shows "未上榜" and
				// "0" in the same format strings.
				if(money>0){
					myRankText.setText(String.format(context.getString(R.string.reward_my_rank), rank));
					myMoneyText.setText(String.format(context.getString(R.string.reward_my_money), String.valueOf(money)));
				}else{
					myRankText.setText(String.format(context.getString(R.string.reward_my_rank), "未上榜"));
					myMoneyText.setText(String.format(context.getString(R.string.reward_my_money), "0"));
				}
			}
			
		}
	}
    
    /**
     * Only the shake layout sets shakeAvatarImage. An empty avatar or nickname leaves the previous
     * image or text in place rather than clearing it.
     */
    private void bindAvatarNickname() {
		if (shakeAvatarImage==null) {
			return;
		}
		
		if(shakeAvatarImage!=null&&videoModel!=null&&!TextUtils.isEmpty(videoModel.getAvatar())){
			FrescoDataSubscriber.setImageString(shakeAvatarImage,videoModel.getAvatar());
		}
		
		if(shakeAvatarImage!=null&&videoModel!=null&&!TextUtils.isEmpty(videoModel.getNickname())){
			shakeNicknameText.setText(videoModel.getNickname());
		}
	}
    
    private void bindLikeCount() {
    	    	
    	if (videoLikeSumText == null) {
			return;
		}
    	
    	// ATTENTION cards hide the like count; bindCreateTime shows the post time in its place.
    	if(listType==VideoListType.ATTENTION){
    		videoLikeSumText.setVisibility(View.GONE);
    	}else{
    		//喜欢数
    		int num=0;
    		if(videoModel.getPraisecount()>0){
    			num=videoModel.getPraisecount();
    		}
    		videoLikeSumText.setText(""+StringUtil.formatCount(num));
    		videoLikeSumText.setVisibility(View.VISIBLE);
    	}
	}
    
    
    private void bindCreateTime() {
    	if (videoTimeText == null) {
			return;
		}
    	if(listType==VideoListType.ATTENTION){
    		videoTimeText.setVisibility(View.VISIBLE);
    		// createtime is multiplied by 1000 as a long; with an int multiply, a value like
    		// 1,500,000,000 times 1000 would overflow.
    		videoTimeText.setText(DateUtil.formatTime(videoModel.getCreatetime() * 1000L));
    	}else{
    		videoTimeText.setVisibility(View.GONE);
    	}
	}
    
	private void bindDescription() {
		if (shakeDescText == null|| videoModel == null) {
			return;
		}
		
		// The line count is reset each bind, so a view reused from another item starts from two
		// lines.
		shakeDescText.setLines(2);//将描述的行数设为默认2行
		// shakeDescText exists only for SHAKE and ATTENTION, so the title fallback below runs only
		// when short_desc is empty. The title is shown only when both title and nickname are
		// non-empty and voiceid is not 999; otherwise the text is cleared.
		if (listType == VideoListType.SHAKE|| listType == VideoListType.ATTENTION) {
			String title = videoModel.getShort_desc();
			if (!TextUtils.isEmpty(title)) {
				shakeDescText.setText(title);
				return;
			}
		}
		String title = videoModel.getTitle();
		String nickName = videoModel.getNickname();
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(nickName)&& videoModel.getVoiceid() != 999) {
			shakeDescText.setText(title);
		} else {
			shakeDescText.setText("");
		}
	}
    
	/**
	 * Listeners are attached to whichever cover and avatar views the chosen variant looked up;
	 * onClick tells them apart by view id.
	 */
	private void setClickListeners() {
		if (coverImage != null) {
			coverImage.setOnClickListener(this);
		}

		if (avatarView != null) {
			avatarView.setOnClickListener(this);
		}
	}

	private void bindDraftState() {
		if (draftsLayout == null) {
			return;
		}
		
		if (videoModel.isDrafts() == true) {
			draftsLayout.setVisibility(View.VISIBLE);
		} else {
			draftsLayout.setVisibility(View.GONE);
		}
	}

    @Override
    public void onClick(View view) {
        // Each variant's cover id goes to onCoverClicked, and both avatar ids go to
        // onAvatarClicked; clicks on any other view are ignored.
        if (view.getId() == R.id.video_cover || 
        		view.getId() == R.id.city_image ||
        		view.getId() == R.id.work_image ||
        		view.getId() == R.id.music_image||
        		view.getId() == R.id.shake_video_cover) {
            onCoverClicked();
        } else if (view.getId() == R.id.avatar || view.getId() == R.id.city_avatar) {
            onAvatarClicked();
        }
    }

    /**
     * Read by the show methods during setModel, so a change takes effect on the next bind.
     */
    public void setColumn(int column) {
		this.column = column;
	}

    public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

    /**
     * Only 0 enables bindMusicRank and setRewardRank.
     */
    public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
    
    public static enum VideoListType{
    	COMMON,CITY, PERSON,MUSIC,SHAKE, ATTENTION
    }
	
}
