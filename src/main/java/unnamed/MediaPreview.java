/*
 * Stand-in for the record engine's preview (the engine is not rebuilt): the player of the chosen
 * sound, and the view that shows its music video (none without the engine).
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class MediaPreview {
    public PlaybackController player = new PlaybackController();
    public View videoView;

    /** Gives the video view the size of the video as it is shown. */
    public void resizeVideo(int width, int height) {
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }
}
