/*
 * Holds one mutable string token that callers set and read through plain accessors.
 */
package com.yixia.xiaokaxiu.bean;

public class CommonParamsBean {
	//用户绑定的imei等信息
	private String cp_token;

	public String getCp_token() {
		return cp_token;
	}

	public void setCp_token(String cp_token) {
		this.cp_token = cp_token;
	}
}
