/*
 * Base activity that fixes the setup order for MVP screens: it handles the intent, sets the
 * layout, binds views, records the activity in ActivityStack, creates and attaches the presenter,
 * and then calls initViews and initData. onDestroy undoes the stack entry and the presenter
 * attachment. Clicks go to onViewClicked, and a loading dialog is managed through the activity's
 * dialog id 250.
 */
package com.zalvovel.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.View2;
import com.yixia.xiaokaxiu.swipe.SwipeActivity;
import com.yixia.xkx.dialog.LoadingDialog;

/**
 * feed基类activity
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends SwipeActivity implements
    View.OnClickListener, View2 {

  // 上下文
  protected Context context;

  protected P presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // handleIntent runs before setContentView, so subclasses must not touch views inside it; its
    // return value is ignored here.
    handleIntent(getIntent());
    setContentView(getLayoutId());
    // Binding must follow setContentView, because the views exist only after the layout has been
    // inflated.
    ButterKnife.bind(this);
    // 将activity加入到activity栈
    ActivityStack.getInstance().pushActivity(this);
    context = this;
    presenter = createPresenter();
    // The presenter is attached before initViews and initData, so both can rely on
    // presenter.getView returning this activity; createPresenter may return null, and attachment
    // is then skipped.
    attachPresenter();
    initViews();
    initData();
  }

  private void attachPresenter() {
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  @Override
  public void onClick(View view) {
    onViewClicked(view);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 将activity从activity栈中移除
    ActivityStack.getInstance().removeActivity(this);
    if (presenter != null) {
      // Detaching clears the presenter's weak reference, so later callbacks see no view.
      presenter.detachView();
    }
  }

  public void navigateTo(Class<?> targetActivity) {
    // A null extras bundle means the target is started with a bare explicit intent.
    navigateToWithExtras(targetActivity, null);
  }

  public void navigateToWithExtras(Class<?> targetActivity, Bundle extras) {
    Intent intent = new Intent(this, targetActivity);
    if (extras != null) {
      intent.putExtras(extras);
    }
    startActivity(intent);
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // Intents delivered to an existing instance go through the same handleIntent hook as the
    // launch intent.
    handleIntent(intent);
  }

  /**
   * 处理创建时和新传入的intent
   * @return 是否已处理
   */
  protected boolean handleIntent(Intent intent) {
    return true;
  }

  /**
   * 布局id
   * @return 布局id
   */
  protected abstract int getLayoutId();

  /**
   * 创建presenter
   * @return presenter
   */
  protected abstract P createPresenter();

  /**
   * view点击时执行
   *
   * @param view view
   */
  protected abstract void onViewClicked(final View view);

  /**
   * 初始化views
   */
  protected abstract void initViews();

  /**
   * 初始化数据
   */
  protected abstract void initData();

  protected void showLoadingDialog() {
    showDialog(250);
  }
  protected void hideLoadingDialog() {
    try {
      // dismissDialog throws when dialog 250 was never shown; the exception is swallowed, so hide
      // can be called without a prior show.
      dismissDialog(250);
    }catch (Exception e){}
  }
  @Nullable
  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    // 250为加载对话框的id
    if(id == 250){
      // The first showDialog(250) creates the LoadingDialog here, and later calls reuse the
      // managed instance.
      return new LoadingDialog(this);
    }
    return super.onCreateDialog(id, args);
  }
}
