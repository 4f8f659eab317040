package com.yixia.xiaokaxiu.po;

/**
 * Plain record of one download keyed by scid, with public mutable fields and no behaviour beyond
 * its constructors.
 */
public class PODownload {
	public long _id;
	public String scid;
	public int length;
	public String filepath;
	public int state;
	
	public PODownload() {
	}
	
	/**
	 * Sets state to -1, whereas the no-argument constructor leaves it at the int default of 0.
	 */
	public PODownload(String scid, int length) {
		this.scid = scid;
		this.length = length;
		this.state = -1;
	}
	
	public PODownload(String scid, int length, int state) {
		this.scid = scid;
		this.length = length;
		this.state = state;
	}

	private static final long serialVersionUID = 1L;

}
