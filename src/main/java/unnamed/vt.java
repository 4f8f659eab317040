package unnamed;

/**
 * Holder of the record count-down listener.
 */
public class vt {
    /**
     * Called when the count-down has finished.
     */
    public interface a {
        void a();
    }
}
