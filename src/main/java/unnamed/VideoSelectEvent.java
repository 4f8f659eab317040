package unnamed;

/**
 * Event posted on the bus to close the video select screen once the flow has finished.
 */
public class VideoSelectEvent {
}
