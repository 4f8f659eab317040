/*
 * Fetches the home-page slide and builds one SlideModel from the response object. It then fills in
 * the model's payload from the data member according to the slide's type: a web link for types 1
 * and 6, a VoiceModel for type 2 and an event id for type 5. The finished model replaces the JSON
 * in requestResult.responseData, and its cover image is then requested through the shared
 * ImageLoader with callbacks that do nothing. A null or JSON-null response, or a SlideModel that
 * could not be built, leaves responseData null.
 */
package com.yixia.xiaokaxiu.requests.video;

import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yixia.xiaokaxiu.data.SlideModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: SlideRequest <br/>
 * Function: 首页滑块请求对象 <br/>
 * 
 */
public class SlideRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/widget/api/get_slide";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            // Guards against both a Java null and a JSON null body; either one yields a null
            // responseData instead of a parse attempt.
            if (responseObject != null && !responseObject.isJsonNull()) {
                JsonObject jsonObjecet = responseObject.getAsJsonObject();
                Map<String, Object> results = new HashMap<String, Object>();
                SlideModel sliderModel = SlideModel.initWithDataDic(jsonObjecet);
                // A null from initWithDataDic means the object could not become a slide, so
                // callers get null rather than the raw JSON.
                if (sliderModel == null) {
                    requestResult.responseData = null;
                } else {
                    switch (sliderModel.type) {
                        case 1: // 网址内容
                        case 6:
                            // A missing or JSON-null data member becomes an empty link string
                            // rather than null.
                            sliderModel.setSlideWebLink(jsonObjecet.get("data") == null
                                    || jsonObjecet.get("data").isJsonNull() ? "" : jsonObjecet.get("data").getAsString());
                            break;
                        case 2: // 录音内容
                            // Type 2 expects data to be a nested JSON object holding the voice
                            // fields.
                            VoiceModel voiceModel = VoiceModel.initWithDataDic(jsonObjecet.get("data")
                                    .getAsJsonObject());
                            sliderModel.setVoiceModel(voiceModel);
                            break;
                        case 5: // 活动ID
                            // A missing or JSON-null data member gives event id 0; otherwise data
                            // is read as a long, so data 17 sets event id 17.
                            sliderModel.setEventid(jsonObjecet.get("data") == null
                                    || jsonObjecet.get("data").isJsonNull() ? 0 : jsonObjecet.get("data").getAsLong());
                            break;
                        // Any other type keeps the SlideModel exactly as initWithDataDic built it,
                        // with no payload attached.
                        default:
                            break;
                    }

                    requestResult.responseData = sliderModel;
                    // Called after responseData is set; the image request is only started here,
                    // and this method does not wait for it to finish.
                    downloadSlideImg(sliderModel);
                }
            } else {
                requestResult.responseData = null;
            }
        }
    }

    /**
     * 缓存滑块大图
     */
    private void downloadSlideImg(SlideModel sliderModel) {
        // A null or empty cover URL means there is nothing to fetch.
        if (sliderModel == null || sliderModel.cover == null || "".equals(sliderModel.cover)) {
            return;
        }

        // Every listener callback is empty, so success, failure or cancellation of the load
        // changes nothing in the request result.
        ImageLoader.getInstance().loadImage(sliderModel.cover, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
