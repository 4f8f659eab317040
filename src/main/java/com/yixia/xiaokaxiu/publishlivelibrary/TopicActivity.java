/*
 * Shows topics in a two-column grid with pull-to-refresh and paging, plus a search fragment in
 * search_user_frame. loadTopics is the only loader. A refresh resets paging and clears the
 * adapter, load-more appends the next page, and a pending-request guard stops calls from
 * overlapping. Tapping a topic returns its text in the "toptic" extra and closes the screen.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yixia.xiaokaxiu.publishlivelibrary.bean.TopticBean;
import com.yixia.xlibrary.base.BaseFragmentActivity;

import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.recycler.GridLayoutManager;

import unnamed.TopicSearchFragment;
import unnamed.TopicListRequest;
import unnamed.BaseRequest;
import unnamed.OnRecyclerItemClickListener;
import unnamed.OnLoadMoreListener;

public class TopicActivity extends BaseFragmentActivity {
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private TopicAdapter adapter;
  private TopicSearchFragment searchFragment;
  /**
   * Last page requested: 0 before the first load, pre-incremented in loadTopics, so the first
   * request asks for page 1.
   */
  private int page = 0;
  /**
   * Non-null while a request is running; onFinish clears it.
   */
  private BaseRequest pendingRequest;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_toptic;
  }

  @Override
  protected String getTitleText() {
    return null;
  }

  @Override
  protected void initViews() {
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
    recyclerView = (RecyclerView) findViewById(android.R.id.list);
  }

  @Override
  protected void initData() {
    refreshLayout.setColorSchemeResources(R.color.app_theme);
    searchFragment = new TopicSearchFragment();
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.search_user_frame,searchFragment)
        .commitAllowingStateLoss();
    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    adapter = new TopicAdapter(context);
    recyclerView.setAdapter(adapter);
    loadTopics(true);
  }

  @Override
  protected void initListeners() {
    adapter.setOnItemClickListener(recyclerView, new OnRecyclerItemClickListener(){
      @Override
      public void onItemClick(View caller, int position) {
        Intent intent = new Intent();
        intent.putExtra("toptic", ((TopticBean) adapter.getItem(position)).getTopic());
        // Callers receive RESULT_CANCELED together with the topic extra, so they must read the
        // extra regardless of the code.
        setResult(RESULT_CANCELED, intent);
        finish();
      }
    });
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadTopics(true);
      }
    });
    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadTopics(false);
        // The keyboard from the search field is hidden while paging.
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
          m.hideSoftInputFromWindow(focus.getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });
  }


  @Override
  public void onClick(View v) {

  }

  private void loadTopics(final boolean refresh) {
    // A refresh or load-more issued while a request runs is dropped, not queued.
    if (pendingRequest != null) {
      return;
    }

    if (refresh) {
      page = 0;
    }

    pendingRequest = new TopicListRequest() {
      @Override
      public void onFinish(boolean result, String resultDesc, ResponseDataBean<TopticBean> data) {
        refreshLayout.setRefreshing(false);
        // A full page means more may follow. With limit 30, 30 items keep paging on, while 12
        // items, or a failure, stop it.
        adapter.setHasMore(result && data.getList().size() == data.getLimit());
        if (refresh) {
          adapter.clear();
        }
        if (result) {
          adapter.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        pendingRequest = null;
      }
    }.start(++page, 30, 0);
  }
}
