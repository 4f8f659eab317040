/*
 * Base model whose instance methods return new empty attribute maps and whose static factories
 * return null; subclasses such as SXResponsePageModel declare same-named static factories that
 * build real instances.
 */
package com.yixia.libs.android.dao;

import com.google.gson.JsonObject;
import com.yixia.libs.android.utils.SerializableUtil;

import java.util.HashMap;
import java.util.Map;

public class SXBaseModel extends SerializableUtil {
	private static final long serialVersionUID = -9005736142406545313L;

	public Map<String, String> attributeMapDictionary() {
		Map<String, String> attributeMap = new HashMap<String, String>();

		return attributeMap;
	}
	
	public Map<String, String> attributeMapDictionaryForDatabase() {
		Map<String, String> attributeMap = new HashMap<String, String>();
		
		return attributeMap;
	}
	
	/**
	 * Static, so a subclass version hides it rather than overriding it, and the class named in the
	 * call decides which one runs.
	 */
	public static SXBaseModel initWithDataDic(JsonObject dic) {
		return null;
	}
	
	public static SXBaseModel initWithResultSet(Map<String, String> resultset) {
		return null;
	}
}
