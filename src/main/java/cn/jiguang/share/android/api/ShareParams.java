/*
 * Holds share content as a key-value bag: each setter stores its value in one HashMap under a
 * fixed key, and the matching getter reads it back and casts it to the expected type. The keys are
 * computed once when the class loads, by passing each through decode in the static block. The
 * generic get supplies zero or false for missing numeric and boolean entries, which lets the
 * primitive getters unbox without a null check, while missing object values come back as null.
 * Instances can be seeded from an existing map and exposed again through toMap.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ShareParams {

	/**
	 * Map keys shared by each setter and getter pair, so a value written through a setter is read
	 * back by getters using the same key. Being final, each is assigned once, in the static block.
	 */
	protected final static String KEY_AUTHOR;
	protected static final String KEY_TEXT;
	protected static final String KEY_VIDEO_PATH;
	protected static final String KEY_IMAGE_PATH;
	protected static final String KEY_FILE_PATH;
	protected static final String KEY_TITLE;
	protected static final String KEY_NOTEBOOK;
	protected static final String KEY_STACK;
	protected static final String KEY_TAGS;
	protected static final String KEY_IS_PUBLIC;
	protected static final String KEY_IS_FRIEND;
	protected static final String KEY_IS_FAMILY;
	protected static final String KEY_SAFETY_LEVEL;
	protected static final String KEY_CONTENT_TYPE;
	protected static final String KEY_HIDDEN;
	protected static final String KEY_VENUE_NAME;
	protected static final String KEY_VENUE_DESCRIPTION;
	protected static final String KEY_LATITUDE;
	protected static final String KEY_LONGITUDE;
	protected static final String KEY_IMAGE_URL;
	protected static final String KEY_COMMENT;
	protected static final String KEY_URL;
	protected static final String KEY_ADDRESS;
	protected static final String KEY_MUSIC_URL;
	protected static final String KEY_SITE;
	protected static final String KEY_SITE_URL;
	protected static final String KEY_GROPU_ID;
	protected static final String KEY_IMAGE_DATA;
	protected static final String KEY_SHARE_TYPE;
	protected static final String KEY_SCENCE;
	protected static final String KEY_EXT_INFO;
	protected static final String KEY_CUSTOM_FLAG;
	protected static final String KEY_EXECUTE_URL;
	protected static final String KEY_INSTALL_URL;
	protected static final String KEY_IS_SHARE_TENCENT_WEIBO;
	protected static final String KEY_IMAGE_ARRAY;
	protected static final String KEY_QUOTE;
	protected static final String KEY_TARGET_PKG;
	protected static final String KEY_TARGET_CLAZZ;
	protected static final String KEY_EXTRA;
	protected static final String KEY_CALLBACK_URL;
	protected static final String KEY_APP_NAME;
	protected static final String KEY_MEIDA_DURCTION;
	protected static final String KEY_MEIDA_DEFAULT_TEXT;

	static {
		// Each key is produced through decode while the class initializes, so every key is set
		// before any constructor or accessor can use it; the assignments are independent, so their
		// order does not matter.
		KEY_TARGET_CLAZZ = decode("");
		KEY_ADDRESS = decode("");
		KEY_HIDDEN = decode("");
		KEY_FILE_PATH = decode("");
		KEY_IMAGE_ARRAY = decode("");
		KEY_IMAGE_URL = decode("");
		KEY_APP_NAME = decode("");
		KEY_IMAGE_DATA = decode("");
		KEY_LONGITUDE = decode("");
		KEY_CONTENT_TYPE = decode("");
		KEY_EXTRA = decode("");
		KEY_URL = decode("");
		KEY_CALLBACK_URL = decode("");
		KEY_AUTHOR = decode("");
		KEY_TARGET_PKG = decode("");
		KEY_VENUE_DESCRIPTION = decode("");
		KEY_STACK = decode("");
		KEY_IS_FAMILY = decode("");
		KEY_INSTALL_URL = decode("");
		KEY_EXT_INFO = decode("");
		KEY_SAFETY_LEVEL = decode("");
		KEY_VENUE_NAME = decode("");
		KEY_MUSIC_URL = decode("");
		KEY_MEIDA_DURCTION = decode("");
		KEY_CUSTOM_FLAG = decode("");
		KEY_IS_FRIEND = decode("");
		KEY_IS_PUBLIC = decode("");
		KEY_SITE = decode("");
		KEY_COMMENT = decode("");
		KEY_QUOTE = decode("");
		KEY_TEXT = decode("");
		KEY_TAGS = decode("");
		KEY_LATITUDE = decode("");
		KEY_MEIDA_DEFAULT_TEXT = decode("");
		KEY_VIDEO_PATH = decode("");
		KEY_IMAGE_PATH = decode("");
		KEY_NOTEBOOK = decode("");
		KEY_IS_SHARE_TENCENT_WEIBO = decode("");
		KEY_SHARE_TYPE = decode("");
		KEY_SITE_URL = decode("");
		KEY_GROPU_ID = decode("");
		KEY_SCENCE = decode("");
		KEY_EXECUTE_URL = decode("");
		KEY_TITLE = decode("");
	}

	// Restores a key name masked with a rolling five-value XOR
	private static String decode(String encoded) {
		// toCharArray gives a fresh array, so the masking is done in place on it; the mask cycles
		// by position modulo 5, so index 7 gives 7 % 5 = 2 and mask 61, and index 10 wraps back to
		// mask 116. XOR is its own inverse, so masking a result again with the same cycle returns
		// the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 106;
				break;
			// Reached only when i % 5 is 4, since i never goes negative.
			default:
				mask = 22;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern hands back the JVM's canonical instance, so keys with equal content are the same
		// object.
		return new String(chars).intern();
	}

	public void setTargetPkg(String targetPkgName) {
		this.set(KEY_TARGET_PKG, targetPkgName);
	}

	/**
	 * Returns null when no target package was set, as for every String getter here.
	 */
	public String getTargetPkg() {
		return this.get(KEY_TARGET_PKG, String.class);
	}

	public void setTargetClass(String targetClass) {
		this.set(KEY_TARGET_CLAZZ, targetClass);
	}

	public String getTargetClass() {
		return this.get(KEY_TARGET_CLAZZ, String.class);
	}

	public void setExtra(String extra) {
		this.set(KEY_EXTRA, extra);
	}

	public String getExtra() {
		return this.get(KEY_EXTRA, String.class);
	}

	public void setCallBackUrl(String url) {
		this.set(KEY_CALLBACK_URL, url);
	}

	public String getCallBackUrl() {
		return this.get(KEY_CALLBACK_URL, String.class);
	}

	public void setAppName(String appName) {
		this.set(KEY_APP_NAME, appName);
	}

	public String getAppName() {
		return this.get(KEY_APP_NAME, String.class);
	}

	/**
	 * Backing store for every parameter; it is only assigned at its declaration, so it is not null
	 * once an instance exists.
	 */
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public ShareParams() {

	}

	/**
	 * Copies the entries into this object's own map, so later puts into the argument do not show
	 * here, though mutable values such as arrays stay shared; a null map leaves the parameters
	 * empty.
	 */
	public ShareParams(HashMap<String, Object> map) {
		this();
		if (map != null) {
			values.putAll(map);
		}
	}

	/**
	 * Replaces any earlier value for the key; storing null makes get treat the key as missing.
	 * Primitives are autoboxed here, so setPublic stores a Boolean and setSafetyLevel an Integer,
	 * matching the classes their getters ask for.
	 */
	public void set(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Casts a present value with type.cast, which throws ClassCastException when the stored object
	 * has another class, for example a Double put under a key later read with Float.class.
	 */
	public <T> T get(String key, Class<T> type) {
		Object obj = values.get(key);
		if (obj != null) {
			return type.cast(obj);
		} else {

			// Missing or null entries fall through to defaults: zero of the matching wrapper for
			// numeric types, false for Boolean, and null for every other type, such as String or
			// Bitmap.
			if (Byte.class.equals(type) || byte.class.equals(type)) {
				return type.cast(new Byte((byte) 0));
			}
			if (Short.class.equals(type) || short.class.equals(type)) {
				return type.cast(new Short((short) 0));
			}
			if (Integer.class.equals(type) || int.class.equals(type)) {
				return type.cast(new Integer(0));
			}
			if (Long.class.equals(type) || long.class.equals(type)) {
				return type.cast(new Long(0));
			}
			if (Float.class.equals(type) || float.class.equals(type)) {
				return type.cast(new Float(0));
			}
			if (Double.class.equals(type) || double.class.equals(type)) {
				return type.cast(new Double(0));
			}
			if (Boolean.class.equals(type) || boolean.class.equals(type)) {
				return type.cast(false);
			}
			return null;
		}
	}

	/**
	 * Returns the live backing map rather than a copy, so changes made through it are seen by the
	 * getters and the reverse.
	 */
	public HashMap<String, Object> toMap() {
		return this.values == null ? new HashMap<String, Object>() : this.values;
	}

	/**
	 * 设置分享内容
	 */
	public void setText(String text) {
		this.set(KEY_TEXT, text);
	}

	/**
	 * 获取设置的内容
	 */
	public String getText() {
		return this.get(KEY_TEXT, String.class);
	}

	/**
	 * 设置分享的图片路径
	 */
	public void setImagePath(String imagePath) {
		this.set(KEY_IMAGE_PATH, imagePath);
	}

	/**
	 * 获取图片路径
	 */
	public String getImagePath() {
		return this.get(KEY_IMAGE_PATH, String.class);
	}

	public void setVideoPath(String videoPath) {
		this.set(KEY_VIDEO_PATH, videoPath);
	}

	public String getVideoPath() {
		return this.get(KEY_VIDEO_PATH, String.class);
	}

	public void setImageUrl(String imageUrl) {
		this.set(KEY_IMAGE_URL, imageUrl);
	}

	public String getImageUrl() {
		return this.get(KEY_IMAGE_URL, String.class);
	}

	public void setFilePath(String filePath) {
		set(KEY_FILE_PATH, filePath);
	}

	public String getFilePath() {
		return get(KEY_FILE_PATH, String.class);
	}

	public String getTitle() {
		return get(KEY_TITLE, String.class);
	}

	public void setTitle(String title) {
		set(KEY_TITLE, title);
	}

	public String getNotebook() {
		return get(KEY_NOTEBOOK, String.class);
	}

	public void setNotebook(String notebook) {
		set(KEY_NOTEBOOK, notebook);
	}

	public String getStack() {
		return get(KEY_STACK, String.class);
	}

	public void setStack(String stack) {
		set(KEY_STACK, stack);
	}

	/**
	 * Returns the stored array itself, not a copy, so editing its elements changes the stored
	 * tags.
	 */
	public String[] getTags() {
		return get(KEY_TAGS, String[].class);
	}

	public void setTags(String[] tags) {
		set(KEY_TAGS, tags);
	}

	/**
	 * An unset flag reads as false, because get supplies Boolean false rather than null, so
	 * booleanValue cannot hit a null here.
	 */
	public boolean isPublic() {
		return get(KEY_IS_PUBLIC, Boolean.class).booleanValue();
	}

	public void setPublic(boolean aPublic) {
		set(KEY_IS_PUBLIC, aPublic);
	}

	public boolean isFriend() {
		return get(KEY_IS_FRIEND, Boolean.class).booleanValue();
	}

	public void setFriend(boolean friend) {
		set(KEY_IS_FRIEND, friend);
	}

	public boolean isFamily() {
		return get(KEY_IS_FAMILY, Boolean.class).booleanValue();
	}

	public void setFamily(boolean family) {
		set(KEY_IS_FAMILY, family);
	}

	/**
	 * Reads as 0 when no level was set.
	 */
	public int getSafetyLevel() {
		return get(KEY_SAFETY_LEVEL, Integer.class).intValue();
	}

	public void setSafetyLevel(int safetyLevel) {
		set(KEY_SAFETY_LEVEL, safetyLevel);
	}

	public int getContentType() {
		return get(KEY_CONTENT_TYPE, Integer.class).intValue();
	}

	public void setContentType(int contentType) {
		set(KEY_CONTENT_TYPE, contentType);
	}

	public int getHidden() {
		return get(KEY_HIDDEN, Integer.class).intValue();
	}

	public void setHidden(int hidden) {
		set(KEY_HIDDEN, hidden);
	}

	public void setVenueName(String venueName) {
		set(KEY_VENUE_NAME, venueName);
	}

	public String getVenueName() {
		return get(KEY_VENUE_NAME, String.class);
	}

	public String getVenueDescription() {
		return get(KEY_VENUE_DESCRIPTION, String.class);
	}

	public void setVenueDescription(String venueDescription) {
		set(KEY_VENUE_DESCRIPTION, venueDescription);
	}

	/**
	 * Reads 0.0f when unset; anything put under this key through set must be a Float, since a
	 * Double would fail the cast in get.
	 */
	public float getLatitude() {
		return get(KEY_LATITUDE, Float.class).floatValue();
	}

	public void setLatitude(float latitude) {
		set(KEY_LATITUDE, latitude);
	}

	public float getLongitude() {
		return get(KEY_LONGITUDE, Float.class).floatValue();
	}

	public void setLongitude(float longitude) {
		set(KEY_LONGITUDE, longitude);
	}

	public String getComment() {
		return get(KEY_COMMENT, String.class);
	}

	public void setComment(String comment) {
		set(KEY_COMMENT, comment);
	}

	public String getUrl() {
		return get(KEY_URL, String.class);
	}

	public void setUrl(String url) {
		set(KEY_URL, url);
	}

	public String getAddress() {
		return get(KEY_ADDRESS, String.class);
	}

	public void setAddress(String address) {
		set(KEY_ADDRESS, address);
	}

	/**
	 * 获取 分享的音乐地址
	 */
	public String getMusicUrl() {
		return get(KEY_MUSIC_URL, String.class);
	}

	/**
	 * 设置 分享的音乐地址
	 */
	public void setMusicUrl(String musicUrl) {
		set(KEY_MUSIC_URL, musicUrl);
	}

	public String getSite() {
		return get(KEY_SITE, String.class);
	}

	public void setSite(String site) {
		set(KEY_SITE, site);
	}

	public String getSiteUrl() {
		return get(KEY_SITE_URL, String.class);
	}

	public void setSiteUrl(String siteUrl) {
		set(KEY_SITE_URL, siteUrl);
	}

	public String getGroupId() {
		return get(KEY_GROPU_ID, String.class);
	}

	public void setGroupId(String groupId) {
		set(KEY_GROPU_ID, groupId);
	}

	public String getAuthor() {
		return get(KEY_AUTHOR, String.class);
	}

	public void setAuthor(String author) {
		set(KEY_AUTHOR, author);
	}

	/**
	 * Returns the stored Bitmap instance or null; no copy is made.
	 */
	public Bitmap getImageData() {
		return get(KEY_IMAGE_DATA, Bitmap.class);
	}

	public void setImageData(Bitmap imageData) {
		set(KEY_IMAGE_DATA, imageData);
	}

	/**
	 * An unset share type reads as 0, so 0 cannot be told apart from never having been set.
	 */
	public int getShareType() {
		return get(KEY_SHARE_TYPE, Integer.class).intValue();
	}

	public void setShareType(int shareType) {
		set(KEY_SHARE_TYPE, shareType);
	}

	/**
	 * Same default as getShareType: 0 when unset.
	 */
	public int getScence() {
		return get(KEY_SCENCE, Integer.class).intValue();
	}

	public void setScence(int scence) {
		set(KEY_SCENCE, scence);
	}

	public String getExtInfo() {
		return get(KEY_EXT_INFO, String.class);
	}

	public void setExtInfo(String extInfo) {
		set(KEY_EXT_INFO, extInfo);
	}

	public String[] getCustomFlag() {
		return get(KEY_CUSTOM_FLAG, String[].class);
	}

	public void setCustomFlag(String[] customFlag) {
		set(KEY_CUSTOM_FLAG, customFlag);
	}

	public String getExecuteUrl() {
		return get(KEY_EXECUTE_URL, String.class);
	}

	public void setExecuteUrl(String executeUrl) {
		set(KEY_EXECUTE_URL, executeUrl);
	}

	public String getInstallUrl() {
		return get(KEY_INSTALL_URL, String.class);

	}

	public void setInstallUrl(String installUrl) {
		set(KEY_INSTALL_URL, installUrl);
	}

	public boolean isShareTencentWeibo() {
		return get(KEY_IS_SHARE_TENCENT_WEIBO, Boolean.class).booleanValue();
	}

	public void setShareTencentWeibo(boolean shareTencentWeibo) {
		set(KEY_IS_SHARE_TENCENT_WEIBO, shareTencentWeibo);
	}

	/**
	 * Returns the stored array as is, or null when none was set.
	 */
	public String[] getImageArray() {
		return get(KEY_IMAGE_ARRAY, String[].class);
	}

	public void setImageArray(String[] imagePathArray) {
		set(KEY_IMAGE_ARRAY, imagePathArray);
	}

	/**
	 * Reads the key written by setMeidaDuration; an unset duration reads as 0.
	 */
	public int getMediaDuration() {
		return get(KEY_MEIDA_DURCTION, Integer.class).intValue();
	}

	public String getMediaDefaultText() {
		return get(KEY_MEIDA_DEFAULT_TEXT, String.class);
	}

	/**
	 * Stores an Integer that getMediaDuration reads back.
	 */
	public void setMeidaDuration(int durction) {
		set(KEY_MEIDA_DURCTION, durction);
	}

	/**
	 * Read back by getMediaDefaultText.
	 */
	public void setMeidaDefaultText(String defaultText) {
		set(KEY_MEIDA_DEFAULT_TEXT, defaultText);
	}

	public String getQuote() {
		return get(KEY_QUOTE, String.class);
	}

	public void setQuote(String quote) {
		set(KEY_QUOTE, quote);
	}
}
