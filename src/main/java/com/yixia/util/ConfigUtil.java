/*
 * Reads deployment settings from a properties file packaged on the classpath under /assets and
 * holds the key names used to look them up; nothing is cached, so every call rereads the file.
 */
package com.yixia.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

	public final static String TTK_DEVELOPER_MODE = "developer_mode";
	public final static String TTK_PRODUCTT = "product"; 
	public final static String TTK_DEVELOPER = "developer";
	public final static String TTK_PRODUCT_ENVIRONMENT = "product_environment";
	public final static String TTK_LOCALE_ENVIRONMENT = "local_environment";
	public final static String TTK_TEST_ENVIRONMENT = "test_environment";
	public final static String TTK_PACK_TIME = "pack_time";
	public final static String TTK_LOCALE = "locale";
	public final static String YIXIA_CONFIG_FILE  = "yixiaConfig.properties";
	public final static String INKASH_DATABASE_VERSION = "database_version";
  	
	/**
	 * Opens /assets/yixiaConfig.properties as a classpath resource and loads it; an IOException is
	 * printed and the possibly empty properties are still returned, and the stream is closed in
	 * finally either way.
	 */
	public static Properties getEnvrionmentConfigProperties(){
		Properties properties = new Properties();
		InputStream inputStream = ConfigUtil.class.getResourceAsStream("/assets/"+ YIXIA_CONFIG_FILE);
		try {
			properties.load(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
	
	public static int getDatabaseVersion(){
		// Throws NumberFormatException when database_version is absent, because getProperty then
		// returns null.
		return Integer.parseInt(getEnvrionmentConfigProperties().getProperty(INKASH_DATABASE_VERSION));
	}
	
}
