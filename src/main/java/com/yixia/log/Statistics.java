package com.yixia.log;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yixia.log.database.DatabaseInitializer;
import com.yixia.log.database.LoggerModel;
import com.yixia.log.util.AppUtils;
import com.yixia.log.util.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The app's event log. Each event becomes one JSON object (event name, type, time, the deliverer's
 * common parameters and the event's own parameters) stored as a row of the LoggerModel table.
 * Stored events are uploaded in one batch through the configured LogDeliverer: right away for
 * report and reportJson, otherwise once enough events are waiting, and at start for what an
 * earlier run left. Uploaded rows are deleted; a failed upload counts a retry on each row, and a
 * row is dropped after MAX_RETRY failures, when it is older than the configured days, or when the
 * stored events pass the configured size.
 */
public final class Statistics {

    private static final String TAG = "Statistics";
    /** Type of the custom events that EventReporter records. */
    private static final int TYPE_CUSTOM = 0;
    private static final int MAX_RETRY = 3;
    /** Waiting events that start an upload without an explicit report. */
    private static final int BATCH_SIZE = 20;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static volatile LogConfig config;

    private Statistics() {
    }

    public static void init(LogConfig logConfig) {
        config = AppUtils.requireNonNull(logConfig, "LogConfig is null");
        DatabaseInitializer.initialize(logConfig.getContext());
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                flush(true);
            }
        });
    }

    public static boolean isDisabled() {
        LogConfig current = config;
        return current == null || !current.isLogEnabled();
    }

    public static void onEvent(int type, String event, Map<String, String> params) {
        record(type, event, params, false);
    }

    public static void report(int type, String event, Map<String, String> params) {
        record(type, event, params, true);
    }

    public static void recordEvent(String event) {
        record(TYPE_CUSTOM, event, null, false);
    }

    public static void recordEvent(String event, Map<String, String> params) {
        record(TYPE_CUSTOM, event, params, false);
    }

    /** Stores an event that the caller built itself and uploads at once. */
    public static void reportJson(JSONObject json) {
        if (isDisabled() || json == null) {
            return;
        }
        try {
            if (!json.has("time")) {
                json.put("time", System.currentTimeMillis());
            }
        } catch (JSONException e) {
            return;
        }
        save(json.optInt("type", TYPE_CUSTOM), json.toString(), true);
    }

    private static void record(int type, String event, Map<String, String> params, boolean now) {
        if (isDisabled() || event == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("type", type);
            json.put("time", System.currentTimeMillis());
            LogDeliverer deliverer = config.getDeliverer();
            putAll(json, deliverer == null ? null : deliverer.getCommonParams(event));
            putAll(json, params);
        } catch (JSONException e) {
            return;
        }
        save(type, json.toString(), now);
    }

    private static void putAll(JSONObject json, Map<String, String> params) throws JSONException {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void save(final int type, final String data, final boolean now) {
        LogConfig current = config;
        if (current.isConsoleEnabled() && current.getLogLevel() <= Log.DEBUG) {
            Log.d(TAG, data);
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LoggerModel model = new LoggerModel();
                model.setType(type);
                model.setData(data);
                // Saved-at time for the kept-days check: the event's own "time" may be server seconds.
                model.setArg3(String.valueOf(System.currentTimeMillis()));
                model.insert();
                flush(now);
            }
        });
    }

    /** Runs on the log's single worker thread. */
    private static void flush(boolean now) {
        LogConfig current = config;
        List<LoggerModel> rows = SQLite.select().from(LoggerModel.class).queryList();
        rows = dropStale(rows, current);
        if (rows.isEmpty() || (!now && rows.size() < BATCH_SIZE)) {
            return;
        }
        LogDeliverer deliverer = current.getDeliverer();
        if (deliverer == null || !AppUtils.isMainProcess(current.getContext())
                || !AppUtils.isNetworkAvailable(current.getContext())) {
            return;
        }
        JSONArray events = new JSONArray();
        for (LoggerModel row : rows) {
            try {
                events.put(new JSONObject(row.getData()));
            } catch (JSONException e) {
                events.put(row.getData());
            }
        }
        boolean delivered;
        try {
            delivered = deliverer.deliver(events);
        } catch (RuntimeException e) {
            delivered = false;
        }
        for (LoggerModel row : rows) {
            if (delivered || row.getRetry() + 1 >= MAX_RETRY) {
                row.delete();
            } else {
                row.setRetry(row.getRetry() + 1);
                row.update();
            }
        }
    }

    /** Deletes rows older than the kept days, then the oldest rows past the size limit. */
    private static List<LoggerModel> dropStale(List<LoggerModel> rows, LogConfig current) {
        long oldest = System.currentTimeMillis() - current.getKeepDays() * DAY_MILLIS;
        long bytes = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            LoggerModel row = rows.get(i);
            String data = row.getData() == null ? "" : row.getData();
            bytes += data.length();
            long time;
            try {
                time = Long.parseLong(row.getArg3());
            } catch (NumberFormatException e) {
                time = Long.MAX_VALUE;
            }
            if (time < oldest || bytes > current.getMaxStoredBytes()) {
                row.delete();
                rows.remove(i);
            }
        }
        return rows;
    }
}
