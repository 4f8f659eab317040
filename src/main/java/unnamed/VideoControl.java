package unnamed;

/** What a video controller needs from the player it drives (times in milliseconds). */
public interface VideoControl {
    void onPlay();

    void onPause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean canPlay();
}
