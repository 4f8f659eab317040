/*
 * Acts as the model: fetchData requests the invite code and passes a successful, non-empty result
 * to the owning WebViewController.
 */
package com.yixia.xkx.web;

import com.zalvovel.mvp.BaseModel;
import com.zalvovel.subscriber.ResultSubscriber;
import com.yixia.xkx.entity.BaseResult;

public class WebViewPresenter extends BaseModel<WebViewController>
{

	public WebViewPresenter(WebViewController presenter)
	{
		super(presenter);
	}

	public void fetchData()
	{
		subscribeWith(api.getInviteCode(), new ResultSubscriber<BaseResult>()
		{
            @Override
            public void onResult(BaseResult result)
            {
                super.onResult(result);
                // Any non-zero code counts as failure and is ignored; the data goes on through
                // toString, so a payload that is not a string arrives in string form.
                if (result.getCode() != 0)
                {
                    return;
                }
                if (result.getData() != null && !"".equals(result.getData()))
                {
                    getPresenter().deliverData(result.getData().toString());
                }
            }
        });
	}
}
