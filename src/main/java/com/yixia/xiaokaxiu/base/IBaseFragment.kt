package com.yixia.xiaokaxiu.base

/** The fragment side of intent and back-press handling is the IntentHandler contract. */
typealias IBaseFragment = IntentHandler
