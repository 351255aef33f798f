// Stand-in for the messaging app's share and sign-in module, which can't be had here: it asks the
// PackageManager for the app, completes a share with the params it was given, and signs in with a
// random token and user id instead of the app's sign-in service.
package cn.jiguang.share.wechat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.android.utils.Logger;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sign-in writes the random token, its 7200-second lifetime and the user id to getDb(), and
 * doGetUserInfo reads only that stored id, so it reports error 40102 until doAuthorize has run;
 * checkShareParams rejects null or empty params with error 40101, follow only logs, and init and
 * setNetworkDevinfo have empty bodies.
 */
public class Wechat extends AbsPlatform {
    private static final String TAG = "Wechat";
    private static final String CLIENT_PACKAGE = "com.tencent.mm";
    private static final long EXPIRES_IN_SECONDS = 7200;
    private static final int ERROR_EMPTY_SHARE = 40101;
    private static final int ERROR_NOT_SIGNED_IN = 40102;

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Wechat";
    }

    @Override
    public boolean isClientValid() {
        try {
            getContext().getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isSupportAuthorize() {
        return true;
    }

    @Override
    protected boolean checkShareParams(ShareParams shareParams) {
        if (shareParams == null || shareParams.toMap().isEmpty()) {
            notifyError(Platform.ACTION_SHARE, ERROR_EMPTY_SHARE, "nothing to share");
            return false;
        }
        return true;
    }

    @Override
    protected void doShare(ShareParams shareParams) {
        notifyComplete(Platform.ACTION_SHARE, new HashMap<String, Object>(shareParams.toMap()));
    }

    @Override
    protected void doAuthorize(String[] permissions) {
        String token = UUID.randomUUID().toString();
        String userId = UUID.randomUUID().toString();
        getDb().putToken(token);
        getDb().putExpiresIn(EXPIRES_IN_SECONDS);
        getDb().putUserId(userId);
        AccessTokenInfo tokenInfo = new AccessTokenInfo((String) null);
        tokenInfo.setToken(token);
        tokenInfo.setExpiresIn(EXPIRES_IN_SECONDS);
        tokenInfo.setOpenid(userId);
        notifyComplete(Platform.ACTION_AUTHORIZING, tokenInfo);
    }

    @Override
    protected void doGetUserInfo() {
        String userId = getDb().getUserId();
        if (TextUtils.isEmpty(userId)) {
            notifyError(Platform.ACTION_USER_INFO, ERROR_NOT_SIGNED_IN, "not signed in");
            return;
        }
        UserInfo userInfo = new UserInfo(null);
        userInfo.setOpenid(userId);
        notifyComplete(Platform.ACTION_USER_INFO, userInfo);
    }

    @Override
    public void follow(String account) {
        Logger.dd(TAG, "follow " + account);
    }

    @Override
    public void init(String appKey) {
    }

    @Override
    public int getVcode() {
        return 0;
    }

    @Override
    public void setNetworkDevinfo() {
    }

    @Override
    public boolean checkAuthorize(int action, Object data) {
        return false;
    }

    @Override
    public boolean hasShareCallback() {
        return false;
    }
}
