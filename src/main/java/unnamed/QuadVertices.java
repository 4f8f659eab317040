package unnamed;

/**
 * The full-screen quad in GL coordinates: bottom-left, bottom-right, top-left, top-right.
 */
public class QuadVertices {
    public static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
}
