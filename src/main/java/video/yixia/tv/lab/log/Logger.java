/*
 * Debug logging to Android logcat behind one static switch. While the switch is off, every method
 * returns without reading the stack. When it is on, each method puts the caller's class, method
 * and line, taken from the current thread's stack trace, in front of the message and logs it at
 * its own level. setEnabled changes the switch for all threads, and the location and thread code
 * in this library read isEnabled to decide whether to do extra debug work.
 */
package video.yixia.tv.lab.log;

import android.util.Log;

/**
 * 调试用日志类，只有在日志开关打开时才输出日志。
 */
public class Logger {

    /**
     * 日志开关
     */
    private static boolean enabled = false;

    /**
     * 判断日志是否打开
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 打印信息包括：Class,Method,lineNumber
     */
    public static void info(String TAG, String message) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            int index = 3;
            // index 0: dalvik.system.VMStack
            // index 1: java.lang.Thread
            // index 2: Logger
            // index 3: 调用者
            message = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + message;
            // 显示msg
            Log.i(TAG, message);
        }
    }

    /**
     * 打印debug信息,过滤长度,循环的打印
     */
    public static void debugLong(final String TAG, String message) {
        if (isEnabled()) {
            int index = 3;
            // index 0: dalvik.system.VMStack
            // index 1: java.lang.Thread
            // index 2: Logger
            // index 3: 调用者
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            message = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + message;
            // The split counts encoded bytes, not characters, so each logcat entry carries at most
            // 4000 bytes of the prefixed message, cut back to the start of a character.
            byte[] msg = message.getBytes();
            int bufferSplitLen = 4000;
            int totalLen = msg.length;
            // Example: a 9000-byte ASCII message is logged as three entries of 4000, 4000 and 1000
            // bytes; the last chunk is cut to what remains by Math.min.
            int splitLen;
            for (int i = 0; i < totalLen; i += splitLen) {
                splitLen = Math.min(totalLen - i, bufferSplitLen);
                while (i + splitLen < totalLen && (msg[i + splitLen] & 0xC0) == 0x80) {
                    splitLen--;
                }
                Log.d(TAG, new String(msg, i, splitLen));
            }
        }
    }

    public static void warnTrace(String TAG, String message) {
        if (isEnabled()) {
            // index 0: dalvik.system.VMStack
            // index 1: java.lang.Thread
            // index 2: Logger
            // index 3: 调用者
            // index 4: 调用者的调用者
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            int index = 3;
            // The first pass adds the direct caller; the second pass then adds the caller's caller
            // in front of that result, so the output reads "Outer.run()<10> : Inner.call()<25> :
            // message".
            message = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + message;
            index = 4;
            // 打印Logcat
            message = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + message;
            // 显示msg
            Log.w(TAG, message);
        }
    }

    /**
     * 打印错误日志
     */
    public static void error(String TAG, String message) {
        if (isEnabled()) {
            // index 0: dalvik.system.VMStack
            // index 1: java.lang.Thread
            // index 2: Logger
            // index 3: 调用者
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            int index = 3;
            message = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + message;
            // 显示msg
            Log.e(TAG, message);
        }
    }

    /**
     * 打印debug日志，内容为事件名与附加信息
     */
    public static void debug(String TAG, String eventName, String cls) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            int index = 3;
            // index0 : dalvik.system.VMStack
            // index1 : java.lang.Thread
            // index2 : Logger
            // index3 : 调用者
            eventName = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + eventName + ">> " + cls;
            Log.d(TAG, eventName);
        }
    }

    public static void warn(String TAG, String eventName, String cls) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            int index = 3;
            // index0 : dalvik.system.VMStack
            // index1 : java.lang.Thread
            // index2 : Logger
            // index3 : 调用者
            eventName = traceElements[index].getClassName() + "." + traceElements[index].getMethodName() + "()<"
                    + traceElements[index].getLineNumber() + "> : " + eventName + ">> " + cls;
            Log.w(TAG, eventName);
        }
    }

    /**
     * Applies to every Logger method at once and to the code elsewhere that checks isEnabled().
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
