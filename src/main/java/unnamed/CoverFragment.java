/*
 * Lets the user pick a cover frame from the EditSession's thumbnails. A SeekBar moves over
 * thumbnail indexes, the chosen thumbnail is shown above it, and two buttons report the result
 * through OnChangeListener. setEditSession has to come before setOnLoadListener, because loading
 * happens right when the load listener is set and does nothing without a session. The SeekBar's
 * range is set either when loading or when the view is created, whichever finds both the session
 * and the bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

import java.util.Map;

/**
 * The cover picker of the edit screen: a bar over the video's thumbnails picks the frame, sure
 * keeps it (its index) and cancel leaves the cover as it was.
 */
public class CoverFragment extends Fragment {
    public interface OnChangeListener {
        void onChangeSureClick(int index);

        void onChangeCancelClick();

        void onLoadingFinish();
    }

    public interface OnLoadListener {
        void onLoadResult();

        void onLoadProgress(int current, int total);
    }

    /**
     * Thumbnail width passed to EditSession.getThumbs, both when loading and each time a thumbnail
     * is shown.
     */
    private static final int THUMB_WIDTH_PX = 100;

    private OnChangeListener changeListener;
    private OnLoadListener loadListener;
    private EditSession editSession;
    private ImageView coverView;
    private SeekBar indexBar;

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
        // Setting the listener starts the load at once, on the calling thread.
        loadThumbs();
    }

    public void setEditSession(EditSession session) {
        editSession = session;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(inflater.getContext());
        indexBar = new SeekBar(inflater.getContext());
        if (editSession != null) {
            // The range is set to thumbnail count minus one, so progress is a 0-based index: 10
            // thumbnails give 0..9, and 0 thumbnails give max 0.
            indexBar.setMax(Math.max(editSession.getThumbSize() - 1, 0));
        }
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setText(android.R.string.cancel);
        Button sure = new Button(inflater.getContext());
        sure.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(sure);
        layout.addView(coverView);
        layout.addView(indexBar);
        layout.addView(buttons);
        indexBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on every progress change, including ones set in code, and always shows
                // the thumbnail at that index.
                showThumb(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    // The index passed on is the bar's current progress, which is the thumbnail on
                    // show.
                    changeListener.onChangeSureClick(indexBar.getProgress());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onChangeCancelClick();
                }
            }
        });
        return layout;
    }

    private void loadThumbs() {
        if (editSession == null) {
            return;
        }
        int count = editSession.getThumbSize();
        Map<Integer, Bitmap> thumbs = editSession.getThumbs(THUMB_WIDTH_PX, count);
        // The bar is still null if the view hasn't been created yet. onCreateView then sets its
        // range from the session.
        if (indexBar != null) {
            indexBar.setMax(Math.max(count - 1, 0));
        }
        if (loadListener != null) {
            // Reports how many thumbnails came back out of the expected count, for example 8 of
            // 10, then the result, then onLoadingFinish to the change listener.
            loadListener.onLoadProgress(thumbs == null ? 0 : thumbs.size(), count);
            loadListener.onLoadResult();
        }
        if (changeListener != null) {
            changeListener.onLoadingFinish();
        }
    }

    private void showThumb(int index) {
        if (editSession == null || coverView == null) {
            return;
        }
        // The thumbnail map is asked for again on every move, using the same width and count as
        // the load.
        Map<Integer, Bitmap> thumbs = editSession.getThumbs(THUMB_WIDTH_PX, editSession.getThumbSize());
        // If a thumbnail is missing for the index, the previous image stays on screen.
        if (thumbs != null && thumbs.get(index) != null) {
            coverView.setImageBitmap(thumbs.get(index));
        }
    }
}
