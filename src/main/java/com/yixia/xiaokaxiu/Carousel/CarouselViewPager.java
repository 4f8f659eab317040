/*
 * A LinearLayout that shows ad pages from an AdvModel in a pager and steps through them on a
 * Handler timer. setAdvModel stops any running timer, inflates the pager layout once, copies the
 * ad list without null or advid-less entries, builds one page per ad (login or share layout by
 * ad_type), turns postime seconds into a delay and installs the adapter, which starts the timer
 * only when more than one ad remains. The shared Runnable advances currentPosition with
 * wrap-around and reposts itself; detaching removes it and attaching reposts it while
 * autoScrolling is set. Each shown page calls AdvItemModel.setAdStatistics with 0, and each
 * handled click calls it with 1.
 */
package com.yixia.xiaokaxiu.Carousel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.LogUtil;
import unnamed.PageViewAdapter;
import unnamed.PushDispatcher;
import unnamed.StringUtil;

public class CarouselViewPager extends LinearLayout {
    private AdCallback adCallback;
    private Context context;
    private CustomViewPager viewPager;
    private int adType;//1为登录，2是分享
    private int adCount;
    private int currentPosition;
    private int intervalMs;//切换等待时间，后台返回的单位为秒。
    private Handler handler = new Handler();
    private boolean autoScrolling;//控制自动播放标识位

    private List<AdvItemModel> adItemModels = new ArrayList<>();//广告列表
    private List<View> pageViews = new ArrayList<>(); //viewPager 中的pageView
    private AdvModel advModel = new AdvModel();     //广告model
    /**
     * Only startAutoScroll sets autoScrolling, and only when adCount is above 1, so the modulo
     * here never divides by zero while the flag is set; clearing the flag stops the cycle at its
     * next run.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                // Wraps to the first page, e.g. adCount 3 and currentPosition 2 gives (2 + 1) % 3
                // = 0; setCurrentItem uses false, so the jump back is not animated.
                currentPosition = (currentPosition + 1) % adCount;
                viewPager.setCurrentItem(currentPosition, false);
                if (adCount > 1) {
                    handler.postDelayed(autoScrollRunnable, intervalMs);
                    AdvItemModel.setAdStatistics(adItemModels.get(currentPosition), 0);
                }
            }
        }
    };

    public CarouselViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            // Removing first keeps a single pending post, since the flag survives detach while the
            // post does not.
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post without clearing autoScrolling, so a later attach resumes the
        // cycle from the current page.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 设置广告model
     */
    public void setAdvModel(AdvModel advModel, final Activity activity, AdCallback adCallback, int ad_type) {
        adType = ad_type;
        // Stops the old cycle before the lists and counts are replaced, so the Runnable never
        // indexes a list being rebuilt.
        handler.removeCallbacks(autoScrollRunnable);
        autoScrolling = false;
        // Inflates into this view on the first call, even when the model turns out null or empty.
        initViewPager();//初始化viewPager
        this.advModel = advModel;
        this.adCallback = adCallback;
        // Both early returns leave the earlier adapter, pages and adCount in place, with the timer
        // stopped.
        if (this.advModel == null) {
            return;
        }
        adItemModels = this.advModel.listAdItemModel;
        if (adItemModels == null || adItemModels.size() == 0) {
            return;
        }
        // Copies the model's list so the removals below leave it untouched; walking from the end
        // keeps indices of entries not yet checked from shifting.
        adItemModels = new ArrayList<>(adItemModels);
        for (int i = adItemModels.size() - 1; i >= 0; i--) {
            if (adItemModels.get(i) == null || StringUtil.isEmpty(adItemModels.get(i).advid)) {
                adItemModels.remove(i);
            }
        }
        adCount = adItemModels.size();
        LogUtil.log("xiaokaxiu", "mAdvItemModels.size=" + adCount);

        pageViews = new ArrayList<>();
        //生成每条广告的页面
        for (int i = 0; i < adItemModels.size(); i++) {
            if (adItemModels.get(i) == null) {
                continue;
            }
            if (StringUtil.isEmpty(adItemModels.get(i).advid)) {
                continue;
            }

            // ad_type 1 uses the login page layout and 2 the share layout; any other value adds no
            // page for that ad.
            switch (ad_type) {
                case 1:
                    addLoginItem(activity, i);
                    break;
                case 2:
                    addShareItem(activity, i);
                    break;
            }
        }

        if (adCount > 0) {
            // The first page is on screen without any Runnable step, so it is reported here; later
            // pages are reported by the Runnable.
            AdvItemModel.setAdStatistics(adItemModels.get(0), 0);//第一条特殊处理
        }
        // The server value is in seconds, e.g. postime 3 gives a delay of 3000 ms.
        intervalMs = advModel.postime * 1000;
        setupAdapter();
    }

