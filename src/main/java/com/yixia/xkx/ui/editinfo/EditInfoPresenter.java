/*
 * Sends the profile edit to the server and hands the parsed user back to EditInfoActivity. With an
 * image path it first uploads the file as multipart, puts the returned URL into the params as
 * icon, and then sends the user-info update; without one it sends the update alone. Both chains
 * turn the string payload into a UserBean only on code 0, run network work on the io scheduler and
 * deliver on the main thread. Success and failure both end in notifyResult, which calls
 * onUpdateResult only while a view is attached.
 */
package com.yixia.xkx.ui.editinfo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.mvp.bean.ImageUploadBean;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class EditInfoPresenter extends BasePresenter {


    public EditInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected Model createModel() {
        return newModel();
    }

    protected EditInfoModel newModel() {
        return new EditInfoModel(this);
    }


    /**
     * params is the caller's map and is changed in place when an icon URL is added; userId goes
     * unchanged to updateUserInfo.
     */
    public void updateAvatarAndInfo(String imagePath,String userId,Map<String,Object> params){
        if(!TextUtils.isEmpty(imagePath)){
            File file = new File(imagePath);
            // The file goes in a form part named image, with a generic image media type and the
            // file's own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            ApiManager.Companion.getInstance().getService()
                    .uploadImage(part)
                    .flatMap(new Function<HttpResult<ImageUploadBean>, ObservableSource<HttpResult<String>>>() {
                        @Override
                        public ObservableSource<HttpResult<String>> apply(HttpResult<ImageUploadBean> returnValue) {
                            if (returnValue.getCode()!=0){
                                HttpResult<String> failed = new HttpResult<>();
                                failed.setCode(returnValue.getCode());
                                failed.setMessage(returnValue.getMessage());
                                return Observable.just(failed);
                            }
                            params.put("icon",returnValue.getData().getImageUrl());
                            return ApiManager.Companion.getInstance()
                                    .getService()
                                    .updateUserInfo(userId,params);
                        }
                    })
                    .map(new Function<HttpResult<String>, HttpResult<UserBean>>() {
                        @Override
                        public HttpResult<UserBean> apply(HttpResult<String> httpResult) {
                            HttpResult<UserBean> returnValue = new HttpResult<>();
                            returnValue.setCode(httpResult.getCode());
                            returnValue.setMessage(httpResult.getMessage());
                            // Data is parsed only for code 0; any other code leaves it null
                            // alongside the server message, so code 1 reaches the activity as a
                            // null user plus that message.
                            if (httpResult.getCode()==0){
                                returnValue.setData(JSON.parseObject(httpResult.getData(),UserBean.class));
                            }
                            return returnValue;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpResult -> {
                        notifyResult(httpResult.getData(),httpResult.getMessage());
                    },throwable -> {
                        // Any error in upload, update or parsing becomes a null user with the
                        // exception message.
                        notifyResult(null,throwable.getMessage());
                    });
        }
        else{
            // With no image chosen, only the info update is sent.
            ApiManager.Companion.getInstance()
                    .getService()
                    .updateUserInfo(userId,params)
                    .map(new Function<HttpResult<String>, HttpResult<UserBean>>() {
                        @Override
                        public HttpResult<UserBean> apply(HttpResult<String> httpResult) {
                            HttpResult<UserBean> returnValue = new HttpResult<>();
                            returnValue.setCode(httpResult.getCode());
                            returnValue.setMessage(httpResult.getMessage());
                            if (httpResult.getCode()==0){
                                returnValue.setData(JSON.parseObject(httpResult.getData(),UserBean.class));
                            }
                            return returnValue;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpResult -> {
                        notifyResult(httpResult.getData(),httpResult.getMessage());
                    },throwable -> {
                        notifyResult(null,throwable.getMessage());
                    });
        }
    }

    private void notifyResult(UserBean user,String errorMsg) {
        // Skipped when no view is attached, so a response that arrives after the screen is gone
        // does nothing.
        if (getView()!=null){
            ((EditInfoActivity)getView()).onUpdateResult(user,errorMsg);
        }
    }
}
