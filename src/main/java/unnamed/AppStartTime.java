package unnamed;

/** Main-process start-up step of the live framework: notes when the process started. */
public class AppStartTime {
    private static long startTime;

    public static void init() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public static long getStartTime() {
        return startTime;
    }
}
