/*
 * Looks up a single key in the config.properties asset, opening and parsing the whole file again
 * on every call instead of caching it.
 */
package sun.geoffery.libaray.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置项。
 */
public class ConfigUtils {
	private static final String CONFIG_FILE = "config.properties";

	/**
	 * 返回 key 对应的值；文件或配置项不存在时返回 null。
	 */
	public static String getValue(Context context, String key) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset gives null, the same result as a key that is absent.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return props.getProperty(key);
	}
}
