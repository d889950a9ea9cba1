/* Stand-in for the game SDK core's settings: reads ysdkconf.ini from the app's assets, where a
 * JVM system property of the same name wins. */
package com.tencent.ysdk.framework.config;

import android.content.Context;

import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.libware.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {

	public static String getValue(String key) {
		Properties properties = new Properties();
		Context context = FrameworkContext.getInstance().getContext();
		if (context != null) {
			try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
				properties.load(in);
			} catch (IOException e) {
				Logger.error("YSDK_Config", "ysdkconf.ini not read: " + e);
			}
		}
		return System.getProperty(key, properties.getProperty(key));
	}

	public static boolean isSwitchEnabled(String key, boolean defaultValue) {
		String value = getValue(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
