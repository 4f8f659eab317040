package com.yixia.log;

import org.json.JSONArray;

import java.util.Map;

/**
 * Supplied by the app: the parameters added to every event, and the upload of a batch of events.
 */
public interface LogDeliverer {

    /** Parameters added to each event; may be null. */
    Map<String, String> getCommonParams(String event);

    /** Uploads the events; true when the server took them. */
    boolean deliver(JSONArray events);
}
