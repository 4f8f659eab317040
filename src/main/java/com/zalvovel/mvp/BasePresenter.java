/*
 * Base presenter that creates its model on construction and holds its view weakly between
 * attachView and detachView. getView hides views whose activity is finishing or missing, so
 * callers check for null or use isViewAttached before updating UI.
 */
package com.zalvovel.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * presenter基类
 *
 */
public abstract class BasePresenter<M extends Model, V extends View2> {

  private static final String TAG = "b";

  protected Context context;

  protected M model;

  private WeakReference<V> viewRef;

  /**
   * @param context 上下文
   */
  public BasePresenter(Context context) {
    this.context = context;
    // createModel runs inside this constructor, before subclass field initializers, so an override
    // must not read the subclass's own fields.
    this.model = createModel();
  }

  /**
   * 创建 model
   * @return model
   */
  protected abstract M createModel();

  public void attachView(V viewInstance) {
    // The weak reference keeps the presenter from holding the view alive after it is destroyed.
    this.viewRef = new WeakReference<>(viewInstance);
  }

  public void detachView() {
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }
  }

  @Nullable
  public V getView() {
    if (viewRef == null) {
      return null;
    }
    V viewInstance = viewRef.get();
    // avoid view reference error
    if (viewInstance instanceof Activity) {
      Activity activity = (Activity) viewInstance;
      if (activity.isFinishing()) {
        return null;
      }
    } else if (viewInstance instanceof Fragment) {
      Fragment fragment = (Fragment) viewInstance;
      Activity activity = fragment.getActivity();
      if (activity == null || activity.isFinishing()) {
        return null;
      }
    }
    return viewInstance;
  }

  public boolean isViewAttached() {
    return getView() != null;
  }
}
