/*
 * Static entry points that turn a parameter map into an RxJava Observable for one server endpoint
 * each. Every method builds a Retrofit proxy for one API interface, passes the map through
 * RetrofitClient.buildParams, calls request, and applies SchedulerTransformer.applySchedulers; the
 * class holds no state, so calls are independent. Two methods also map the response:
 * requestPreviewThemeList turns theme entries into downloadable CameraThemeBase items, and
 * requestRecordConfig reduces the SDK config to one integer with a fallback.
 */
package com.lorleria.mvpowerui.dataservice.net2;

import android.text.TextUtils;

import com.lorleria.downloadlibrary.DownloadException;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerui.dataservice.net.data.ThemeFilterRes;
import com.lorleria.mvpowerui.dataservice.net.data.VideoThemeItem;
import com.lorleria.mvpowerui.dataservice.net.data.VideoThemeRes;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetCostumeInfo;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetFilterInfo;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetFilterList;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetLongPressEffectInfo;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetLongPressEffectList;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetPreviewThemeList;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetThemeInfo;
import com.lorleria.mvpowerui.dataservice.net2.api.APIGetThemeList;
import com.lorleria.mvpowerui.dataservice.net2.api.APISdkConfig;
import com.lorleria.mvpowerui.dataservice.net2.data.AndroidRecordConfigResult;
import com.lorleria.mvpowerui.dataservice.net2.data.CostumeInfoResult;
import com.lorleria.mvpowerui.dataservice.net2.data.FilterInfoResult;
import com.lorleria.mvpowerui.dataservice.net2.data.LongPressEffectInfoRes;
import com.lorleria.mvpowerui.dataservice.net2.data.LongPressEffectRes;
import com.lorleria.mvpowerui.dataservice.net2.data.ThemeInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CameraThemeBase;
import unnamed.NoneThemeItem;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import unnamed.RetrofitClient;
import unnamed.SchedulerTransformer;
import unnamed.ThemeItem;

@SuppressWarnings("Duplicates")
public class RetrofitRequestHelper
{
    /**
     * Retrofit creates a fresh proxy on each call; the request is only sent when the returned
     * Observable is subscribed, and each new subscription sends it again.
     */
    public static Observable<LongPressEffectInfoRes> requestLongPressEffectItem(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetLongPressEffectInfo.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    public static Observable<LongPressEffectRes> requestLongPressEffectList(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetLongPressEffectList.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取道具包
     */
    public static Observable<CostumeInfoResult> requestCostumeInfo(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetCostumeInfo.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    public static Observable<FilterInfoResult> requestFilterInfo(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetFilterInfo.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取主题列表
     */
    public static Observable<VideoThemeRes> requestThemeLists(Map<String, String> params)
    {
        // requestThemeLists and requestPreviewThemeList both receive VideoThemeRes but from
        // different endpoints; only the preview variant converts the response.
        return RetrofitClient.getInstance().getRetrofit().create(APIGetThemeList.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取滤镜列表
     */
    public static Observable<ThemeFilterRes> requestFilterLists(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetFilterList.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取主题详情
     */
    public static Observable<ThemeInfoResult> requestThemeInfo(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetThemeInfo.class)
                .request(RetrofitClient.buildParams(params)).compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取预览界面的主题数据
     */
    public static Observable<List<CameraThemeBase>> requestPreviewThemeList(Map<String, String> params)
    {
        return RetrofitClient.getInstance().getRetrofit().create(APIGetPreviewThemeList.class)
                .request(RetrofitClient.buildParams(params)).map(new Function<VideoThemeRes, List<CameraThemeBase>>()
                {

                    @Override
                    public List<CameraThemeBase> apply(VideoThemeRes videoThemeRes) throws Exception
                    {
                        // Starts empty, so any code other than 1 yields an empty list rather than
                        // an error.
                        List<CameraThemeBase> data = new ArrayList<>();
                        if (videoThemeRes.getCode() == 1)
                        {
                            // A NoneThemeItem always sits at index 0 of a successful list, ahead
                            // of the server themes. Example: code 1 with three themes, one of
                            // which throws DownloadException, gives NoneThemeItem plus two
                            // ThemeItems, three entries in all.
                            data.add(new NoneThemeItem());
                            for (VideoThemeItem videoThemeItem : videoThemeRes.getData())
                            {
                                String zipFileUrl;
                                try
                                {
                                    int themeId = videoThemeItem.getMusicthemeid();
                                    zipFileUrl = videoThemeItem.getThemeurl();
                                    // 关联滤镜时使用第一个滤镜的资源
                                    if (videoThemeItem.getRelatetype() == 1)
                                    {
                                        // For filter-linked themes the archive comes from the
                                        // first filter; a null or empty filter list throws an
                                        // exception other than DownloadException, which escapes
                                        // the catch and ends the Observable with an error.
                                        zipFileUrl = videoThemeItem.getFilterList().get(0).getFilterurl();
                                    }
                                    // Every archive is requested as a zip under the "theme"
                                    // subfolder; if building throws DownloadException, that theme
                                    // is left out of the list.
                                    DownloadSingleFileRequest request = new DownloadSingleFileRequest.Builder(zipFileUrl)
                                            .destSubFolderName("theme")
                                            .zipFile(true)
                                            .build();
                                    // Each ThemeItem is built from the source VideoThemeItem and
                                    // its prepared download request.
                                    data.add(new ThemeItem(videoThemeItem, request));
                                }
                                catch (DownloadException e)
                                {
                                    // Logs and skips only this theme; the loop continues with the
                                    // next entry.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return data;
                    }
                })
                .compose(SchedulerTransformer.applySchedulers());
    }

    /**
     * 获取录屏时的配置
     *
     * @param defaultScreen 默认使用的录屏质量
     * @return 服务端配置的录屏质量，无配置时返回 defaultScreen
     */
    public static Observable<Integer> requestRecordConfig(final int defaultScreen)
    {
        // Sends no caller parameters: an empty map goes through buildParams.
        return RetrofitClient.getInstance().getRetrofit().create(APISdkConfig.class)
                .request(RetrofitClient.buildParams(new HashMap<String, String>())).map(new Function<AndroidRecordConfigResult, Integer>()
                {
                    @Override
                    public Integer apply(AndroidRecordConfigResult androidRecordConfigResult) throws Exception
                    {
                        // Falls back unless all three hold: result is 1, data is present, and
                        // screen is non-empty; the null check must come first to guard the
                        // getScreen call.
                        if (androidRecordConfigResult.getResult() == 1
                                && androidRecordConfigResult.getData() != null
                                && !TextUtils.isEmpty(androidRecordConfigResult.getData().getScreen()))
                        {
                            // Parses the screen string as a decimal integer, so "2" gives 2; a
                            // non-numeric value throws NumberFormatException, which ends the
                            // stream with an error instead of returning defaultScreen.
                            return Integer.valueOf(androidRecordConfigResult.getData().getScreen());
                        }
                        // Example: defaultScreen 1 with result 0, or with an empty screen, emits
                        // 1.
                        return defaultScreen;
                    }
                }).compose(SchedulerTransformer.applySchedulers());
    }
}
