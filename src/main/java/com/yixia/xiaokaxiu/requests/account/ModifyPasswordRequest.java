/*
 * Supplies the password-change endpoint; result handling is entirely the base class's, since the
 * override only delegates.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * @ function：修改密码
 * 
 */
public class ModifyPasswordRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/modify_password";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}

}
