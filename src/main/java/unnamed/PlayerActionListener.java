package unnamed;

/** What the player list asks of its screen: the list's source name, the share panel, and the video now shown. */
public interface PlayerActionListener {
    String getSource();

    void onShowShareLay();

    void onPlayDataChange(String videoId, String videoContext);
}
