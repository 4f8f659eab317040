/*
 * Tracks an audience member's watch of a broadcast or short video. A start method sets the ids and
 * watch type, asks the server through Analytics for a material and begins downloading it if it is
 * not already cached. For short videos it also reports the start, resends any watch time left from
 * before, and saves elapsed time to SharedPreferences every ten seconds on a background thread.
 * Ending notifies the listener, reports the running broadcast effect's duration, and for short
 * videos sends an end marker whose OK reply clears the saved time and ids. A static lock guards
 * the material, and watchGeneration keeps an earlier watch's save loop or end reply from touching
 * the current one.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.WindowManager;

import com.sensetime.sensear.network.Analytics;
import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SenseAR client for audiences.
 *
 */
public class SenseArAudienceClient extends SenseArClient {
    /**
     * Static, so one monitor is shared by every instance; it guards audienceMaterial between the
     * request callback, getAudienceMaterial and reportNsAd.
     */
    private static Object lock = new Object();
    private String broadcastId;
    private String shortVideoId;
    private String shortVideoKey;
    private SenseArNsAdMaterial audienceMaterial;
    private Context context;
    /**
     * Set when the start-watching reply arrives and used by the save loop as the base of the
     * elapsed time.
     */
    private long watchStartTime;
    private Analytics requestManager = null;
    private boolean inlineTimeEnabled = true;
    /**
     * Becomes true only on an OK end reply for the current generation, and it ends the save loop.
     */
    private boolean watchEnded = false;
    /**
     * Incremented on every start, so a save loop or end acknowledgement of an earlier watch no
     * longer applies.
     */
    private volatile int watchGeneration = 0;
    private Point screenSize = new Point();
    /**
     * -1 means no effect is being timed.
     */
    private long effectStartTime = -1;
    private String currentEffectId = "";
    boolean watching;
    /**
     * Set by onReset and never cleared in this class; once set, getAudienceMaterial returns null.
     */
    private volatile boolean materialDisabled = false;
    WatchType watchType = null;

    /**
     * Constructor.
     *
     * @param context application context.
     */
    public SenseArAudienceClient(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
        renderer = new AudienceRenderer(this);
        if (requestManager == null) {
            requestManager = Analytics.getInstance();
        }
    }

