/*
 * Unchecked IllegalStateException subtype that only carries a message string.
 */
package com.lorleria.commom.shareloginlib.exception;

public class ShareLoginException extends IllegalStateException {
    public ShareLoginException(String message) {
        super(message);
    }
}
