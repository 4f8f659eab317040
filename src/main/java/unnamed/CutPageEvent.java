package unnamed;

/** Posted on EventBusManager to the video cut screen. */
public class CutPageEvent {
}
