// Stand-in for the core SDK's JCoreInterface, which can't be had here (it talks to its maker's
// servers): it keeps the debug flag, the SDK actions and the share reports in memory.
package cn.jiguang.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JCoreInterface {
    private static boolean initialized;
    private static boolean debugMode;
    private static final HashMap<String, Class<?>> actions = new HashMap<String, Class<?>>();
    private static final List<JSONObject> reports = new ArrayList<JSONObject>();

    /** True on the first call only. */
    public static synchronized boolean init(Context context, boolean isDebug) {
        if (initialized) {
            return false;
        }
        initialized = true;
        return true;
    }

    /** The real SDK registers the device with its servers; there are none here. */
    public static void register(Context context) {
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static synchronized void initAction(String sdkType, Class<?> actionClass) {
        actions.put(sdkType, actionClass);
    }

    public static synchronized Class<?> getAction(String sdkType) {
        return actions.get(sdkType);
    }

    /** Keeps a report that the real SDK would upload. */
    public static synchronized void report(Context context, JSONObject report) {
        reports.add(report);
    }

    public static synchronized List<JSONObject> getReports() {
        return new ArrayList<JSONObject>(reports);
    }
}
