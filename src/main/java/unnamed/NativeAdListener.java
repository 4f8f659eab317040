package unnamed;

/** Callback of a native ad: the app draws the ideas it gets. */
public interface NativeAdListener extends AdListener {
}
