/*
 * Subclasses FileProvider unchanged; all behavior comes from FileProvider.
 */
package com.yixia.xiaokaxiu.utils;

import android.support.v4.content.FileProvider;

public class CustomFileProider extends FileProvider {
}
