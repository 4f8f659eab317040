// Stand-in for the video engine's native data structs (evmetia.veenginev4.basicstruct): plain holders that the Java layer hands to the native core, which is not rebuilt.
package evmetia.veenginev4.basicstruct;

public class MPositionRange {
    public int mPosition;
    public int mLength;
}