    /**
     * 初始化控件
     */
    private void initViewPager() {
        // Later calls reuse the pager already inflated into this view, so its content is added
        // only once.
        if (viewPager != null) return;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.kanner_layout, this, true);
        viewPager = contentView.findViewById(R.id.vp);
    }

    /**
     * 设置adpter
     */
    private void setupAdapter() {
        // A new adapter over the rebuilt pageViews; page 0 and currentPosition 0 are reset before
        // the timer starts, so the first timed step shows page 1.
        PageViewAdapter vpAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(vpAdapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(0, false);
        currentPosition = 0;
        startAutoScroll();
    }

    /**
     * 开启自动循环播放
     */
    private void startAutoScroll() {
        // With zero or one ad no post is made and autoScrolling stays false.
        if (adCount <= 1) return;
        autoScrolling = true;
        handler.postDelayed(autoScrollRunnable, intervalMs);
    }

    /**
     * 显示图片
     */
    private void loadImage(SimpleDraweeView img, String imgUrl) {
        // An empty URL leaves the view with whatever image it already showed.
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }

        FrescoDataSubscriber.displayImage(img, imgUrl);//显示图片
    }

    /**
     * 条目点击事件
     */
    private void onAdItemClick(Context activity, AdvItemModel item) {
        // Ads without a type are ignored and report nothing; otherwise type, data and title go to
        // PushDispatcher before the click is reported.
        if (item != null) {
            if (StringUtil.isEmpty(item.t)) {
                return;
            }
            String pushType = item.t;
            String pushData = item.d;
            String title = item.title;

            PushDispatcher.dispatch(activity, new AppPushData.Builder()
                    .type(pushType)
                    .data(pushData)
                    .title(title).build());
            AdvItemModel.setAdStatistics(item, 1);
        }
    }

    private void addLoginItem(final Activity activity, int position) {
        View pageView = activity.getLayoutInflater().inflate(R.layout.viewpager_item_ad_login, null);
        LinearLayout itemLayout = pageView.findViewById(R.id.viewpager_ad_item_login);
        SimpleDraweeView imageView = pageView.findViewById(R.id.img_template);
        // Sets the image to DisplayUtil's ad size; the page is inflated with no parent, and
        // appending it keeps pageViews in the same order as adItemModels.
        imageView.getLayoutParams().height = DisplayUtil.getAdImageHeight();
        imageView.getLayoutParams().width = DisplayUtil.getAdImageWidth();

        loadImage(imageView, adItemModels.get(position).img);
        pageViews.add(pageView);

        final AdvItemModel item = adItemModels.get(position);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdItemClick(activity, item);
            }
        });
    }

    /**
     * Same steps as addLoginItem with the share layout and its own clickable container id.
     */
    private void addShareItem(final Activity activity, int position) {
        View pageView = activity.getLayoutInflater().inflate(R.layout.viewpager_item_ad_share, null);
        LinearLayout layout = pageView.findViewById(R.id.viewpager_ad_item_share);
        SimpleDraweeView imageView = pageView.findViewById(R.id.img_template);

        imageView.getLayoutParams().width = DisplayUtil.getAdImageWidth();
        imageView.getLayoutParams().height = DisplayUtil.getAdImageHeight();
        loadImage(imageView, adItemModels.get(position).img);
        pageViews.add(pageView);

        final AdvItemModel item = adItemModels.get(position);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdItemClick(activity, item);
            }
        });
    }

    public interface AdCallback {

    }

}
