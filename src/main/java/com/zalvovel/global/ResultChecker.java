package com.zalvovel.global;

import com.alibaba.fastjson.JSON;
import com.yixia.xiaokaxiu.cache.ApiCacheDao;
import com.yixia.xiaokaxiu.cache.ApiCacheRecord;
import com.yixia.xiaokaxiu.http.HttpResult;

/**
 * Keeps the last successful reply of the home feeds in the API cache, which the feed presenters
 * show first on the next start (ApiCacheDao.findByType): cache stores the recommend list (type 3),
 * check the follow feed (type 2). A reply that failed is not stored, so the cache keeps the last
 * good one.
 */
public final class ResultChecker {

    private static final int TYPE_FOLLOW = 2;
    private static final int TYPE_RECOMMEND = 3;

    private ResultChecker() {
    }

    public static void cache(HttpResult<?> result) {
        store(TYPE_RECOMMEND, result);
    }

    public static void check(HttpResult<?> result) {
        store(TYPE_FOLLOW, result);
    }

    private static void store(int type, HttpResult<?> result) {
        if (result == null || !result.isOk()) {
            return;
        }
        ApiCacheRecord record = new ApiCacheRecord(type);
        record.setData(JSON.toJSONString(result));
        ApiCacheDao.deleteByType(type);
        ApiCacheDao.insertOrReplace(record);
    }
}
