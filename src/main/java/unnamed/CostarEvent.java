package unnamed;

/**
 * Event posted on the bus to close the costar edit screen once the flow has finished.
 */
public class CostarEvent {
}
