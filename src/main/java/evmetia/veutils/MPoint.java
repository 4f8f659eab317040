package evmetia.veutils;

/**
 * A pair of ints handed to the engine, such as the max width (x) and height (y) it may output.
 */
public class MPoint {
    public int x;
    public int y;

    public MPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
