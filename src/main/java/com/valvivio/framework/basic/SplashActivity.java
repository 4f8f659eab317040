package com.valvivio.framework.basic;

/**
 * 开屏页面父类
 */
public abstract class SplashActivity extends com.yixia.base.activity.SplashActivity {

}
