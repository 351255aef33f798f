/*
 * Builds a JSON object of the platform's name and type and the given code, then passes it to the
 * core SDK's report. A JSONException is logged through the ungated Logger.ee instead of being
 * thrown, so the caller's action goes on.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ShareParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a share event or result to the core SDK's reporting.
 */
public class ShareReporter {
    private static final String TAG = "ShareReporter";

    public static void report(Context context, AbsPlatform platform, int code, ShareParams shareParams) {
        try {
            JSONObject report = new JSONObject();
            report.put("platform", platform.getName());
            report.put("type", platform.getType());
            // code is ShareConstants.SHARE_EVENT for a request or one of the ShareResult values,
            // which share one number space.
            report.put("code", code);
            JCoreInterface.report(context, report);
        } catch (JSONException e) {
            Logger.ee(TAG, "share report failed: " + e);
        }
    }
}
