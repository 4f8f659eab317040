package unnamed;

/** Chooses which push channel (vendor or own) the device registers with. */
public interface PushChannelFilter {
    boolean accept(int channel, String deviceToken);
}
