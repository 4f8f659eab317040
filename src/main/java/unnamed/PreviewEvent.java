package unnamed;

/**
 * Event posted on the bus to close the preview (record) screen once the flow has finished.
 */
public class PreviewEvent {
}
