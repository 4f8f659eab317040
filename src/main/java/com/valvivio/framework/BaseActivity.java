/*
 * Keeps every live instance of this activity registered with ActivityStack, from creation until
 * destruction. It also forwards resume and pause to the UmengUtil static methods, found by
 * reflection. Loading the class at run time means the framework compiles and runs without that
 * class, because any lookup or call failure is swallowed.
 */
package com.valvivio.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yixia.base.activity.BasicActivity;

import java.lang.reflect.Method;

import unnamed.ActivityStack;

/**
 * Registers each instance with ActivityStack from create to destroy. Resume and pause are
 * forwarded to UmengUtil when that class can be loaded.
 */
public abstract class BaseActivity extends BasicActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so the stack only holds activities whose base setup has
        // run.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {

        // Popped before super.onDestroy, so the stack drops this instance while it is still valid.
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UmengUtil is looked up by reflection; failures are ignored
        try {
            Class clazz = Class.forName("com.yixia.live.utils.third.UmengUtil");
            if (clazz == null) {
                return;
            }
            // Only a public method named onActivityResume taking one Context parameter matches;
            // any other signature throws NoSuchMethodException, which the catch below ignores.
            Method method = clazz.getMethod("onActivityResume", Context.class);
            if (method == null) {
                return;
            }
            // A null receiver means the method is called as a static method, with the inherited
            // activity field as its Context argument.
            method.invoke(null, activity);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class clazz = Class.forName("com.yixia.live.utils.third.UmengUtil");
            if (clazz == null) {
                return;
            }
            // Mirrors onResume, looking up onActivityPause; the same swallowed-failure rules
            // apply.
            Method method = clazz.getMethod("onActivityPause", Context.class);
            if (method == null) {
                return;
            }
            method.invoke(null, activity);
        } catch (Exception e) {
        }
    }
}
