package unnamed;

/** The skip button of an ad: its countdown ran out, or it was pressed. */
public interface SkipListener {
    void onCountdownFinish();

    void onSkip();
}
