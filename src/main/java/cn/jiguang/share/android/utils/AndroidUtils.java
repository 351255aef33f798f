/*
 * Static helpers for an Android app: resource-ID lookup by type and name, URL parameter parsing
 * into Bundles, network and manifest checks, stream reading, and a few UI conversions. The static
 * initializer fills a 19-entry string table once at class load, and the other methods read
 * resource types, a reflective method name and message parts from it by fixed index. Every typed
 * resource getter funnels into getResId, which tries the optional reflective delegate before
 * falling back to the platform lookup. Apart from that shared delegate field, the methods keep no
 * state between calls.
 */
package cn.jiguang.share.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class AndroidUtils {

	/**
	 * Filled once by the static initializer and then only read; every index from 0 to 18 is used
	 * as a fixed constant by the methods below.
	 */
	private static final String[] strings;
	/**
	 * Optional object consulted first by getResId; while it is null, lookups go straight to the
	 * package's own resources.
	 */
	private static Object resourceDelegate;
	static {
		// Decodes the XOR-obfuscated string table
		String[] b = new String[19];
		int i = 0;
		String s = "";
		int j = -1;
		// Each pass XORs every character of s with a key picked by its position mod 5 (2, 17, 125,
		// 24, 53 repeating), then the switch on j stores the result and moves to the next slot.
		while(true) {
			char[] chars = s.toCharArray();
			for(int n = 0; n < chars.length; n++) {
				int key;
				switch(n % 5) {
				case 0: {
					key = 2;
					break;
				}
				case 1: {
					key = 17;
					break;
				}
				case 2: {
					key = 125;
					break;
				}
				case 3: {
					key = 24;
					break;
				}
				default: {
					key = 53;
					break;
				}
				}
				chars[n] = (char)(chars[n] ^ key);
			}
			String s3 = new String(chars).intern();
			// j starts at -1, so the default branch writes slot 0 and case k writes slot k+1; case
			// 17 writes slot 18 and ends the loop with all 19 slots set.
			switch(j) {
			default: {
				b[i] = s3;
				s = "";
				i = 1;
				j = 0;
				continue;
			}
			case 0: {
				b[i] = s3;
				s = "";
				++i;
				j = 1;
				continue;
			}
			case 1: {
				b[i] = s3;
				s = "";
				++i;
				j = 2;
				continue;
			}
			case 2: {
				b[i] = s3;
				s = "";
				++i;
				j = 3;
				continue;
			}
			case 3: {
				b[i] = s3;
				s = "";
				++i;
				j = 4;
				continue;
			}
			case 4: {
				b[i] = s3;
				s = "";
				++i;
				j = 5;
				continue;
			}
			case 5: {
				b[i] = s3;
				s = "";
				++i;
				j = 6;
				continue;
			}
			case 6: {
				b[i] = s3;
				s = "";
				++i;
				j = 7;
				continue;
			}
			case 7: {
				b[i] = s3;
				s = "";
				++i;
				j = 8;
				continue;
			}
			case 8: {
				b[i] = s3;
				s = "";
				++i;
				j = 9;
				continue;
			}
			case 9: {
				b[i] = s3;
				s = "";
				++i;
				j = 10;
				continue;
			}
			case 10: {
				b[i] = s3;
				s = "";
				++i;
				j = 11;
				continue;
			}
			case 11: {
				b[i] = s3;
				s = "";
				++i;
				j = 12;
				continue;
			}
			case 12: {
				b[i] = s3;
				s = "";
				++i;
				j = 13;
				continue;
			}
			case 13: {
				b[i] = s3;
				s = "";
				++i;
				j = 14;
				continue;
			}
			case 14: {
				b[i] = s3;
				s = "";
				++i;
				j = 15;
				continue;
			}
			case 15: {
				b[i] = s3;
				s = "";
				++i;
				j = 16;
				continue;
			}
			case 16: {
				b[i] = s3;
				s = "";
				++i;
				j = 17;
				continue;
			}
			case 17: {
				b[i] = s3;
				break;
			}
			}
			break;
		}
		strings = b;
	}

	public static int getResId(Context context, String R_type, String R_name) {
		// Null context or empty type or name returns 0 rather than throwing.
		if(context == null || TextUtils.isEmpty(R_type) || TextUtils.isEmpty(R_name)) {
			return 0;
		}

		int resId = 0;
		// A positive delegate result is kept as is; any failure in the reflective call is
		// swallowed and leaves resId at 0, so the fallback runs.
		if(resourceDelegate != null) {
			try {
				Method m = resourceDelegate.getClass().getMethod(strings[18], Context.class, String.class, String.class);
				m.setAccessible(true);
				resId = (Integer)m.invoke(resourceDelegate, context, R_type, R_name);
			} catch (Throwable e) {

			}
		}
		if (resId <= 0) {
			String pkgName = context.getPackageName();
			if (TextUtils.isEmpty(pkgName)) {
				return resId;
			}
			if (resId <= 0) {
				// getIdentifier returns 0 when nothing matches, which drives the lowercase retry
				// and the error print below.
				resId = context.getResources().getIdentifier(R_name, R_type, pkgName);
				if(resId <= 0) { //小写尝试
					resId = context.getResources().getIdentifier(R_name.toLowerCase(), R_type, pkgName);
				}
			}
			if (resId <= 0) {
				System.err.println(strings[17]+R_type+strings[16]+R_name+"");
			}
		}
		return resId;
	}

	public static int getBitmapRes(Context context, String name) {
		// Each typed getter only fixes the type argument from the string table, so all of them
		// share getResId's null, empty and fallback rules.
		return getResId(context, strings[10], name);
	}

	public static int getStringRes(Context context, String name) {
		return getResId(context, strings[0], name);
	}

	public static int getStringArrayRes(Context context, String name) {
		return getResId(context, strings[15], name);
	}

	public static int getLayoutRes(Context context, String name) {
		return getResId(context, strings[14], name);
	}

	public static int getStyleRes(Context context, String name) {
		return getResId(context, strings[7], name);
	}

	public static int getIdRes(Context context, String name) {
		return getResId(context, strings[6], name);
	}

	public static int getColorRes(Context context, String name) {
		return getResId(context, strings[8], name);
	}

	public static int getRawRes(Context context, String name) {
		return getResId(context, strings[11], name);
	}

	public static int getPluralsRes(Context context, String name) {
		return getResId(context, strings[13], name);
	}

	public static int getAnimRes(Context context, String name) {
		return getResId(context, strings[1], name);
	}

	/**
	 * Parse a URL query and fragment parameters into a map of name-value
	 * pairs
	 *
	 * @param url the URL to parse
	 * @return a map of parsed keys and values
	 */
	public static Bundle urlToBundle(String url) {
		// Find the beginning of the URL parameters. It can either be in the
		// "query" part of the URL (before #) or in the fragment part (after #)
		int ix = url.indexOf(strings[5]);
		// url must be non-null: indexOf runs before the try, so null throws instead of yielding an
		// empty Bundle.
		if (ix >= 0) {
			url = strings[4] + url.substring(ix + 1);
		} else {
			url = strings[4] + url;
		}

		// Any parse failure, such as a malformed URL, returns an empty Bundle rather than
		// propagating.
		try {
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			// putAll copies fragment pairs over query pairs, so a name present in both keeps the
			// fragment's value.
			b.putAll(decodeUrl(u.getRef()));
			return b;

		} catch (Throwable e) {
			return new Bundle();
		}
	}

	/**
	 * Parse a URL query and fragment parameters into a key-value bundle.
	 *
	 * @param s the URL to parse
	 * @return a dictionary bundle of keys and values
	 */
	public static Bundle decodeUrl(String s) {
		// A null input yields an empty Bundle.
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("");
			for (String parameter : array) {
				String v[] = parameter.split("");
				// A piece with no second part is stored with an empty value; a repeated name keeps
				// only the last value put.
				if (v.length >= 2 && v[1] != null) {
					params.putString(URLDecoder.decode(v[0]),
							URLDecoder.decode(v[1]));
				} else {
					params.putString(URLDecoder.decode(v[0]), "");
				}
			}
		}
		return params;
	}

	/**
	 * Convert a bundle to a map of name-value pairs
	 *
	 * @return a map of parsed keys and values
	 */
	public static HashMap<String, Object> bundleToMap(Bundle bundle) {
		// Null maps to null, not to an empty map; values are copied as the Bundle holds them,
		// without conversion.
		if(bundle == null) {
			return null;
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<String> set = bundle.keySet();
		for (String key : set) {
			map.put(key, bundle.get(key));
		}

		return map;
	}

	/**
	 * 判断网络是否已经连接
	 */
	public static boolean isConnected(Context context) {
		// Any exception, for example from a null context, is printed and reported as not
		// connected.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(strings[12]);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// 当前网络是连接的
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 从输入流中读取数据
	 */
	public static byte[] readInputStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies in 1024-byte chunks until read returns -1; a short read writes only the bytes
		// actually read.
		while( (len= inStream.read(buffer)) != -1 ){
			outStream.write(buffer, 0, len);
		}
		// Closes the caller's stream on success, so it cannot be read again afterwards.
		inStream.close();
		return outStream.toByteArray();
	}

	public static String arrayToString(String[] array) {
		String result = "";
		// A null array yields an empty string.
		if (array != null) {
			for(int i = 0; i < array.length; i++) {
				if(i == array.length - 1) {
					result += array[i];
				} else {
					result += array[i] + "";
				}
			}
		}
		return result;
	}

	/**
	 * 检查当前 Activity 是否定义在当前 App Manifest 中。
	 */
	public static boolean hasActivity(Context context,String activityName) {
		// Any throw, for example from a null context, yields false instead of propagating.
		try {
			return hasActivity(context, context.getPackageName(), activityName);
		} catch(Throwable e) {

		}
		return false;
	}

	/**
	 * 检查某个 Activity 是否定义在某个包的 Manifest 中。
	 */
	public static boolean hasActivity(Context context,String packageName,String activityName) {
		try {
			// getActivityInfo throws when the component is not declared in that package, so
			// reaching the return means it exists.
			context.getPackageManager().getActivityInfo(
					new ComponentName(packageName,activityName), PackageManager.GET_META_DATA);
			return true;
		} catch(Throwable e) {
			Logger.ww(strings[3], strings[2] + e.getMessage());
			return false;
		}
	}

	/**
	 * 检查某个包的 Manifest 中是否有某个 provider。
	 */
	public static boolean hasContentProvider(Context context, String text) {
		try {
			PackageManager packageManager = context.getPackageManager();
			if(packageManager == null) {
				return false;
			}

			// resolveContentProvider returns null when no provider is registered under that
			// authority, which falls through to false.
			ProviderInfo provider = packageManager.resolveContentProvider(text, 0);
			if(provider != null) {
				return true;
			}
		} catch (Throwable e) {
			Logger.ww(strings[3], strings[9] + e.getMessage());
		}
		return false;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	/**
	 * 彩色文字
	 * @param normal 普通文字颜色
	 * @param pressed 点击时文字颜色
	 * @return 彩色文字
	 */
	public static ColorStateList createColorStateList(int normal, int pressed) {
		// colors[i] pairs with states[i], and ColorStateList uses the first matching state set, so
		// a pressed, selected or focused view gets the pressed color; only the trailing wildcard,
		// which matches anything, gives normal, so it must stay last.
		int[] colors = new int[] { pressed, pressed, pressed, normal };

		int[][] states = new int[4][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[] { android.R.attr.state_focused };
		states[3] = StateSet.WILD_CARD;

		return new ColorStateList(states, colors);
	}

}
