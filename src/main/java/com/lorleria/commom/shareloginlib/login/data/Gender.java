/*
 * Closed set of three gender values, UNKNOWN among them.
 */
package com.lorleria.commom.shareloginlib.login.data;

public enum Gender {
    MALE, FEMALE, UNKNOWN
}
