/*
 * Unchecked configuration error: because it extends IllegalStateException, callers need not catch
 * or declare it.
 */
package com.lorleria.mvpowerlibrary.wrapper;

public class MVEException extends IllegalStateException {

    public MVEException(String message) {
        super(message);
    }
}
