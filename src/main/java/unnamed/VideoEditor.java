package unnamed;

import com.yixia.xiaokaxiu.publish.SVEConfigure;

/** The in-app video editor: keeps its configuration; start() makes it ready for the record screens. */
public class VideoEditor {
    private static VideoEditor instance;
    private final SVEConfigure configure;
    private boolean started;

    private VideoEditor(SVEConfigure configure) {
        this.configure = configure;
    }

    public static void init(SVEConfigure configure) {
        instance = new VideoEditor(configure);
    }

    public static VideoEditor getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public SVEConfigure getConfigure() {
        return configure;
    }
}
