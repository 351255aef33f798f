/*
 * Collects and caches device and app identity details in one lazily created DeviceInfo instance.
 * The data flow is: getInstance, then init(Context) once, which fills every field and sets the
 * initialized flag, then the getters, toString or checkPermission read those fields. uuid and
 * firstStartTime are kept in a private SharedPreferences file, so they stay the same across
 * process restarts. The other fields are read fresh from the platform on each first init. Every
 * label, key, permission name and command used here comes from stringTable, which a static
 * initializer builds before any method can run.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.share.android.net.ReflectUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Deletes every match of the regex held in stringTable[1] and returns what is left. The
     * pattern is compiled again on each call, and null or empty input returns "" without touching
     * the regex.
     */
    public static String filterSpecialCharacter(String src) {
        if (TextUtils.isEmpty(src)) return "";
        Pattern p = Pattern.compile(stringTable[1]);
        Matcher m = p.matcher(src);
        return m.replaceAll("");
    }

    /**
     * Joins every field into one labelled string. Each label comes from stringTable, and most
     * values are followed by a quote character; width and height share a single label pair and
     * have no quotes.
     */
    @Override
	public String toString() {
		return stringTable[11] + appname + '\''
                + stringTable[6] + pkgname + '\''
                + stringTable[25] + signature + '\''
                + stringTable[20] + osRelease + '\''
                + stringTable[14] + model + '\''
                + stringTable[19] + baseband + '\''
                + stringTable[8] + device + '\''
                + stringTable[16] + width + stringTable[15] + height
                + stringTable[12] + androidId + '\''
                + stringTable[18] + imei + '\''
                + stringTable[21] + macAddress + '\''
                + stringTable[10] + netType + '\''
                + stringTable[27] + versionCode + stringTable[17] + versionName + '\''
                + stringTable[9] + uuid + '\''
                + stringTable[24] + soleId + '\''
                + stringTable[7] + os + '\''
                + stringTable[13] + osVersion + '\''
                + stringTable[22] + timezone + '\''
                + stringTable[28] + language + '\''
                + stringTable[26] + installTime + '\''
                + stringTable[23] + firstStartTime + '\''
                + '}';
	}
	/**
	 * The plain fields below are all filled by init; until it runs, strings stay null and numbers
	 * stay 0.
	 */
	private String model;
	private String device;
	private String baseband;
	private int width;
	private int height;
	private String androidId;
	private String imei;
	private String signature;
	private String macAddress;
	private String pkgname;
	private String osRelease;//本系统操作系统版本号
	private String netType;
	private String appname;
	private int versionCode;
	private String versionName;
	private String uuid;
	private String soleId;// 唯一身份标识
	private String os;
	private String osVersion;
	private String timezone;
	private String language;
	private String installTime;
	private String firstStartTime;

	public String getSoleId() {
		return soleId;
	}

	public void setSoleId(String soleId) {
		this.soleId = soleId;
	}

	/**
	 * Set by init to the private preferences file named by stringTable[3]; commitString writes to
	 * it only when it is non-null.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * The flag that init checks first and sets last. If init throws partway through, the flag
	 * stays false and the next init call collects everything again.
	 */
	private transient AtomicBoolean initialized = new AtomicBoolean(false);

	public boolean isInit() {
		return initialized.get();
	}

	public void setInit(boolean init) {
		initialized.set(init);
	}

	public SharedPreferences getmSharedPreferences() {
		return sharedPreferences;
	}

	public void setmSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getMac_address() {
		return macAddress;
	}

	public void setMac_address(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getAndroid_id() {
		return androidId;
	}

	public void setAndroid_id(String androidId) {
		this.androidId = androidId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOsRelease() {
		return osRelease;
	}

	public void setOsRelease(String osRelease) {
		this.osRelease = osRelease;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBaseband() {
		return baseband;
	}

	public void setBaseband(String baseband) {
		this.baseband = baseband;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public String getFirstStartTime() {
		return firstStartTime;
	}

	public void setFirstStartTime(String firstStartTime) {
		this.firstStartTime = firstStartTime;
	}

	/**
	 * 加载应用信息
	 */
	private static ApplicationInfo loadApplicationInfo(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(stringTable[3], stringTable[34], e);
		}
		return null;
	}

	// 加载包信息
	private void loadPackageInfo(Context context) {
		// Fills versionCode, versionName and installTime in that order. Any exception, for example
		// a null versionName reaching length(), is only logged, and the fields set before it keep
		// their values.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			versionCode = pi.versionCode;
			versionName = pi.versionName;
			installTime = pi.firstInstallTime + "";

			// Caps versionName at 30 characters; a 45-character name keeps only characters 0 to
			// 29.
			if (versionName.length() > 30) {
				versionName = versionName.substring(0, 30);
			}
		} catch (Exception e) {
			Logger.d(stringTable[3], stringTable[36]);
		}
	}

	//初始化
	public void init(Context context) {
			// Returns at once if already initialized or if context is null. The stored context is
			// needed later by checkPermission.
			if (isInit() || context == null) return;
			this.context = context;

			//使用原来的uuid
            sharedPreferences = context.getSharedPreferences(stringTable[3], Context.MODE_PRIVATE);
            // A stored id is reused; only on the first run, or after the preferences are cleared,
            // is a random UUID made and saved. This keeps uuid non-empty for resolveSoleId.
            uuid = sharedPreferences.getString(stringTable[43], "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
			    commitString(stringTable[43], uuid);
            }

			//使用原来的firstStartTime
			firstStartTime = sharedPreferences.getString(stringTable[44], "");
			// The first init on a device saves the current epoch milliseconds as text; later inits
			// read back that same value.
			if (TextUtils.isEmpty(firstStartTime)) {
				firstStartTime = System.currentTimeMillis() + "";
				commitString(stringTable[44], firstStartTime);
			}

			// 直接获取应用信息
			ApplicationInfo applicationInfo = loadApplicationInfo(context);
			if (null != applicationInfo) {
                PackageManager pm = context.getPackageManager();
                appname = pm.getApplicationLabel(applicationInfo).toString();
			}
            loadPackageInfo(context);

            // A missing permission yields "" for imei. The empty default passed to readMacAddress
            // also turns MAC failures into "".
            imei = getImei(context);
            macAddress = readMacAddress(context, "");

            // The signature is stored only as a hash; when the app's own package is not found,
            // signature stays null.
            String s = getSignatureChars(context);
            if (!TextUtils.isEmpty(s)) {
                signature = hashHex(s);
            }
            pkgname = context.getPackageName();

            osRelease = Build.VERSION.RELEASE;
            language = context.getResources().getConfiguration().locale.getLanguage();
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            osVersion = "" + Build.VERSION.SDK_INT;
            os = stringTable[46];
            model = Build.MODEL;
            device = Build.DEVICE;
            // The baseband value comes from a reflected lookup. stringTable[42] is the fallback
            // when that lookup fails.
            baseband = invokeReflective(context, stringTable[47], stringTable[42]);

			// Exceptions from the secure settings read are ignored, and null or empty results
			// become "". This keeps androidId non-null for resolveSoleId and toString.
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), stringTable[45]);
			} catch (Exception ignored) {
			}

			if (TextUtils.isEmpty(androidId)) {
				// 取不到androidid时置为空串
				androidId = "";
			}

			// 屏幕宽高
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The guard leaves width and height at their previous values, 0 on a first run, when
			// no display metrics are returned.
			if (dm != null) {
				width = dm.widthPixels;
				height = dm.heightPixels;
			}

			//生成soleId
			soleId = resolveSoleId();
			setInit(true);
	}

	/**
	 * 获取唯一标识。
	 * 依次使用mac地址、imei、android_id，都为空时使用uuid。
	 */
	private String resolveSoleId() {
		// Example: mac "", imei "", androidId "a1" gives "a1". When all three are empty the uuid
		// is used, and after init the uuid is never empty.
		String soleId;
        if (!TextUtils.isEmpty(macAddress)) {
            soleId = macAddress;
        } else if (!TextUtils.isEmpty(imei)) {
            soleId = imei;
        } else if (!TextUtils.isEmpty(androidId)) {
            soleId = androidId;
        } else {
            soleId = uuid;
        }
		return soleId;
	}

	/**
	 * Returns a new empty map on each call; no fields are copied into it.
	 */
	public Map<String, String> toMap() {
		return new HashMap<>();
	}

	/**
	 * Does nothing before init has set sharedPreferences. apply() writes to disk in the
	 * background, but the new value is visible to later reads from the same object at once.
	 */
	public void commitString(String key, String value) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	/**
	 * Returns a new empty JSONObject; no fields are put into it.
	 */
	public JSONObject toJson() {
		return new JSONObject();
	}

    /**
     * 尽力获取imei（需要权限）
     */
    public static String getImei(Context context) {
        // The result stays "" in three cases: the permission check fails, the device id is null,
        // or a SecurityException is thrown.
        String imei = "";

        if (canReadDeviceId(context)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(stringTable[0]);

            try {
                String deviceId = tm.getDeviceId();
                if (deviceId != null) {
                    imei = deviceId;
                }
            } catch (SecurityException e) {
                // Android 10 and newer refuse the device id to ordinary apps
            }
        }

        return imei;
    }

    /**
     * Same check as hasPermission, but with the fixed permission name stringTable[35].
     */
    private static boolean canReadDeviceId(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int result = pm.checkPermission(stringTable[35], packageName);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Asks the package manager about this app's own package; any result other than
	 * PERMISSION_GRANTED counts as false.
	 */
	private static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int result = pm.checkPermission(permission, packageName);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 得到设备的 MAC 地址
	 * 6.0以下且有权限时从WifiManager取，取不到返回默认值；
	 * 6.0及以上执行命令，取输出的第一行。
	 *
	 * @param context 上下文
	 * @return String MAC地址
	 */
    private static String readMacAddress(Context context, String defaultMac) {
		// Below Android M, defaultMac is returned when the permission stringTable[39] is missing,
		// when a call throws, or when the reported address is empty. From M on, the default is
		// never used and "" means failure.
		String address = "";
		//低版本从WifiManager取
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			//检查权限
			if (!hasPermission(context, stringTable[39])) return defaultMac;
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(stringTable[38]);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				address = wifiInfo.getMacAddress();
				if (!TextUtils.isEmpty(address))
					return address;
			} catch (Exception e) {
				return defaultMac;
			}

		//高版本读取命令输出
		} else {
			Process pp = null;
			InputStreamReader ir = null;
            LineNumberReader input = null;
			try {
				// Runs the command in stringTable[37] and keeps only the first output line,
				// trimmed. A missing or empty first line leaves address as "".
				pp = Runtime.getRuntime().exec(stringTable[37]);
				ir = new InputStreamReader(pp.getInputStream());
				input = new LineNumberReader(ir);

				String line = input.readLine();
				if (!TextUtils.isEmpty(line)) {
					address = line.trim();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Both readers are closed and the process is destroyed, whether reading succeeded
				// or not, so no child process or stream is left open. Errors while closing are
				// only printed.
				if (ir != null) {
					try {
						ir.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

                if (input != null) {
					try {
                        input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (pp != null) {
					pp.destroy();
				}
			}

			return address;
		}

        // Reached only on the pre-M path, when the WifiManager call worked but gave an empty
        // address.
        return defaultMac;//WifiManager中没取到，返回默认值
	}

	/**
	 * Walks every installed package, fetched with signatures, until it finds this app's own
	 * package name. It returns the first signature's character form, or null when there is no
	 * match.
	 */
	private String getSignatureChars(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> listPackageInfo = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo pi : listPackageInfo) {
			if (pi.packageName.equals(context.getPackageName())) {
				return pi.signatures[0].toCharsString();
			}
		}
		return null;
	}
    /**
     * Each char is cut to its low byte before hashing, so only the low 8 bits of each character
     * affect the digest. The algorithm is named by stringTable[30]. Any exception is logged and
     * gives "".
     */
    private static String hashHex(String str) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance(stringTable[30]);

			char chars[] = str.toCharArray();
			byte bytes[] = new byte[chars.length];
			for (int i = 0; i < chars.length; i++) {
				bytes[i] = (byte) chars[i];
			}

			byte[] hash = digest.digest(bytes);

			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xff turns a signed byte into the range 0 to 255; byte -1 becomes
				// 255, which is written as "ff".
				int val = hash[i] & 0xff;
				if (val < 0x10)
					hexValue.append("");
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();
		} catch (Exception e) {
			Log.d(stringTable[3], stringTable[29]);
		}

		return "";
	}

	/**
	 * Set only by init; checkPermission dereferences it, so it depends on init having run with a
	 * non-null context.
	 */
	private Context context;

	/**
	 * Loads the class named by stringTable[40] through the app's class loader, then calls its
	 * (String, String) method stringTable[41] with value and fallback. The receiver argument is
	 * ignored when that method is static. An IllegalArgumentException is rethrown; every other
	 * exception is swallowed, and fallback is returned.
	 */
	private static String invokeReflective(Context context, String value, String fallback) {
		String result = fallback;
		try {
			Class<?> clz = context.getClassLoader().loadClass(stringTable[40]);
			Method m = clz.getMethod(stringTable[41], String.class, String.class);
			result = (String) m.invoke(clz, value, fallback);
		} catch (IllegalArgumentException badArg) {
			throw badArg;
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * True only when the permission stringTable[4] is granted and the external storage state
	 * equals stringTable[5]. Any Throwable is logged and gives false.
	 */
	public boolean getSdcardState() {
		try {
			return checkPermission(stringTable[4])
					&& stringTable[5].equals(Environment.getExternalStorageState());
		} catch (Throwable t) {
			Logger.w(stringTable[3], stringTable[2] + t.getMessage());
			return false;
		}
	}

	/**
	 * From Android M on, the check goes through ReflectUtil on the stored context, and a null
	 * result or any Throwable counts as denied. Below M, it asks the package manager with
	 * getPkgname(), which init fills in, so init must run first on both paths.
	 */
	public boolean checkPermission(String permission) {
		int status;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				ReflectUtil.registerClass(stringTable[33]);

				Integer ret = ReflectUtil.invoke(context, stringTable[32], permission);
				if (ret == null)
					status = PackageManager.PERMISSION_DENIED;
                else
                    status = ret;
			} catch (Throwable e) {
				Logger.d(stringTable[3], stringTable[31] + e.getMessage());
				status = PackageManager.PERMISSION_DENIED;
			}
		} else {
            status = context.getPackageManager().checkPermission(permission, getPkgname());
		}

		return (status == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns the absolute path of the platform's primary external storage directory; storage
     * state and permission are not checked here.
     */
    public String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

	/**
	 * Holds 48 strings that the rest of the class looks up by fixed index. It is assigned once,
	 * when the static initializer at the end of the class finishes.
	 */
	private static final String[] stringTable;

    // 解密字符串表
    static {
        // Each pass of the loop decodes descryptString and stores it at index, then moves the
        // state on. stringCount starts at -1, so the default branch fills slot 0 and sets state 0.
        // State k then fills slot k+1, and state 46 fills slot 47 and leaves the labelled loop, so
        // exactly 48 slots are filled in order.
        String[] result = new String[48];

        String[] strings = result;
        int index = 0;

        String descryptString = "";
        int stringCount = -1;
        decrypt:
        do {
            String analysisString = descryptString;
            char[] array = analysisString.toCharArray();
            int arraySize = array.length;
            char[] s = array;

            int i = 0;
            // Each character is XORed with one of five fixed keys, chosen by its position modulo
            // 5. Positions 0, 5, 10 share the first key, positions 1, 6, 11 the second, and so on.
            // Because XOR is its own inverse, applying the same keys again would restore the
            // input.
            while (i < arraySize) {
                char c = s[i];
                char descryptChar;
                switch (i % 5) {
                    case 0: descryptChar = (char) (c ^ '<'); break;
                    case 1: descryptChar = (char) (c ^ 'B'); break;
                    case 2: descryptChar = (char) (c ^ '&'); break;
                    case 3: descryptChar = (char) (c ^ '^'); break;
                    default: descryptChar = (char) (c ^ '\027');
                }

                s[i] = descryptChar;
                i++;
            }
            String descryptedString = new String(s);
            switch (stringCount) {
                case 0:
                    // Interning makes equal decoded strings share one instance. Each case resets
                    // descryptString and points strings back at result before moving to the next
                    // slot.
                    strings[index] = descryptedString.intern();
                    stringCount = 1;
                    descryptString = "";
                    strings = result;
                    index = 2;
                    break;
                case 1:
                    strings[index] = descryptedString.intern();
                    stringCount = 2;
                    descryptString = "";
                    strings = result;
                    index = 3;
                    break;
                case 2:
                    strings[index] = descryptedString.intern();
                    stringCount = 3;
                    descryptString = "";
                    strings = result;
                    index = 4;
                    break;
                case 3:
                    strings[index] = descryptedString.intern();
                    stringCount = 4;
                    descryptString = "";
                    strings = result;
                    index = 5;
                    break;
                case 4:
                    strings[index] = descryptedString.intern();
                    stringCount = 5;
                    descryptString = "";
                    strings = result;
                    index = 6;
                    break;
                case 5:
                    strings[index] = descryptedString.intern();
                    stringCount = 6;
                    descryptString = "";
                    strings = result;
                    index = 7;
                    break;
                case 6:
                    strings[index] = descryptedString.intern();
                    stringCount = 7;
                    descryptString = "";
                    strings = result;
                    index = 8;
                    break;
                case 7:
                    strings[index] = descryptedString.intern();
                    stringCount = 8;
                    descryptString = "";
                    strings = result;
                    index = 9;
                    break;
                case 8:
                    strings[index] = descryptedString.intern();
                    stringCount = 9;
                    descryptString = "";
                    strings = result;
                    index = 10;
                    break;
                case 9:
                    strings[index] = descryptedString.intern();
                    stringCount = 10;
                    descryptString = "";
                    strings = result;
                    index = 11;
                    break;
                case 10:
                    strings[index] = descryptedString.intern();
                    stringCount = 11;
                    descryptString = "";
                    strings = result;
                    index = 12;
                    break;
                case 11:
                    strings[index] = descryptedString.intern();
                    stringCount = 12;
                    descryptString = "";
                    strings = result;
                    index = 13;
                    break;
                case 12:
                    strings[index] = descryptedString.intern();
                    stringCount = 13;
                    descryptString = "";
                    strings = result;
                    index = 14;
                    break;
                case 13:
                    strings[index] = descryptedString.intern();
                    stringCount = 14;
                    descryptString = "";
                    strings = result;
                    index = 15;
                    break;
                case 14:
                    strings[index] = descryptedString.intern();
                    stringCount = 15;
                    descryptString = "";
                    strings = result;
                    index = 16;
                    break;
                case 15:
                    strings[index] = descryptedString.intern();
                    stringCount = 16;
                    descryptString = "";
                    strings = result;
                    index = 17;
                    break;
                case 16:
                    strings[index] = descryptedString.intern();
                    stringCount = 17;
                    descryptString = "";
                    strings = result;
                    index = 18;
                    break;
                case 17:
                    strings[index] = descryptedString.intern();
                    stringCount = 18;
                    descryptString = "";
                    strings = result;
                    index = 19;
                    break;
                case 18:
                    strings[index] = descryptedString.intern();
                    stringCount = 19;
                    descryptString = "";
                    strings = result;
                    index = 20;
                    break;
                case 19:
                    strings[index] = descryptedString.intern();
                    stringCount = 20;
                    descryptString = "";
                    strings = result;
                    index = 21;
                    break;
                case 20:
                    strings[index] = descryptedString.intern();
                    stringCount = 21;
                    descryptString = "";
                    strings = result;
                    index = 22;
                    break;
                case 21:
                    strings[index] = descryptedString.intern();
                    stringCount = 22;
                    descryptString = "";
                    strings = result;
                    index = 23;
                    break;
                case 22:
                    strings[index] = descryptedString.intern();
                    stringCount = 23;
                    descryptString = "";
                    strings = result;
                    index = 24;
                    break;
                case 23:
                    strings[index] = descryptedString.intern();
                    stringCount = 24;
                    descryptString = "";
                    strings = result;
                    index = 25;
                    break;
                case 24:
                    strings[index] = descryptedString.intern();
                    stringCount = 25;
                    descryptString = "";
                    strings = result;
                    index = 26;
                    break;
                case 25:
                    strings[index] = descryptedString.intern();
                    stringCount = 26;
                    descryptString = "";
                    strings = result;
                    index = 27;
                    break;
                case 26:
                    strings[index] = descryptedString.intern();
                    stringCount = 27;
                    descryptString = "";
                    strings = result;
                    index = 28;
                    break;
                case 27:
                    strings[index] = descryptedString.intern();
                    stringCount = 28;
                    descryptString = "";
                    strings = result;
                    index = 29;
                    break;
                case 28:
                    strings[index] = descryptedString.intern();
                    stringCount = 29;
                    descryptString = "";
                    strings = result;
                    index = 30;
                    break;
                case 29:
                    strings[index] = descryptedString.intern();
                    stringCount = 30;
                    descryptString = "";
                    strings = result;
                    index = 31;
                    break;
                case 30:
                    strings[index] = descryptedString.intern();
                    stringCount = 31;
                    descryptString = "";
                    strings = result;
                    index = 32;
                    break;
                case 31:
                    strings[index] = descryptedString.intern();
                    stringCount = 32;
                    descryptString = "";
                    strings = result;
                    index = 33;
                    break;
                case 32:
                    strings[index] = descryptedString.intern();
                    stringCount = 33;
                    descryptString = "";
                    strings = result;
                    index = 34;
                    break;
                case 33:
                    strings[index] = descryptedString.intern();
                    stringCount = 34;
                    descryptString = "";
                    strings = result;
                    index = 35;
                    break;
                case 34:
                    strings[index] = descryptedString.intern();
                    stringCount = 35;
                    descryptString = "";
                    strings = result;
                    index = 36;
                    break;
                case 35:
                    strings[index] = descryptedString.intern();
                    stringCount = 36;
                    descryptString = "";
                    strings = result;
                    index = 37;
                    break;
                case 36:
                    strings[index] = descryptedString.intern();
                    stringCount = 37;
                    descryptString = "";
                    strings = result;
                    index = 38;
                    break;
                case 37:
                    strings[index] = descryptedString.intern();
                    stringCount = 38;
                    descryptString = "";
                    strings = result;
                    index = 39;
                    break;
                case 38:
                    strings[index] = descryptedString.intern();
                    stringCount = 39;
                    descryptString = "";
                    strings = result;
                    index = 40;
                    break;
                case 39:
                    strings[index] = descryptedString.intern();
                    stringCount = 40;
                    descryptString = "";
                    strings = result;
                    index = 41;
                    break;
                case 40:
                    strings[index] = descryptedString.intern();
                    stringCount = 41;
                    descryptString = "";
                    strings = result;
                    index = 42;
                    break;
                case 41:
                    strings[index] = descryptedString.intern();
                    stringCount = 42;
                    descryptString = "";
                    strings = result;
                    index = 43;
                    break;
                case 42:
                    strings[index] = descryptedString.intern();
                    stringCount = 43;
                    descryptString = "";
                    strings = result;
                    index = 44;
                    break;
                case 43:
                    strings[index] = descryptedString.intern();
                    stringCount = 44;
                    descryptString = "";
                    strings = result;
                    index = 45;
                    break;
                case 44:
                    strings[index] = descryptedString.intern();
                    stringCount = 45;
                    descryptString = "";
                    strings = result;
                    index = 46;
                    break;
                case 45:
                    strings[index] = descryptedString.intern();
                    stringCount = 46;
                    descryptString = "";
                    strings = result;
                    index = 47;
                    break;
                case 46:
                    strings[index] = descryptedString.intern();
                    break decrypt;
                default:
                    // First pass, because stringCount begins at -1: fills slot 0, then sets state
                    // 0 and index 1 for the next pass.
                    strings[index] = descryptedString.intern();
                    stringCount = 0;
                    descryptString = "";
                    strings = result;
                    index = 1;
                    break;
            }
        } while (true);
        // Published only after all 48 slots are written. Class initialization finishes before any
        // static or instance method can run, so no caller sees a partly filled table.
        stringTable = result;
    }

	/**
	 * The single shared instance, created on the first getInstance call and kept for the life of
	 * the process.
	 */
	private static DeviceInfo instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DeviceInfo() {
    }

        /**
         * Creates the instance on the first call and returns that same object after that. The
         * check and assignment are not synchronized.
         */
        public static DeviceInfo getInstance() {
        if (instance == null) instance = new DeviceInfo();
        return instance;
    }
}