    /**
     * Returns the stored elapsed-time string for a broadcast or short video id, or null for a null
     * key or when nothing is stored. It is synchronized on this, like the save and clear methods.
     */
    private synchronized String getLastInlineTime(String key) {
        if (key == null) {
            return null;
        }
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    /**
     * Does nothing while id is null. A failed JSON put is only logged, so the request may go out
     * with a partial body.
     */
    private void requestMaterial(SenseArMaterialType materialType) {
        if (id == null) {
            return;
        }
        if (requestManager != null) {
            JSONObject bodyInfoRequest = new JSONObject();
            try {
                bodyInfoRequest.put(InfoKeys.CLIENT_ID, id);
                bodyInfoRequest.put(InfoKeys.BROADCAST_ID, broadcastId);
                bodyInfoRequest.put(InfoKeys.SHORT_VIDEO_ID, shortVideoId);
                bodyInfoRequest.put(InfoKeys.SHORT_VIDEO_KEY, shortVideoKey);
                bodyInfoRequest.put(InfoKeys.MATERIAL_TYPE, "" + materialType.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestManager.requestAudienceMaterial(bodyInfoRequest, materialType, new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject response, int errCode) {

                    try {
                        synchronized (lock) {
                            // If parsing throws, the previous material is cleared so it is not
                            // served as current.
                            audienceMaterial = SenseArMaterialService.shareInstance().parseNsAdMaterial(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        synchronized (lock) {
                            audienceMaterial = null;
                        }
                    }

                    // The empty branch covers a material that is already downloaded or
                    // downloading. Otherwise the download starts with no listener.
                    if (getAudienceMaterial() != null) {
                        if (SenseArMaterialService.shareInstance().isMaterialDownloaded(context, getAudienceMaterial())
                                || SenseArMaterialService.shareInstance().isMaterialDownloading(context, getAudienceMaterial())) {
                        } else {
                            MaterialCacheManager.getInstance(context).download(getAudienceMaterial(),
                                    (SenseArMaterialService.DownloadMaterialListener) null);
                        }
                    }
                }
            });
        }
    }

    /**
     * The generation is incremented first, so a save loop from the previous watch exits at its
     * next check and a late end reply for that watch leaves the new ids alone.
     */
    private void startWatching(final SenseArMaterialType materialType, final boolean shouldRequestContent) {
        watchEnded = false;
        final int generation = ++watchGeneration;
        if (listener != null) {
            listener.onStart();
        }
        watching = true;
        Logger.debug("SenseArAudienceClient", "startWatching");
        requestMaterial(materialType);
        // Only short-video starts pass true here. A time that was saved but never cleared by an OK
        // end reply is sent once and then removed.
        if (inlineTimeEnabled && shouldRequestContent) {
            String lastInlineTime = getLastInlineTime(watchType == WatchType.BROADCAST ? broadcastId : shortVideoId);
            if (lastInlineTime != null) {

                Logger.debug("SenseArAudienceClient", "send last Inline time " + lastInlineTime);
                if (requestManager != null) {
                    JSONObject pairRequest = new JSONObject();
                    try {
                        pairRequest.put(InfoKeys.BROADCAST_ID, broadcastId);
                        pairRequest.put(InfoKeys.SESSION_ID, id);
                        pairRequest.put(InfoKeys.SHORT_VIDEO_ID, shortVideoId);
                        pairRequest.put(InfoKeys.SHORT_VIDEO_KEY, shortVideoKey);
                        pairRequest.put(InfoKeys.INLINE_TIME, Long.valueOf(lastInlineTime));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestManager.sendInlineTime(pairRequest.toString(), null);
                }
                clearInlineTime(watchType == WatchType.BROADCAST ? broadcastId : shortVideoId);
            }
        }
        // Broadcast starts skip this block, so they send no start report and run no save loop.
        if (requestManager != null && shouldRequestContent) {
            JSONObject pairRequest = new JSONObject();
            try {
                pairRequest.put(InfoKeys.BROADCAST_ID, broadcastId);
                pairRequest.put(InfoKeys.SESSION_ID, id);
                pairRequest.put(InfoKeys.SHORT_VIDEO_ID, shortVideoId);
                pairRequest.put(InfoKeys.SHORT_VIDEO_KEY, shortVideoKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestManager.reportStartWatching(pairRequest.toString()
                    , new Analytics.ArServerCallback() {
                        @Override
                        public void onResponse(JSONObject responseBody, int errCode) {
                            try {
                                if (responseBody != null && responseBody.getString(InfoKeys.STATUS).equals("OK")) {
                                    Logger.info("SenseArAudienceClient", "send startWatching status success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs whatever the status or errCode, so the save loop also starts
                            // after a failed report.
                            watchStartTime = System.currentTimeMillis();
                            if (inlineTimeEnabled) {
                                // periodically persist the watched time until watching ends
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first save happens at once, then one every 10 s. For
                                        // example, a watch left after 25 s has about 20000 ms
                                        // stored. An interrupt is only logged and the loop goes
                                        // on.
                                        while (generation == watchGeneration && !watchEnded) {
                                            long inlineTime = System.currentTimeMillis() - watchStartTime;
                                            saveInlineTime(watchType == WatchType.BROADCAST ? broadcastId : shortVideoId, inlineTime);
                                            try {
                                                Thread.sleep(10000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
        }
    }

    /**
     * Call when you leave the broadcast.
     */
    public void watchBroadcastEnd() {

        // Passing false means only the effect duration is reported, with no end marker.
        endWatching(false);
    }

    /**
     * Call when you enter a broadcast.
     *
     * @param broadcastId broadcast id
     */
    public void watchBroadcastStart(String broadcastId) {

        // The short-video ids are cleared so the requests of this watch carry only the broadcast
        // id.
        this.broadcastId = broadcastId;
        shortVideoId = null;
        shortVideoKey = null;
        watchType = WatchType.BROADCAST;
        startWatching(SenseArMaterialType.AudienceNsAd, false);
    }

    /**
     * Call when you leave the short video.
     */
    public void watchShortVideoEnd() {

        endWatching(true);
    }

    /**
     * Call when you enter a short video.
     *
     * @param shortVideoId  short video id
     * @param shortVideoKey short video key
     */
    public void watchShortVideoStart(String shortVideoId, String shortVideoKey) {

        // The broadcast id is cleared so the requests of this watch carry only the short-video id
        // and key.
        this.shortVideoId = shortVideoId;
        this.shortVideoKey = shortVideoKey;
        this.broadcastId = null;
        watchType = WatchType.SHORT_VIDEO;
        startWatching(SenseArMaterialType.ShortVideoNsAd, true);
    }

    /**
     * The listener and the watching flag are updated even when id is null; the reports after that
     * check are skipped.
     */
    private void endWatching(final boolean shouldRequestContent) {

        if (listener != null) {
            listener.onStop();
        }
        watching = false;
        Logger.debug("SenseArAudienceClient", "endWatching");
        if (id == null) {
            return;
        }
        // Only broadcasts time effects. Resetting effectStartTime to -1 keeps the next effect
        // change from reporting the same span again.
        if (watchType == WatchType.BROADCAST && currentEffectId.length() > 0 && effectStartTime != -1) {
            if (requestManager != null) {
                requestManager.reportMaterialDuration(id,
                        broadcastId, currentEffectId,
                        SenseArMaterialType.Effect.getType(), System.currentTimeMillis() - effectStartTime, null);
            }
            effectStartTime = -1;
        }
        if (requestManager != null && shouldRequestContent) {
            JSONObject pairRequest = new JSONObject();
            try {
                pairRequest.put(InfoKeys.SESSION_ID, id);
                pairRequest.put(InfoKeys.BROADCAST_ID, broadcastId);
                pairRequest.put(InfoKeys.SHORT_VIDEO_ID, shortVideoId);
                pairRequest.put(InfoKeys.SHORT_VIDEO_KEY, shortVideoKey);
                // -1 marks the end of the watch instead of an elapsed time.
                pairRequest.put(InfoKeys.INLINE_TIME, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The generation and key are captured now, because a new start before the reply would
            // change watchGeneration and the ids.
            final int endedGeneration = watchGeneration;
            final String endedKey = watchType == WatchType.BROADCAST ? broadcastId : shortVideoId;
            requestManager.sendInlineTime(pairRequest.toString(), new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject responseBody, int errCode) {
                    try {
                        if (responseBody != null && responseBody.getString(InfoKeys.STATUS).equals("OK")) {
                            // For the same generation, this stops the save loop and clears the
                            // saved time and ids. If a newer watch has started, only the ended
                            // key's saved time is removed and the new watch's state is left alone.
                            if (endedGeneration == watchGeneration) {
                                watchEnded = true;
                                clearInlineTime(endedKey);
                                if (watchType == WatchType.BROADCAST) {
                                    broadcastId = null;
                                } else {
                                    shortVideoId = null;
                                    shortVideoKey = null;
                                }
                            } else {
                                clearInlineTime(endedKey);
                            }
                            Logger.info("SenseArAudienceClient", "send endWatching  status success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removing the key and calling commit writes synchronously, so a leftover time is gone before
     * the next getLastInlineTime reads it.
     */
    private synchronized void clearInlineTime(String key) {
        if (key == null) {
            return;
        }
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    private synchronized void saveInlineTime(String key, long inlineTime) {

        if (key == null) {
            return;
        }
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("audience_inline_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, String.valueOf(inlineTime));
        editor.commit();
    }

    @Override
    SenseArMaterial getCurrentMaterial() {
        return getAudienceMaterial();
    }

    SenseArNsAdMaterial getAudienceMaterial() {
        synchronized (lock) {
            return materialDisabled ? null : audienceMaterial;
        }
    }

    /**
     * faceCout works as an output: its first slot gets the frame's face count, or 0 when the key
     * is missing. It is left unchanged on an early return or a parse failure. The local id shadows
     * the field, so reports use this.id.
     */
    void onRenderData(SenseArMaterialRender render, boolean materialChanged, byte[] iosData, int[] faceCout) {

        byte[] jsonBytes;
        String id;
        if (iosData == null || iosData.length == 0 || render == null) {
            return;
        }
        jsonBytes = render.parseFrameInfo(iosData);

        if (jsonBytes == null || jsonBytes.length == 0) {
            return;
        }
        String result = new String(jsonBytes);
        try {
            JSONObject jsonObject = new JSONObject(result);
            id = jsonObject.optString(InfoKeys.EFFECT_ID, null);
            faceCout[0] = jsonObject.optInt(InfoKeys.FACE_COUNT, 0);
        } catch (JSONException e) {
            id = null;
            e.printStackTrace();
        }
        // On a frame where the material changed, the face count is still written but effect timing
        // is skipped.
        if (materialChanged) {
            return;
        }
        // Example: effect "a" started at t=1000 and a frame at t=4000 names "b". Then 3000 ms is
        // reported for "a" and "b" is timed from 4000. An empty id stops timing without starting a
        // new span.
        if (watchType == WatchType.BROADCAST && id != null && !id.equals(currentEffectId)) {
            if (effectStartTime != -1) {
                if (requestManager != null) {
                    requestManager.reportMaterialDuration(this.id,
                            broadcastId, currentEffectId,
                            SenseArMaterialType.Effect.getType(), System.currentTimeMillis() - effectStartTime, null);

                }
                effectStartTime = -1;
            }
            currentEffectId = id;
            if (currentEffectId.length() > 0) {
                effectStartTime = System.currentTimeMillis();
            } else {
                effectStartTime = -1;
            }
        }
    }

    @Override
    void onReset() {
        materialDisabled = true;
    }

    /**
     * If the reported id is the held material, that material is dropped so it is not served again.
     * The duration then goes to the report call for the watch type, and nothing is sent while
     * watchType is still null.
     */
    void reportNsAd(String id, long duration) {

        synchronized (lock) {
            if (audienceMaterial != null && audienceMaterial.id.equals(id)) {
                audienceMaterial = null;
            }
        }
        if (requestManager != null) {
            if (watchType == WatchType.BROADCAST) {
                requestManager.reportMaterialDuration(this.id, broadcastId, id,
                        SenseArMaterialType.AudienceNsAd.getType(), duration, null);
            } else if (watchType == WatchType.SHORT_VIDEO) {
                requestManager.reportShortVideoNsAd(this.id, shortVideoId, shortVideoKey, id,
                        SenseArMaterialType.ShortVideoNsAd.getType(), duration, null);
            }
        }
    }

    /**
     * Chooses which id keys the saved watch time and which report call reportNsAd uses.
     */
    enum WatchType {
        BROADCAST,
        SHORT_VIDEO
    }
}
