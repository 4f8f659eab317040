/*
 * Shows one album's page: a collapsing header with the cover, a title and description, and a
 * fragment listing the album's content. Album data reaches the views by two paths: a background
 * thread loads any cached copy, then on the main thread binds it and starts a network request
 * whose result is bound again and saved under the same cache key. As the header collapses, the
 * cover switches between three increasingly blurred bitmaps and the original image, while the mask
 * over it grows more opaque. onDestroy sets a flag that stops late cache results and cancels the
 * pending request.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.musiclib.R;
import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibCategoryAlbumContentModel;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibItemAlbumsCategoryModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xlibrary.util.ImageBlur;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlbumContentRequest;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.MusicLibAlbumContentFragment;
import unnamed.ObjectCache;
import unnamed.UserSession;

/**
 * 文件名：MusicLibCategoryAlbumContentActivity.java
 * <p>
 * <p>
 * 功能：音乐库-分类专辑-专辑首页
 *      音乐库-分类专辑-专辑列表-单个专辑列表
 */
@Route
public class MusicLibCategoryAlbumContentActivity extends SXBaseShareActivity {
    @Deprecated
    public static int defaultSourceFrom = 1;
    /**
     * Written by both the cache thread and the request callback; whichever writes last is what
     * stays bound.
     */
    public MusicLibCategoryAlbumContentModel albumContent;
    private Context activityContext;
    private MusicLibItemAlbumsCategoryModel albumModel;
    private MusicLibAlbumContentFragment contentFragment;
    /**
     * albumId comes from the launch extras and also prefixes the cache key; coverUrl is replaced
     * by the cover of each album that gets bound.
     */
    private String albumId, coverUrl;
    private ImageButton navLeftButton;
    private AppBarLayout appBarLayout;
    private TextView titleText, descriptionText;
    private SimpleDraweeView coverImage;
    private ImageView coverMask;
    private Thread loaderThread;
    /**
     * Set in onDestroy and checked by the posted cache callback before it touches any view.
     */
    private boolean destroyed;
    private AlbumContentRequest contentRequest;
    /**
     * A 100 by 100 blurred copy of the cover, or of the bundled default image until the cover has
     * loaded; all three blur levels are built from it.
     */
    private Bitmap defaultBlurBitmap;
    /**
     * Each is built the first time its scroll band is entered and then reused, so a later change
     * to defaultBlurBitmap does not reach a level already built.
     */
    private Bitmap blurBitmap1 = null;
    private Bitmap blurBitmap2 = null;
    private Bitmap blurBitmap3 = null;
    /**
     * Holds one key, "blur", naming the level now shown: 1 to 3 for the blur bands, 4 for the
     * unblurred cover, 0 before any scroll.
     */
    private HashMap<String, Integer> blurLevels = new HashMap<>();

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_musiclib_category_album_content);
        activityContext = this;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingtoolbarlayout = (CollapsingToolbarLayout) findViewById(R.id.music_lib_category_album_toolbar_layout);
        collapsingtoolbarlayout.setTitleEnabled(false);

        appBarLayout = (AppBarLayout) findViewById(R.id.music_lib_category_album_app_bar);//顶部图片区域
        coverImage = (SimpleDraweeView) findViewById(R.id.music_lib_category_album_img);//图片
        coverMask = (ImageView) findViewById(R.id.music_lib_category_album_img_mengceng);//蒙层
        titleText = (TextView) findViewById(R.id.music_lib_category_album_toolbar_title);
        navLeftButton = (ImageButton) findViewById(R.id.btn_top_nav_left);
        descriptionText = (TextView) findViewById(R.id.music_lib_category_album_description_tv);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {
        Intent intent = getIntent();
        // A category model passed in supplies both the album id and the cover; otherwise only the
        // pushed album id is known and the cover waits for the album data.
        albumModel = (MusicLibItemAlbumsCategoryModel) intent.getSerializableExtra("MusicLibCategoryAlbumModel");
        if (albumModel != null) {
            albumId = ConvertUtils.asString(Integer.valueOf(albumModel.getClassid()));
            coverUrl = albumModel.getCover();
        } else {
            albumId = intent.getStringExtra("XIAOKAXIU_PUSH_ALBUM_ID");
        }
        EventStatistics.trackAlbumVisit(activityContext, albumId);
        // Defaults to 6 when the launcher gave no visit source.
        int visitFrom = intent.getIntExtra("XIAOKAXIU_VISIT_FROM", 6);
        Bundle arguments = new Bundle();
        arguments.putString("XIAOKAXIU_PUSH_ALBUM_ID", albumId);
        arguments.putInt("XIAOKAXIU_VISIT_FROM", visitFrom);

        contentFragment = new MusicLibAlbumContentFragment();
        contentFragment.setArguments(arguments);
        replaceFragmentSync(contentFragment, R.id.layout_fragment_container);

        // Seeding the level keeps the map from returning null, which the int comparisons below
        // could not unbox.
        blurLevels.put("blur", 0);
        // Relies on appBarLayout having been found in initTopNavigation before this hook runs.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and grows negative as the header collapses:
                // -50 selects level 1, -150 level 2, -250 level 3, and 0 restores the cover.
                if (verticalOffset < 0 && verticalOffset > -100) {
                    if (blurBitmap1 == null) {
                        blurBitmap1 = ImageBlur.blur(initViews(), 1);
                    }

                    // The bitmap is set only when the level changes, not on every offset callback
                    // within the same band.
                    if (blurLevels.get("blur") != 1) {
                        coverImage.setImageBitmap(blurBitmap1);
                        blurLevels.put("blur", 1);
                    }
                } else if (verticalOffset <= -100 && verticalOffset > -200) {
                    if (blurBitmap2 == null) {
                        blurBitmap2 = ImageBlur.blur(initViews(), 2);
                    }

                    if (blurLevels.get("blur") != 2) {
                        coverImage.setImageBitmap(blurBitmap2);
                        blurLevels.put("blur", 2);
                    }
                } else if (verticalOffset <= -200) {
                    if (blurBitmap3 == null) {
                        blurBitmap3 = ImageBlur.blur(initViews(), 3);
                    }

                    if (blurLevels.get("blur") != 3) {
                        coverImage.setImageBitmap(blurBitmap3);
                        blurLevels.put("blur", 3);
                    }
                } else {
                    // Back at full expansion the original cover is shown again, or, with no cover
                    // url, the bundled default image once a blurred default exists.
                    if (blurLevels.get("blur") != 4) {
                        if (TextUtils.isEmpty(coverUrl)) {
                            if (defaultBlurBitmap != null) {
                                coverImage.setImageResource(R.drawable.music_lib_category_album_default);
                            }
                        }else {
                            FrescoDataSubscriber.showImage(coverImage, ConvertUtils.asString((Object) coverUrl));
                        }
                        blurLevels.put("blur", 4);
                    }
                }

                // Alpha runs from 0.40 when expanded to 0.75 when collapsed: with a scroll range
                // of 400 and an offset of -200, the fraction left is 0.5 and alpha is 0.75 - 0.5 *
                // 0.35 = 0.575.
                float alpha = 0.75f-((float)(appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)) / (appBarLayout.getTotalScrollRange() * 1.0f))*0.35f;
                coverMask.setAlpha(alpha);
            }
        });

        // Cache loading runs off the main thread; the network fetch starts only after the cached
        // copy has been bound.
        loaderThread = new Thread(new CacheLoader());
        loaderThread.start();
    }

    @Override
    protected void loadData() {
        navLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login returns, both the album header and the content list are fetched again.
        if (UserSession.isLoggedIn()) {
            getData();
            contentFragment.refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // getData cancels the request it replaces, so the one held last is the only one left.
        if (contentRequest != null) {
            contentRequest.cancleRequest();
            contentRequest = null;
        }

        if (loaderThread != null) {
            loaderThread.interrupt();
        }
    }

    /**
     * 获取当前专辑所有音效信息
     */
    public void getData() {
        // Only one request is kept; an earlier one still in flight is cancelled before the new one
        // replaces it.
        if (contentRequest != null) {
            contentRequest.cancel(true);
        }
        contentRequest = new AlbumContentRequest();
        Map<String, String> contentParam = new HashMap<>();
        contentParam.put("classid", albumId);
        contentRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // On failure the error is shown, and the views and cache keep their previous
                // content.
                if (!response.isSuccess()) {
                    response.showError(getApplicationContext());
                    return;
                }

                albumContent = (MusicLibCategoryAlbumContentModel) response.responseData;
                bindAlbumContent(albumContent);
                // Saved under the same key that CacheLoader reads, so the next visit can show this
                // album before the network answers.
                ObjectCache.save(albumContent, albumId + "MUSIC_LIB_CATEGORY_ALBUM_CONTENT");
            }
        }, contentParam).execute();
    }

    /**
     * desc:绑定当前专辑信息到view
     */
    private void bindAlbumContent(MusicLibCategoryAlbumContentModel albumContent) {
        // A null album leaves the views unchanged.
        if (null == albumContent) {
            return;
        }
        titleText.setText(albumContent.getName());
        // The description line is only ever shown here, never hidden, and only when there is text
        // for it.
        if(!TextUtils.isEmpty(albumContent.getDescription())){
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(String.format(getResources().getString(R.string.music_lib_category_ablum_description), albumContent.getDescription()));
        }

        coverUrl = albumContent.getCover();

        // 预载背景图片
        if (!TextUtils.isEmpty(coverUrl)) {
            // Downloads the cover in the background to serve as the blur source; the header image
            // itself is set below.
            FrescoDataSubscriber.loadBitmap(activityContext, coverUrl, new FrescoDataSubscriber.SubscriberCallback() {

                @Override
                public void onSubscriberSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }

                    // Replaces the default-image blur, so blur levels built after this use the
                    // real cover.
                    defaultBlurBitmap = ImageBlur.scaleBlur(bitmap, 100, 100, 1);
                }

                @Override
                public void onSubscriberFailed() {

                }
            });
        }

        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageResource(R.drawable.music_lib_category_album_default);
        } else {
            FrescoDataSubscriber.showImage(coverImage, coverUrl);
        }
    }

    /**
     * Loads the cached album on the loader thread and passes it to the main thread through
     * handler, where it is bound and a fresh fetch begins.
     */
    class CacheLoader implements Runnable {

        @Override
        public void run() {
            albumContent = ObjectCache.load(albumId + "MUSIC_LIB_CATEGORY_ALBUM_CONTENT");
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Skipping after onDestroy keeps the callback from binding views or starting a
                    // request for a closed page.
                    if (destroyed) {
                        return;
                    }
                    bindAlbumContent(albumContent);
                    getData();
                }
            });
        }
    }

    /**
     * Returns the blur source, first building it from the bundled small default image if the cover
     * has not loaded yet; the decoded image is recycled and only its blurred result is kept.
     */
    private Bitmap initViews() {
        Bitmap originBitmap = defaultBlurBitmap;
        if (originBitmap == null) {
            originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_lib_category_album_default_100);
            defaultBlurBitmap = ImageBlur.scaleBlur(originBitmap, 100, 100, 1);
            originBitmap.recycle();
        }
        return defaultBlurBitmap;
    }

}
