/*
 * Declares no fields or methods; it is the element type of SNPAnimationItems' sound item array.
 */
package evmetia.veenginev4.scene;

public class SNPAnimationSoundItem {
}
