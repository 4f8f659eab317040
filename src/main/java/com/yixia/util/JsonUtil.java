/*
 * Extracts one string field from a JSON response body, such as the auth token, a message or an
 * error code, giving an empty string when the field is absent; the token reader also hands the
 * value to Preferences.
 */
package com.yixia.util;

import com.yixia.database.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static String Token(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String token = jsonObject.optString("auth_token", "");
		// The value is passed on even when empty, so a body without auth_token sends an empty
		// string to Preferences.
		Preferences.putAccessToken(token);
		return token;
	}

	public static String Msg(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String token = jsonObject.optString("msg", "");
		return token;
	}

	public static String error(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String token = jsonObject.optString("error", "");
		return token;
	}

	public static String getErrorMsg(String errData) throws JSONException {
		String errMsg = null;
		// Expects a prefix before the first colon, e.g. "401:{\"error\":\"4014\"}" gives "4014";
		// with no colon the array has one element and null is returned, and a body that fails to
		// parse gives an empty string.
		String err[] = errData.split(":", 2);
		try {
			try {
				if (err != null && err.length > 1) {
					errMsg = "";
					JSONObject jsonObject = new JSONObject(err[1]);
					errMsg = jsonObject.optString("error", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			return errMsg;
		}
	}

	public static String getResultErrorMsg(String errData) throws JSONException {
		String errMsg = "";
		try {
			try {
				JSONObject jsonObject = new JSONObject(errData);
				errMsg = jsonObject.optString("error", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			// Returning from finally hands back errMsg even when parsing failed, so a malformed
			// body yields an empty string.
			return errMsg;
		}
	}

	public static boolean get401ErrorMsg(String errData) {
		String errMsg = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(errData);
			errMsg = jsonObject.optString("error", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the error code 4014 yields true; an unparsable body leaves errMsg null and yields
		// false.
		if (errMsg != null && !"".equals(errMsg) && errMsg.equals("4014")) {
			return true;
		}

		return false;
	}
}
