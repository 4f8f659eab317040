// Stand-in for the ad SDK's statistics reporter (the ad server is not rebuilt): the exposure, click and video reports of ad units are only logged.
package com.yixia.sdk.report;

import com.yixia.sdk.model.XResponseEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLog;

public class AdStatReporter {
    private static final AdStatReporter INSTANCE = new AdStatReporter();

    private final List<XResponseEntity.XIdeaEntity> cache = new ArrayList<>();

    public static AdStatReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheIdeas(List<XResponseEntity.XIdeaEntity> ideas) {
        cache.addAll(ideas);
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    public void report(String event, XResponseEntity.XIdeaEntity idea) {
        AdLog.d("AdStatReporter", event + " " + idea.getIdeaId());
    }
}
