/*
 * Switches a content view and an inflated placeholder between loading, empty, error and content
 * states. attach inserts the placeholder into the content's parent, in the content's own slot, and
 * caches its child views. Each show method then records the state and rewrites the visibility of
 * the content and of every placeholder child. A click on the placeholder reports the current state
 * to one listener, and a click on its button goes to a second listener. attach must run before any
 * show method or message setter, since those use the cached views.
 */
package com.yixia.xiaokaxiu.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

public class EmptyViewHelper {

    /**
     * State codes reported to OnEmptyViewClickListener.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CONTENT = 4;
    private OnEmptyViewClickListener emptyViewListener;
    private OnEmptyButtonClickListener emptyButtonListener;

    public interface OnEmptyViewClickListener {
        /**
         * @param state {@link #STATE_LOADING}
         *                                                    {@link #STATE_EMPTY}
         *                                                    {@link #STATE_ERROR}
         *                                                    {@link #STATE_CONTENT}
         */
        void onEmptyViewClick(int state);
    }

    public interface OnEmptyButtonClickListener {
        void onButtonClick();
    }

    /**
     * Starts as empty, but attach does not apply it. The views keep their inflated visibility
     * until a show method runs.
     */
    private int state = STATE_EMPTY;

    private View loadingView;

    private TextView retryButton;

    private View noDataView;

    private TextView errorView;

    private TextView messageText;

    private View emptyLayout;

    private View contentView;

    public void attach(View content) {
        // Attaching happens once. After the placeholder exists, later calls return without effect,
        // even with a different content view, and a null content is ignored.
        if (content == null || emptyLayout != null) {
            return;
        }
        if (content.getParent() == null) {
            // A parent is required because the placeholder is inserted next to the content.
            throw new NullPointerException("ParentView is needed");
        }

        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        emptyLayout = inflater.inflate(R.layout.empty_view_layout, parent, false);
        // Inserted at the content's index with the content's own layout params, so it gets the
        // same position and sizing rules. The content moves to index + 1.
        parent.addView(emptyLayout, index, content.getLayoutParams());

        this.contentView = content;
        noDataView = emptyLayout.findViewById(R.id.viewEmpty);
        loadingView = emptyLayout.findViewById(R.id.viewLoading);
        errorView = (TextView) emptyLayout.findViewById(R.id.viewError);

        retryButton = (TextView) emptyLayout.findViewById(R.id.viewEmptyBtn);
        messageText = (TextView) emptyLayout.findViewById(R.id.viewEmptyText);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (emptyViewListener != null) {
                    // Reports whatever state is current at the time of the click.
                    emptyViewListener.onEmptyViewClick(state);
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (emptyButtonListener != null) {
                    emptyButtonListener.onButtonClick();
                }
            }
        });
    }

    public void showLoading() {
        state = STATE_LOADING;
        updateState();
    }

    public void showLoadingWithButton(boolean showButton) {
        state = STATE_LOADING;
        updateState();
        // Only this method changes the button's visibility, and updateState never resets it, so
        // the choice carries over into later states.
        retryButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    public void showEmpty() {
        state = STATE_EMPTY;
        updateState();
    }

    public void showError() {
        state = STATE_ERROR;
        updateState();
    }

    public void showContent() {
        state = STATE_CONTENT;
        updateState();
    }

    private void updateState() {
        // In every non-content state the content is hidden and the placeholder is shown, with
        // exactly one of its three children visible.
        switch (state) {
            case STATE_LOADING:
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTENT:
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                // The content state hides the placeholder itself as well as its children.
                emptyLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setMessageIcon(@DrawableRes int id) {
        // Puts the drawable in the top slot, above the message text, at its intrinsic size. 0 in
        // the other slots means no drawable there.
        messageText.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
    }

    public void setMessageRes(@StringRes int resId) {
        messageText.setText(resId);
    }

    public void setEmptyText(CharSequence message) {
        messageText.setText(message);
    }

    public void setEmptyViewListener(OnEmptyViewClickListener emptyViewListener) {
        this.emptyViewListener = emptyViewListener;
    }

    public OnEmptyViewClickListener getOnEmptyViewClickListener() {
        return emptyViewListener;
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener emptyViewListener) {
        setEmptyViewListener(emptyViewListener);
    }

    public void setEmptyButtonListener(OnEmptyButtonClickListener emptyButtonListener) {
        this.emptyButtonListener = emptyButtonListener;
    }
}
