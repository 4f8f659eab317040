package com.yixia.libs.android.utils;

import java.io.Serializable;

/** Makes the SX models serializable, so they can travel in intents and the cache. */
public class SerializableUtil implements Serializable {
}
