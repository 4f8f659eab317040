package evmetia.vemediacodec.common;

/**
 * Thrown when the extractor or decoder is used in a state or with arguments it can't take.
 */
public class VEMediaCodecException extends Exception {
    public VEMediaCodecException(String message) {
        super(message);
    }
}
