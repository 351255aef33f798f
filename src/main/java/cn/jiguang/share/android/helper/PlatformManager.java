/*
 * Keeps the set of share platform objects built from per-platform configuration. The constructor
 * starts a dedicated HandlerThread and posts one load message to it, so configuration is read and
 * platforms are created off the caller's thread. Until that message has run, getPlatforms returns
 * an empty list and getPlatform returns null. reload runs on that thread: it fills configs from an
 * assets XML file or from a supplied map, then rebuilds the platform list and name index. reload
 * and the three getters lock this manager, so readers see either the old state or the fully
 * rebuilt one.
 */
package cn.jiguang.share.android.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.android.utils.Logger;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlatformManager {
	private ArrayList<Platform> platforms;
	/**
	 * Maps a platform name to that platform's attribute key/value pairs; loadConfigs adds or
	 * replaces entries but never removes any.
	 */
	HashMap<String, HashMap<String, String>> configs;
	/**
	 * Maps each built platform's getName to its instance, refilled from platforms in
	 * buildPlatforms.
	 */
	private HashMap<String, Platform> platformsByName;
	private int state;
	private Context context;
	private Handler handler;
	private final HandlerThread thread;
	private String appKey;

	public PlatformManager(Context context, String appKey, PlatformConfig platformconfig) {
		this.context = context.getApplicationContext();
		this.appKey = appKey;
		this.platforms = new ArrayList<Platform>();
		this.configs = new HashMap<String, HashMap<String, String>>();
		this.platformsByName = new HashMap<String, Platform>();
		this.state = 0;
		// The thread must be started before getLooper is called, because getLooper returns null
		// for a thread that is not alive.
		this.thread = new HandlerThread(strings[0]);
		this.thread.start();
		this.handler = new PlatformHandler(this, thread.getLooper());
		Message msg = this.handler.obtainMessage(1);
		// A supplied PlatformConfig selects load type 2, which merges its map; without one, type 1
		// reads the XML asset instead.
		if (null != platformconfig) {
			HashMap<String, HashMap<String, String>> config = platformconfig.getPlatformconfigs();
			msg.arg1 = 2;
			msg.obj = config;
		} else {
			msg.arg1 = 1;
		}
		this.handler.sendMessage(msg);
	}

	/**
	 * Holding the monitor across both steps keeps getters from seeing updated configs while
	 * platforms are not yet rebuilt.
	 */
	synchronized void reload(int type, HashMap<String, HashMap<String, String>> config) {
		this.loadConfigs(type, config);
		this.buildPlatforms();
	}

	final void init() {
	}

	/**
	 * Matches against enum constant names from name(), not getPlatformName, and is case-sensitive;
	 * null or empty input returns false.
	 */
	public boolean isValidPlatform(String platName) {
		if (!TextUtils.isEmpty(platName)) {
			for (PlatformType type : PlatformType.values()) {
				if (null != type && type.name().equals(platName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Does nothing when configs is empty, so a failed load keeps the previous platforms; otherwise
	 * both collections are cleared and rebuilt.
	 */
	private void buildPlatforms() {
		if ((null != configs) && (!configs.isEmpty())) {
			this.platforms.clear();
			this.platformsByName.clear();
			// Several PlatformType constants may share one platform name; grouping them lets one
			// config entry create one instance per constant, so two constants with the same name
			// yield two platforms.
			HashMap<String, ArrayList<PlatformType>> collection = new HashMap<String, ArrayList<PlatformType>>();
			for (PlatformType type : PlatformType.values()) {
				if (null != type) {
					ArrayList<PlatformType> list = collection.get(type.getPlatformName());
					if (list == null) {
						list = new ArrayList<PlatformType>();
					}
					list.add(type);
					collection.put(type.getPlatformName(), list);
				}
			}
			// Config keys with no matching platform name are skipped, and the build order follows
			// HashMap iteration, which is unspecified.
			Iterator<Map.Entry<String, HashMap<String, String>>> iterator = this.configs.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, HashMap<String, String>> item = iterator.next();
				if (null != item) {
					String platName = item.getKey();
					if (!TextUtils.isEmpty(platName)) {
						if (collection.containsKey(platName)) {
							ArrayList<PlatformType> list = collection.get(platName);
							if (null == list) {
								continue;
							}

							boolean tolog = true;
							for (int i = 0; i < list.size(); i++) {
								PlatformType plattype = list.get(i);
								if (plattype == null) {
									continue;
								}
								String className = plattype.getClassName();
								int type = plattype.getType();
								try {
									// getConstructor finds only public constructors, so each class
									// needs a public constructor taking a Context.
									Constructor<?> c = Class.forName(className).getConstructor(Context.class);
									c.setAccessible(true);
									Object obj = c.newInstance(context);
									// Instances that are not AbsPlatform are dropped without any
									// log.
									if (null != obj && obj instanceof AbsPlatform) {

										((AbsPlatform) obj).setType(type);
										this.platforms.add((Platform) obj);
										// Logs once per platform name even when several constants
										// are instantiated for it.
										if (tolog) {
											Logger.dd(strings[0], strings[5] + platName + strings[1]);
											tolog = false;
										}
									}
								} catch (Throwable t) {
									Logger.e(strings[0], strings[2] + t);
									Logger.ee(strings[0], platName + strings[4] + platName.toLowerCase() + strings[3]);
									// The first failure skips the remaining constants of this
									// platform name, but instances already added stay, and later
									// config entries are still processed.
									break;
								}
							}
							// Re-indexes the whole list after each name; a later platform with the
							// same getName replaces the earlier one in the map, though both stay
							// in platforms.
							for (Platform plat : this.platforms) {
								this.platformsByName.put(plat.getName(), plat);
							}

						}
					}
				}
			}
		}

	}

	public synchronized List<Platform> getPlatforms() {
		// Returns a copy, so callers can iterate or change it without holding the lock or touching
		// the manager's list.
		return new ArrayList<Platform>(this.platforms);
	}

	public synchronized Platform getPlatform(String name) {
		return this.platformsByName.get(name);
	}

	/**
	 * Returns null when either the platform or the key is absent.
	 */
	public synchronized String getConfigValue(String platName, String key) {
		HashMap<String, String> fields = this.configs.get(platName);
		if (null != fields) {
			return fields.get(key);
		}
		return null;
	}

	/**
	 * The parameter shadows the field: only the else branch reads it, and all writes go to
	 * this.configs.
	 */
	private void loadConfigs(int type, HashMap<String, HashMap<String, String>> configs) {
		Logger.dd(strings[0], strings[8] + type);
		if (type == 1) {
			InputStream ins = null;
			try {
				// 读取文件
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xmlPullParser = factory.newPullParser();
				try {
					// Falls back to a second asset name if the first cannot be opened; if that
					// also fails, the outer catch logs and returns.
					ins = context.getAssets().open(strings[6]);
				} catch (Throwable t) {
					ins = context.getAssets().open(strings[9]);
				}
				xmlPullParser.setInput(ins, strings[7]);
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// Each start tag, the root included, becomes an entry keyed by tag name with
					// trimmed attribute values; nesting is flattened, and a repeated tag name
					// replaces the earlier entry.
					if (eventType == XmlPullParser.START_TAG) {
						String tag = xmlPullParser.getName();
						HashMap<String, String> data = new HashMap<String, String>();
						int attCount = xmlPullParser.getAttributeCount();
						for (int i = 0; i < attCount; i++) {
							data.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i).trim());
						}
						this.configs.put(tag, data);
					}
					eventType = xmlPullParser.next();
				}
			} catch (Throwable t) {
				// Entries stored before the error stay in configs, and the finally block still
				// closes the stream.
				Logger.ee(strings[0], strings[11] + t.getMessage());
				return;
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (Throwable t) {
					}
				}
			}
		} else {
			// Every type other than 1 takes this branch.
			if ((null == configs) || (configs.isEmpty())) {
				Logger.ee(strings[0], strings[10]);
				return;
			}
			Iterator<String> iterator = configs.keySet().iterator();
			while (iterator.hasNext()) {
				String platName = iterator.next();
				// Keys already present win and supplied entries only fill gaps, so a reload with
				// changed values for an existing name does not update it.
				if (!this.configs.containsKey(platName)) {
					this.configs.put(platName, configs.get(platName));
				}
			}
		}
	}

	private static final String[] strings;

	// strings are stored XOR-encoded and decoded once when the class loads
	static {
		// Each character is XORed with a key picked by its index modulo 5 from five fixed values;
		// index 7 gives 7 % 5 = 2 and so key 95. Each result is interned.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 126;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
