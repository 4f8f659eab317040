/*
 * Integer codes for face detection, image orientation and animation drawing. The SN_ detection
 * values are separate bits (0x1 to 0x20, and 0x8000), so they can be combined with bitwise OR. The
 * orientation and draw-type codes are sequential values.
 */
package evmetia.veenginev4.constant;

public class MARConstraints {
	
	public static final int SN_FACE_DETECT = 0x1;
	public static final int SN_EYE_BLINK = 0x2;
	public static final int SN_MOUTH_OPEN = 0x4;
	public static final int SN_HEAD_YAW = 0x8;
	public static final int SN_HEAD_PITCH = 0x10;
	public static final int SN_BROW_JUMP = 0x20;
	public static final int SN_MOUTH_CLOSE = 0x8000;
	
	public static final int SNImageOrientation_NORMAL = 0;
	public static final int SNImageOrientation_90 = 1;
	public static final int SNImageOrientation_180 = 2;
	public static final int SNImageOrientation_270 = 3;
	
	/**Control how add 3d effect*/
	public static final int SNPAnimationDrawType_FACE_3D = 0;
	/**Control how add skin effect*/
	public static final int SNPAnimationDrawType_FACE_SKIN = 1;
	public static final int SNPAnimationDrawType_3D = 2;
	public static final int SNPAnimationDrawType_PARTICLE = 3;
	public static final int SNPAnimationDrawType_BACKGROUND = 4;
	public static final int SNPAnimationDrawType_2D = 5;
	public static final int SNPAnimationDrawType_FACE_2D = 6;
}
