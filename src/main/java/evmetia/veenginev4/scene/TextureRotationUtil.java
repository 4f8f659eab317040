/*
 * Keeps one coordinate table per quarter turn. getRotation picks a table by the Rotation value,
 * copies it and mirrors the copy's s or t values per vertex, so callers get an array they can
 * change freely.
 */
package evmetia.veenginev4.scene;

/**
 * Texture coordinates for a full-screen quad whose vertices run bottom-left, bottom-right,
 * top-left, top-right, turned by a rotation and optionally flipped.
 */
public class TextureRotationUtil {
    public enum Rotation {
        NORMAL,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270
    }

    /**
     * Each row holds one vertex's (s, t) pair, in the quad's vertex order.
     */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * Returns a new array; flipVertical mirrors the t coordinates, flipHorizontal the s ones.
     */
    public static float[] getRotation(Rotation rotation, boolean flipVertical, boolean flipHorizontal) {
        float[] source;
        switch (rotation) {
            case ROTATION_90:
                source = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                source = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                source = TEXTURE_ROTATED_270;
                break;
            // NORMAL falls through to the unrotated table.
            default:
                source = TEXTURE_NO_ROTATION;
                break;
        }
        // The clone is needed because the loop writes in place, and flipping a shared table would
        // change every later result.
        float[] result = source.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) {
                // Mirroring is 1 - v: with NORMAL and flipHorizontal, the first vertex's s of 0
                // becomes 1.
                result[i] = 1.0f - result[i];
            }
            if (flipVertical) {
                result[i + 1] = 1.0f - result[i + 1];
            }
        }
        return result;
    }
}
