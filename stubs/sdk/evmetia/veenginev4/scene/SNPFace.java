// Stand-in for the video engine's face struct (evmetia.veenginev4.scene): handed to the native AR renderer, which is not rebuilt.
package evmetia.veenginev4.scene;

public class SNPFace {
}
