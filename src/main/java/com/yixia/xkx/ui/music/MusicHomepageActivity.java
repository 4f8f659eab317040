/*
 * Shows a music homepage screen: a collapsing app bar holding a MusicHeadView chosen by the
 * "home_page_type" intent extra, above a three-column grid of items. getLayoutId supplies the
 * layout and createPresenter supplies a MusicHomepageView. initViews builds the header and grid,
 * and initData wires clicks and scroll listeners; initData reads layoutManager, so initViews has
 * to run before it. Scrolling the grid expands or collapses the app bar, and the app bar offset
 * fades the toolbar background in. onDestroy passes cleanup of the header's audio player to
 * MusicHeadView.release.
 */
package com.yixia.xkx.ui.music;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.AppBarHelper;
import com.zalvovel.util.GridSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yixia.xiaokaxiu.R;
import com.yixia.xkx.ui.music.view.MusicHeadView;

public class MusicHomepageActivity extends BaseMvpActivity {

	@BindView(R.id.appbar_layout)
	AppBarLayout mAppbarLayout;
	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.iv_attach_icon)
	ImageView mIvAttachIcon;
	@BindView(R.id.tool_bar)
	Toolbar mToolBar;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.rl_head_container)
	RelativeLayout mRlHeadContainer;

	private MusicHeadView headView;
	/**
	 * Read from the intent extra in initViews; it is 0 when the extra is absent, and MusicHeadView
	 * treats only 1 and 2 specially.
	 */
	private int homePageType;
	/**
	 * Kept as a field because the scroll listener asks it for visible positions.
	 */
	private GridLayoutManager layoutManager;

	protected MusicHomepageView attachPresenter() {
		return new MusicHomepageView(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_music_homepage;
	}

	@Override
	protected void initViews() {
		homePageType = getIntent().getIntExtra("home_page_type", 0);

		// Gives the toolbar a background drawable whose alpha the app bar listener later changes,
		// so getBackground() in that listener depends on it.
		mToolBar.setBackgroundColor(context.getResources().getColor(R.color.special_bg_color));
		mTvTitle.setText("");
		mIvAttachIcon.setVisibility(View.VISIBLE);
		mIvAttachIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_icon));

		headView = new MusicHeadView(context, homePageType);
		mRlHeadContainer.addView(headView);

		setupRecyclerView();
		MusicHomepageListAdapter adapter = new MusicHomepageListAdapter(context);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	protected BasePresenter createPresenter() {
		return attachPresenter();
	}

	private void setupRecyclerView() {
		layoutManager = new GridLayoutManager(context, 3);
		GridSpacingDecoration decoration = new GridSpacingDecoration.Builder(context)
				.setHorizontalSpacing(5.0F)//水平间隔
				.setVerticalSpacing(5.0F)//垂直间隔
				.setColorRes(R.color.common_bg_color)
				.setIncludeEdge(true)//是否需要边距
				.build();
		mRecyclerView.addItemDecoration(decoration);
		mRecyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void initData() {
		mIvBack.setOnClickListener(this);
		mIvAttachIcon.setOnClickListener(this);

		//监听AppBarLayout的滚动位置
		mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when fully expanded and negative while collapsing, so only
				// its magnitude matters; from 300 on, the toolbar is fully opaque.
				if (Math.abs(verticalOffset) == 0) {
					mToolBar.getBackground().setAlpha(0);
				} else if (Math.abs(verticalOffset) < 300) {
					// Linear fade over the first 300: an offset of -150 gives -150*255/300 = -127
					// after integer truncation, so alpha 127.
					mToolBar.getBackground().setAlpha(Math.abs(verticalOffset * 255 / 300));
				} else {
					mToolBar.getBackground().setAlpha(255);
				}
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Runs on every scroll callback: the app bar is expanded only while item 0 is
				// fully visible, otherwise collapsed.
				if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
					AppBarHelper.setAppBarExpanded(mAppbarLayout, true);
				} else {
					AppBarHelper.setAppBarExpanded(mAppbarLayout, false);
				}

				int spanCount = layoutManager.getSpanCount();
				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				// Row index of the first visible item; with 3 spans, item 7 is in row 7/3 = 2.
				int currRow = firstVisibleItem / spanCount;
				View firstView = layoutManager.findViewByPosition(firstVisibleItem);
				firstView.getHeight();
				firstView.getTop();
			}
		});

	}



	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headView != null) {
			headView.release();
		}
	}
}
