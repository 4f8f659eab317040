// Stand-in for the Tingyun APM agent's AsyncTask hook: runs the task as AsyncTask.execute would, without timing it.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class NBSAsyncTaskInstrumentation {

    /**
     * Callers pass the task as a raw AsyncTask, so an empty argument list arrives as Object[];
     * it is replaced by an empty array of the task's own parameter type, as a typed call would make.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AsyncTask execute(AsyncTask task, Object... params) {
        if (params == null || params.length == 0) {
            params = (Object[]) Array.newInstance(paramsType(task.getClass()), 0);
        }
        return task.execute(params);
    }

    private static Class<?> paramsType(Class<?> type) {
        for (Class<?> c = type; c != null && c != AsyncTask.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals("doInBackground") && types.length == 1 && types[0].isArray()
                        && types[0] != Object[].class) {
                    return types[0].getComponentType();
                }
            }
        }
        return Object.class;
    }
}
