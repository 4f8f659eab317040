// Stand-in for the video engine's animation item (evmetia.veenginev4.scene): a plain holder read from a scene's JSON for the native renderer.
package evmetia.veenginev4.scene;

public class SNPAnimationItem {
}
