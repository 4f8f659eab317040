package evmetia.veenginev4.constant;

/**
 * Each constant carries the integer code that getData() hands out. The upscale variants add bit
 * 0x00010000 to the plain mode, e.g. 0x00010000 | 1 = MODE_UPSCALE_FITIN.
 */
public enum MResampleMode {
	
	/**Keep original size*/
	MODE_NONE(0),
	/**Scale, fit in target rect.*/
	MODE_FITIN(1),
	/**Scale, fit out target rect.*/
	MODE_FITOUT(2),
	/**Scale, fill target rect.*/
	MODE_FILL(3),
	/**Upscale, fit in target rect.*/
	MODE_UPSCALE_FITIN(0x00010001),
	/**Upscale, fit out target rect.*/
	MODE_UPSCALE_FITOUT(0x00010002);
	
	private int mData = 0;
	
	private MResampleMode(int data) {
		mData = data;
	}
	
	public int getData() {
		return mData;
	}
}
