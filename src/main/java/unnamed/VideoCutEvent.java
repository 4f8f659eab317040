package unnamed;

/**
 * Event posted on the bus to close the video cut screen once the flow has finished.
 */
public class VideoCutEvent {
}
