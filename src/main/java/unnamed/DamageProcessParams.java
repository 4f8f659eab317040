package unnamed;

/** What EditSession.startEditing hands the damage check: the callback that hears its result. */
public class DamageProcessParams {
    private final DamageCallback callback;

    public DamageProcessParams(DamageCallback callback) {
        this.callback = callback;
    }

    public DamageCallback getCallback() {
        return callback;
    }
}
