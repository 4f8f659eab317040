/*
 * Contract for components that take intents and back presses, returning Boolean.
 */
package com.yixia.xiaokaxiu.base

import android.content.Intent

interface IntentHandler {
    fun handleIntent(intent: Intent): Boolean
    fun onBackPressed(): Boolean
}
