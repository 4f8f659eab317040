package com.yixia.xiaokaxiu.base;

import com.yixia.xiaokaxiu.swipe.SwipeActivity;

/**
 * Base of the main screens (splash, home, upload share, developer): a swipe-back screen; the home
 * screen turns swiping off.
 */
public class BaseActivity extends SwipeActivity {
}
