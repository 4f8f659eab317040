/*
 * Carries a result code and a message string as two public fields, with no logic.
 */
package com.yixia.xiaokaxiu.model;

public class PraiseMessageModel {

	public int result;
	public String msg;

}
