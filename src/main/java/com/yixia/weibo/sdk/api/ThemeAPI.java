/*
 * Fetches theme catalogues and a store banner from remote JSON endpoints, then turns the replies
 * into model objects. Every request carries version and os parameters and is sent through the
 * inherited getRequestString. Each parser reads the "result" key of the reply. getThemes sends its
 * request through getThemeString, while the other methods build their own parameter maps. Every
 * method catches its own exceptions, so callers get null, an empty list or a default model rather
 * than a thrown error.
 */
package com.yixia.weibo.sdk.api;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.weibo.sdk.model.DataResult;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectStoreBannerModel;
import com.yixia.weibo.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取视频特效、美化、模板、动效、音乐的接口
 */
public class ThemeAPI extends BaseAPI {

    /**
     * 获取视频特效、美化、模板、动效的接口
     */
    private final static String URL_THEME = "sina_theme.json";

    /**
     * 获取视频特效类型的banner
     */
    private final static String URL_THEME_BANNER = "sina_banner.json";

    /**
     * 获取视频特效的推荐主题
     */
    private final static String URL_THEME_RECOMMEND = "sina_recommend_theme.json";

    /**
     * 获取指定类型主题列表的原始JSON
     *
     * @param type 主题类型
     * @return 接口返回的JSON，失败时为null
     */
    public static String getThemeString(final int type) {
        // s stays null if building or sending the request throws, so callers must check for null
        // or empty.
        String s = null;
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("page", 1);
            // Page 1 with 1000 per page asks for the whole list at once, so any themes past the
            // first thousand are not fetched.
            paramsMap.put("per", 1000);//最多返回一千个
            paramsMap.put("type", type);
            paramsMap.put("version", "1.0.0");
            paramsMap.put("os", "android");
            s = getRequestString("https://api.videoapp.example/m/sina_theme.json", paramsMap);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 获取推荐主题
     *
     * @param size 请求的数量
     * @return 推荐主题列表，失败时为空列表
     */
    public static ArrayList<POThemeSingle> getRecommendTheme(final int size) {
        ArrayList<POThemeSingle> result = new ArrayList<POThemeSingle>();
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("type", 20);
            paramsMap.put("version", "1.0.0");
            paramsMap.put("os", "android");
            paramsMap.put("size", size);
            String json = getRequestString("https://api.videoapp.example/m/sina_recommend_theme.json", paramsMap);
            if (StringUtils.isNotEmpty(json)) {
                // A reply without a "result" array gives an empty list, and array entries that are
                // not objects are skipped.
                JSONArray arrays = NBSJSONObjectInstrumentation.init(json).optJSONArray("result");
                if (null != arrays) {
                    for (int i = 0, j = arrays.length(); i < j; i++) {
                        JSONObject jobject = arrays.optJSONObject(i);
                        if (null != jobject) {
                            // Every recommended item gets the same second argument, 99, where
                            // music items use 3 and getThemes uses 5.
                            POThemeSingle item = new POThemeSingle(jobject, 99);
                            result.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Fetches the single banner for the effect store. The model is created before the request, so
     * the caller never gets null, only a model whose fields may be unset.
     */
    public static VideoEffectStoreBannerModel getVideoEffectStoreBannerModel() {
        VideoEffectStoreBannerModel result = new VideoEffectStoreBannerModel();
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("version", "1.0.0");
            paramsMap.put("os", "android");
            String json = getRequestString("https://api.videoapp.example/m/sina_banner.json", paramsMap);
            if (StringUtils.isNotEmpty(json)) {
                JSONObject root = NBSJSONObjectInstrumentation.init(json);
                // If "result" is missing, object is null and the next call throws. The catch then
                // returns the model with none of its fields set.
                JSONObject object = root.optJSONObject("result");
                result.setImageUrl(object.optString("pic"));
                result.setSchemaUrl(object.optString("url"));
                result.setTitle(object.optString("title"));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 智能剪辑的音乐，默认取出22号类型
     *
     * @return 音乐主题列表，失败时为空列表
     */
    public static ArrayList<POThemeSingle> getThemeMusic() {
        // list is assigned on both branches, so it is definitely assigned before the return inside
        // the try.
        ArrayList<POThemeSingle> list;
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("type", 22);
            paramsMap.put("version", "1.0.0");
            paramsMap.put("os", "android");
            String json = getRequestString("https://api.videoapp.example/m/sina_theme.json", paramsMap);
            if (StringUtils.isNotEmpty(json)) {
                list = new ArrayList<POThemeSingle>();
                JSONArray arrays = NBSJSONObjectInstrumentation.init(json).optJSONArray("result");
                if (null != arrays) {
                    for (int i = 0, j = arrays.length(); i < j; i++) {
                        JSONObject jobject = arrays.optJSONObject(i);
                        if (null != jobject) {
                            // The entry's "name" is read before construction and stored on the
                            // item as categoryBackup.
                            String category = jobject.optString("name");
                            POThemeSingle item = new POThemeSingle(jobject, 3);
                            item.categoryBackup = category;
                            list.add(item);
                        }
                    }
                }
            } else {
                list = new ArrayList<POThemeSingle>(0);
            }
            // The return sits inside the try, so the fallback below runs only after an exception.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<POThemeSingle>(0);
    }

    public static DataResult<POThemeSingle> getThemes(final int type) {
        // Returns null if the reply is empty or parsing fails before the DataResult exists. If a
        // later entry throws, the partly filled result is returned; for example, a failure on the
        // third entry keeps the first two items.
        DataResult<POThemeSingle> result = null;
        try {
            String json = getThemeString(type);
            if (!StringUtils.isEmpty(json)) {
                JSONObject root = NBSJSONObjectInstrumentation.init(json);
                result = new DataResult<POThemeSingle>(root);
                JSONArray channels = root.optJSONArray("result");
                if (null != channels) {
                    for (int i = 0, j = channels.length(); i < j; i++) {
                        JSONObject jobject = channels.optJSONObject(i);
                        if (null != jobject) {
                            // Items are appended to result.result, the list held by the DataResult
                            // built from the same root.
                            result.result.add(new POThemeSingle(jobject, 5));
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
