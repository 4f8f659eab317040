/*
 * Holds one shared constant: the JSON content-type string with a UTF-8 charset.
 */
package com.yixia.xiaokaxiu.http

interface NetConstant {
    companion object {
        const val MediaType_JSON: String = "application/json; charset=UTF-8"
    }
}
