/*
 * Static entry point: init sets up the core SDK and device info and creates one PlatformManager,
 * and every later call finds a platform by name through that manager, checks it, then forwards to
 * the matching Platform method. Calls made before init fail: validatePlatform reports
 * UNFINISHED_INIT to the listener, while lookups return null, false or an empty list. Loading the
 * class registers ShareActionHandler with JCoreInterface.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.share.android.helper.PlatformManager;
import cn.jiguang.share.android.helper.ShareActionHandler;
import cn.jiguang.share.android.utils.DeviceInfo;
import cn.jiguang.share.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JShareInterface {
    private static PlatformManager platformManager;

    public static void init(Context context) {
        // Registration runs only when core initialization reports success.
        if (JCoreInterface.init(context, true)) {
            JCoreInterface.register(context);
        }

        DeviceInfo.getInstance().init(context);
        // Only the first init creates the manager; later calls, even with a different
        // PlatformConfig, keep the existing one, although core and device setup run again.
        if (platformManager == null) {
            platformManager = new PlatformManager(context, "", null);
        }

    }

    public static void init(Context context, PlatformConfig platformConfig) {
        if (JCoreInterface.init(context, true)) {
            JCoreInterface.register(context);
        }

        DeviceInfo.getInstance().init(context);
        if (platformManager == null) {
            platformManager = new PlatformManager(context, "", platformConfig);
        }

    }

    /**
     * Same effect as setDebugMode.
     */
    @Deprecated
    public static void setDebugModel(boolean isDebug) {
        JCoreInterface.setDebugMode(isDebug);
    }

    public static void setDebugMode(boolean isDebug) {
        JCoreInterface.setDebugMode(isDebug);
    }

    private static Platform getPlatform(String plat) {
        return isInitialized() ? platformManager.getPlatform(plat) : null;
    }

    /**
     * Never returns null: an uninitialized SDK or empty manager gives an empty list, and null
     * platforms are skipped.
     */
    public static List<String> getPlatformList() {
        ArrayList<String> platformList = new ArrayList<String>();
        if (isInitialized()) {
            List<Platform> pList = platformManager.getPlatforms();
            if (null != pList && !pList.isEmpty()) {
                Iterator<Platform> iterator = pList.iterator();

                while (iterator.hasNext()) {
                    Platform p = iterator.next();
                    if (null != p) {
                        platformList.add(p.getName());
                    }
                }
            }
        }

        return platformList;
    }

    private static boolean isInitialized() {
        if (platformManager == null) {
            // Logged on every call made before init.
            Logger.e(strings[3], strings[4]);
            return false;
        } else {
            return true;
        }
    }

    public static String getFieldByName(String name, String field) {
        return isInitialized() ? platformManager.getConfigValue(name, field) : null;
    }

    public static boolean isClientValid(String plat) {
        // An empty name or a platform the manager does not return both give false after logging.
        if (TextUtils.isEmpty(plat)) {
            Logger.e(strings[3], strings[2]);
            return false;
        } else {
            Platform p = getPlatform(plat);
            if (p == null) {
                Logger.e(strings[3], strings[0] + plat + strings[1]);
                return false;
            } else {
                return p.isClientValid();
            }
        }
    }

    public static boolean isSupportAuthorize(String plat) {
        if (TextUtils.isEmpty(plat)) {
            Logger.e(strings[3], strings[2]);
            return false;
        } else {
            Platform p = getPlatform(plat);
            if (p == null) {
                Logger.e(strings[3], strings[0] + plat + strings[1]);
                return false;
            } else {
                return p.isSupportAuthorize();
            }
        }
    }

    /**
     * Checks in order: initialized, name present, name accepted by the manager, instance returned
     * by the manager; the first failure sends UNFINISHED_INIT, MISS_PLATFORM, INVALID_PLATFORM or
     * DISABLED_PLATFORM to onError with a null platform. Example: share("", p, l) after init fails
     * the empty-name check and calls l.onError(null, 9, MISS_PLATFORM code, ...). A null listener
     * or one of another type gets no callback.
     */
    private static Platform validatePlatform(int action, String plat, Object listener) {
        if (!isInitialized()) {
            if (listener instanceof PlatActionListener) {
                ((PlatActionListener) listener).onError(null, action, ErrorCodeEnum.UNFINISHED_INIT.getCode(), new Throwable(ErrorCodeEnum.UNFINISHED_INIT.getDesc()));
            } else if (listener instanceof AuthListener) {
                ((AuthListener) listener).onError(null, action, ErrorCodeEnum.UNFINISHED_INIT.getCode(), new Throwable(ErrorCodeEnum.UNFINISHED_INIT.getDesc()));
            }

            return null;
        } else if (TextUtils.isEmpty(plat)) {
            Logger.ee(strings[3], strings[7]);
            if (listener instanceof PlatActionListener) {
                ((PlatActionListener) listener).onError(null, action, ErrorCodeEnum.MISS_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.MISS_PLATFORM.getDesc()));
            } else if (listener instanceof AuthListener) {
                ((AuthListener) listener).onError(null, action, ErrorCodeEnum.MISS_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.MISS_PLATFORM.getDesc()));
            }

            return null;
        } else if (!platformManager.isValidPlatform(plat)) {
            Logger.ee(strings[3], strings[6]);
            if (listener instanceof PlatActionListener) {
                ((PlatActionListener) listener).onError(null, action, ErrorCodeEnum.INVALID_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.INVALID_PLATFORM.getDesc()));
            } else if (listener instanceof AuthListener) {
                ((AuthListener) listener).onError(null, action, ErrorCodeEnum.INVALID_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.INVALID_PLATFORM.getDesc()));
            }

            return null;
        } else {
            Platform p = getPlatform(plat);
            if (p == null) {
                Logger.ee(strings[3], strings[5] + plat + strings[1]);
                if (listener instanceof PlatActionListener) {
                    ((PlatActionListener) listener).onError(null, action, ErrorCodeEnum.DISABLED_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.DISABLED_PLATFORM.getDesc()));
                } else if (listener instanceof AuthListener) {
                    ((AuthListener) listener).onError(null, action, ErrorCodeEnum.DISABLED_PLATFORM.getCode(), new Throwable(ErrorCodeEnum.DISABLED_PLATFORM.getDesc()));
                }

                return null;
            } else {
                return p;
            }
        }
    }

    public static void share(String plat, ShareParams shareParams, PlatActionListener shareActionListener) {
        Platform p = validatePlatform(Platform.ACTION_SHARE, plat, shareActionListener);
        if (p != null) {
            // The listener travels with the call, so the platform sets it before sharing.
            p.share(shareParams, shareActionListener);
        }
    }

    public static void authorize(String plat, String[] permissions, AuthListener authListener) {
        Platform p = validatePlatform(Platform.ACTION_AUTHORIZING, plat, authListener);
        if (p != null) {
            p.authorize(permissions, authListener);
        }
    }

    public static void authorize(String plat, AuthListener authListener) {
        // Authorizes with null permissions.
        authorize(plat, null, authListener);
    }

    public static boolean isAuthorize(String plat) {
        // No listener is given, so failures are only logged and the result is false.
        Platform p = validatePlatform(Platform.ACTION_AUTHORIZING, plat, null);
        return p != null && p.isAuthorize();
    }

    public static void removeAuthorize(String plat, AuthListener actionListener) {
        Platform p = validatePlatform(Platform.ACTION_REMOVE_AUTHORIZING, plat, actionListener);
        if (p != null) {
            p.removeAuthorize(actionListener);
        }

    }

    public static void getUserInfo(String plat, AuthListener authListener) {
        Platform p = validatePlatform(Platform.ACTION_USER_INFO, plat, authListener);
        if (p != null) {
            p.getUserInfo(authListener);
        }

    }

    private static final String[] strings;
    static {
        String[] strings0 = {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        strings = strings0;
        // Registers the share action handler at class load, before any init call.
        JCoreInterface.initAction(SdkType.JSHARE.name(), ShareActionHandler.class);
    }

    // Strings are stored XOR-masked with a rolling five-value mask.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same scheme as the other decoders but with masks 34, 18, 113, 122 and 80.
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
