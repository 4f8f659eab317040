/*
 * Presenter for WebViewActivity: it builds a WebViewPresenter as its model, starts the invite
 * request through it, and passes the result to the activity.
 */
package com.yixia.xkx.web;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;

public class WebViewController extends BasePresenter
{
    @Override
    protected Model createModel()
    {
        return createWebPresenter();
    }

    public WebViewController(Context context)
    {
        super(context);
    }

    protected WebViewPresenter createWebPresenter()
    {
        return new WebViewPresenter(this);
    }

    public void loadData()
    {
        ((WebViewPresenter) model).fetchData();
    }

    public void deliverData(String data)
    {
        // Results that arrive after the view has detached are dropped.
        if (isViewAttached())
        {
            ((WebViewActivity) getView()).setExtraData(data);
        }
    }
}
