/*
 * Holds the outcome of one request: a transport code (requestResultCode), a parse code
 * (responseResult), text messages and untyped slots for the parsed data and caller context. Both
 * codes start at 1, the value of SXREQUEST_ERROR_CODE_NO_ERROR, and isSuccess requires both to
 * still be 1. showError, handleError and showMessage all call showErrorMessage, which shows a
 * toast through NameToast.
 */
package com.yixia.libs.android.net;

import android.content.Context;

import com.yixia.libs.android.utils.NameToast;

import org.apache.commons.lang3.StringUtils;

public class SXRequestResult {
	/**请求结果情况码*/
	public static final int SXREQUEST_ERROR_CODE_NO_ERROR = 1;
	public static final int SXREQUEST_ERROR_CODE_CONNECTION_ERROR = 100;
	public static final int SXREQUEST_ERROR_CODE_TIMEOUT = 101;
	public static final int SXREQUEST_ERROR_CODE_AUTH_ERROR = 102;
	public static final int SXREQUEST_ERROR_CODE_CANCLE = 103;
	public static final int SXREQUEST_ERROR_CODE_MUCH_REDIRECT = 104;
	public static final int SXREQUEST_ERROR_CODE_COMPRESS_ERROR = 105;
	public static final int SXREQUEST_ERROR_CODE_INTERNAL_ERROR = 106;

	/**响应数据类型*/
	public static final byte SXRESPONSE_TYPE_COMPRESS_JSON = 0;
	public static final byte SXRESPONSE_TYPE_UNCOMPRESS_JSON = 1;
	public static final byte SXRESPONSE_TYPE_COMPRESS_STRING = 2;
	public static final byte SXRESPONSE_TYPE_UNCOMPRESS_STRING = 3;
	public static final byte SXRESPONSE_TYPE_COMPRESS_DATA = 4;
	public static final byte SXRESPONSE_TYPE_UNCOMPRESS_DATA = 5;

	/**请求结果码*/
	public int requestResultCode = 1;

	/**请求解析结果码*/
	public int responseResult = 1;

	/**请求结果信息*/
	public String message;

	/**
	 * true : request success
	 */
	public boolean isRequestSuccess() {
		// Because the field defaults to 1, a new result counts as successful until a failure code
		// is assigned.
		return requestResultCode == SXREQUEST_ERROR_CODE_NO_ERROR;
	}

	/**
	 * true : response parse success
	 */
	public boolean isResponseSuccess() {
		// The parse code is checked against the same NO_ERROR constant as the transport code.
		return responseResult == SXREQUEST_ERROR_CODE_NO_ERROR;
	}

	/**响应结果信息*/
	public String responseMessage;

	/**响应的数据*/
	public Object responseData;

	/**解析源数据时的上下文环境*/
	public Object responseExt;

	/**请求者上下文，可附加需要的数据*/
	public Object userInfo;
	
	public Object responseAttachData;

	
	
	
	public void showErrorMessage(Context context) {
		// isBlank treats null, empty and whitespace-only text as blank. message takes priority
		// over responseMessage, and if both are blank no toast is shown.
		if(!StringUtils.isBlank(message)){
			NameToast.show(context, message);
		}else if(!StringUtils.isBlank(responseMessage)){
			NameToast.show(context, responseMessage);
		}
	}

	/** true : the request went through and the server answered success. */
	public boolean isSuccess() {
		return isRequestSuccess() && isResponseSuccess();
	}

	public void showError(Context context) {
		showErrorMessage(context);
	}

	public void handleError(Context context) {
		showErrorMessage(context);
	}

	public void showMessage(Context context) {
		showErrorMessage(context);
	}
}
