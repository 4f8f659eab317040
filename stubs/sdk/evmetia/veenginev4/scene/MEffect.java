// Stand-in for the video engine's effect struct (evmetia.veenginev4.scene): handed to the native scene, which is not rebuilt.
package evmetia.veenginev4.scene;

public class MEffect {
    public enum EffectType {
        EF_SLENDER_FACE,
        EF_BEAUTY
    }
}
