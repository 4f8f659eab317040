package unnamed;

/** Result of a share to a third-party app. */
public interface ShareListener {
    void onShareSuccess();

    void onShareFailure(Exception e);

    void onShareCancel();
}
