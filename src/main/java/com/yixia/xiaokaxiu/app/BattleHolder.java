package com.yixia.xiaokaxiu.app;

/**
 * Access to the shared battle state, which the app's single ApiManager keeps (the battle of the open
 * card and the teen-mode flag).
 */
public final class BattleHolder {

    private BattleHolder() {
    }

    public static final class ApiManager {

        private ApiManager() {
        }

        public static com.yixia.xiaokaxiu.app.ApiManager getInstance() {
            return com.yixia.xiaokaxiu.app.ApiManager.getInstance();
        }
    }
}
