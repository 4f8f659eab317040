package unnamed;

/** Base of the callback interfaces of the old requests. */
public interface CallbackListener {
}
