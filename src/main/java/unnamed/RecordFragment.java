package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The record page of DouYinRecordActivity and EventRecorderActivity. Camera and codec are the
 * engine's devices and are not rebuilt, so the page is an empty frame that never records; its
 * preview plays the chosen sound; it keeps the window focus it is told and closes its activity on
 * back.
 */
public class RecordFragment extends Fragment {
    private boolean windowFocus;
    /** True while a clip is being recorded. */
    public boolean recording;
    /** Plays the chosen sound. */
    public MediaPreview mediaPreview = new MediaPreview();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setWindowFocus(boolean hasFocus) {
        windowFocus = hasFocus;
    }

    /** Back leaves the record page. */
    public void handleBackPress() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
