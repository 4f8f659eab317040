/*
 * View contract extending ErrorView with page display, message text and loading indicator calls.
 */
package com.yixia.xiaokaxiu.mvp.contract;

public interface ListContentView extends ErrorView {

    void showPage(int page);

    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
