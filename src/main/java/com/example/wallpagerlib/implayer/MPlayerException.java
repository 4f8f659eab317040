/*
 * Checked exception type whose three constructors pass a message, a cause, or both straight
 * through to Exception.
 */
package com.example.wallpagerlib.implayer;

public class MPlayerException extends Exception {

    public MPlayerException(String message) {
        super(message);
    }

    public MPlayerException(String message, Throwable cause) {
        super(message, cause);
    }

    public MPlayerException(Throwable cause) {
        super(cause);
    }

}
