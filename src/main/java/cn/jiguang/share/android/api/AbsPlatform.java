/*
 * Base class for share platforms that routes share, authorize, user-info and remove-authorization
 * requests through checks on client installation, web-view support and stored token validity
 * before handing them to a PlatformHelper built for this instance, alongside abstract hooks each
 * subclass implements. Results come back through notifyComplete, notifyError and notifyCancel,
 * which send ACTION_SHARE to the share listener and the three authorization actions to the auth
 * listener. The application context is static, so each new platform overwrites it for all
 * instances. Listeners are wrapped in dispatcher objects created on first use and reused
 * afterwards.
 */
package cn.jiguang.share.android.api;

import android.content.Context;

import cn.jiguang.share.android.helper.WeakAuthListener;
import cn.jiguang.share.android.helper.WeakPlatActionListener;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.android.utils.ShareConstants;
import cn.jiguang.share.android.utils.ShareReporter;

import java.util.HashMap;

public abstract class AbsPlatform implements Platform {
    /**
     * Stays 0 until setType is called.
     */
    private int type = 0;
    protected PlatformDb platformDb;
    protected PlatformHelper platformHelper;
    /**
     * Static and assigned in every constructor, so it holds the context given to the most recently
     * constructed platform.
     */
    protected static Context mApplicationContext;

    /**
     * Null until a share listener is set, so share notifications sent before that are dropped.
     */
    private WeakPlatActionListener platActionDispatcher;
    private WeakAuthListener authDispatcher;
    private ShareParams shareParams;

    public AbsPlatform(Context context) {
        mApplicationContext = context;
        // The helper receives this instance, and platformDb is taken from it so the platform and
        // helper read and write the same store.
        platformHelper = new PlatformHelper(context, this);
        this.platformDb = this.platformHelper.getPlatformDb();
    }

    public abstract void init(String appKey);

    public final int getType() {
        return this.type;
    }

    public final void setType(int type){
        this.type = type;
    }

    public abstract int getVcode();

    public Context getContext() {
        return mApplicationContext;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public void setPlatActionListener(PlatActionListener shareActionListener) {
        // The dispatcher is created once; later calls only replace the listener inside it.
        if(this.platActionDispatcher == null) {
            this.platActionDispatcher = new WeakPlatActionListener();
        }

        this.platActionDispatcher.setListener(shareActionListener);
    }

    public PlatActionListener getPlatActionListener(){
        return platActionDispatcher;
    }

    public ShareParams getShareParams() {
        return this.shareParams;
    }

    private void setAuthListener(AuthListener listener) {
        if(this.authDispatcher == null) {
            this.authDispatcher = new WeakAuthListener();
        }

        this.authDispatcher.setListener(listener);
    }

    @Override
    public boolean isSupportAuthorize() {
        return false;
    }

    public boolean isAuthValid() {
        return platformHelper.isValid();
    }

    @Override
    public boolean isClientValid() {
        return false;
    }

    @Override
    public void authorize(String[] permissions, AuthListener authListener) {
        // The listener is installed first so that even the unsupported-authorization error reaches
        // it.
        this.setAuthListener(authListener);
        if(!this.isSupportAuthorize()) {
            this.notifyError(Platform.ACTION_AUTHORIZING, ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getCode(), new Throwable(ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getDesc()));
        } else {
            // A still-valid stored authorization is answered locally from the saved token, expiry,
            // refresh token and user id, without calling the helper.
            if(this.isAuthValid()) {
                // strings[1] is the key under which the token data is stored.
                String tokenData = this.platformDb.get(strings[1]);
                AccessTokenInfo tokenInfo = new AccessTokenInfo(tokenData);
                tokenInfo.setToken(this.platformDb.getToken());
                tokenInfo.setExpiresIn(this.platformDb.getExpiresIn());
                tokenInfo.setRefeshToken(this.platformDb.getRefreshToken());
                tokenInfo.setOpenid(this.platformDb.getUserId());
                this.notifyComplete(Platform.ACTION_AUTHORIZING, tokenInfo);
            } else if(this.isClientValid() || this.isSupportWebViewAuthorize()) {
                platformHelper.authorize(permissions);
            } else {
                this.notifyError(Platform.ACTION_AUTHORIZING, ErrorCodeEnum.NOT_INSTALL_APP.getCode(), new Throwable(ErrorCodeEnum.NOT_INSTALL_APP.getDesc()));
            }
        }
    }

    public boolean isWebViewEnable() {
        return false;
    }

    public boolean isSupportWebViewAuthorize() {
        return false;
    }

    public abstract void setNetworkDevinfo();

    protected abstract void doAuthorize(String[] permissions);

    public abstract boolean checkAuthorize(int action, Object data);

    @Override
    public void share(ShareParams shareParams) {
        // Parameters are kept and the share event is reported before any check, so both happen
        // even when the share then fails.
        this.shareParams = shareParams;
        ShareReporter.report(mApplicationContext, this, ShareConstants.SHARE_EVENT, shareParams);
        Logger.dd(strings[2], strings[3] + shareParams);
        // Fails only when the client is missing and web-view sharing is also off; either one alone
        // is enough to proceed.
        if(!this.isClientValid() && !this.isWebViewEnable()) {
            Logger.ee(strings[2], ErrorCodeEnum.NOT_INSTALL_APP.getDesc());
            this.notifyError(Platform.ACTION_SHARE, ErrorCodeEnum.NOT_INSTALL_APP.getCode(), new Throwable(ErrorCodeEnum.NOT_INSTALL_APP.getDesc()));
        } else {
            platformHelper.share(shareParams);
        }
    }

    @Override
    public final void share(ShareParams shareParams, PlatActionListener shareActionListener) {
        // The listener must be set before sharing, because a failure inside share is delivered
        // through it immediately.
        this.setPlatActionListener(shareActionListener);
        this.share(shareParams);
    }

    protected abstract void doShare(ShareParams shareParams);
    protected abstract boolean checkShareParams(ShareParams shareParams);

    public void followFriend(String account) {
        platformHelper.followFriend(account);
    }

    public abstract void follow(String account);

    @Override
    public void getUserInfo(AuthListener authListener) {
        // Unlike authorize, no stored token is consulted; the request always goes to the helper
        // once support and client checks pass.
        this.setAuthListener(authListener);
        if(!this.isSupportAuthorize()) {
            this.notifyError(Platform.ACTION_USER_INFO, ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getCode(), new Throwable(ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getDesc()));
        } else {
            if(!this.isClientValid() && !this.isSupportWebViewAuthorize()) {
                this.notifyError(Platform.ACTION_USER_INFO, ErrorCodeEnum.NOT_INSTALL_APP.getCode(), new Throwable(ErrorCodeEnum.NOT_INSTALL_APP.getDesc()));
            } else {
                platformHelper.getUserInfo();
            }
        }
    }

    protected abstract void doGetUserInfo();

    public PlatformDb getDb() {
        return this.platformDb;
    }

    @Override
    public void removeAuthorize(AuthListener authListener) {
        this.setAuthListener(authListener);
        // Clears the stored account and reports completion with null data; no error path exists
        // here.
        this.platformDb.removeAccount();
        this.notifyComplete(Platform.ACTION_REMOVE_AUTHORIZING, null);
    }

    @Override
    public boolean isAuthorize() {
        return platformHelper.isValid();
    }

    public abstract boolean hasShareCallback();

    public void notifyError(int action, int errorCode, String error) {
        this.notifyError(action, errorCode, new Throwable(error));
    }

    public void notifyError(int action, int error, Throwable throwable) {
        // Actions other than the four handled codes are ignored; ACTION_USER_INFO and the
        // deprecated ACTION_USER_INFOR are both 8, so either reaches the auth listener.
        switch(action) {
            case Platform.ACTION_SHARE:
                if(this.platActionDispatcher != null) {
                    this.platActionDispatcher.onError(this, action, error, throwable);
                }
                break;
            case Platform.ACTION_AUTHORIZING:
            case Platform.ACTION_REMOVE_AUTHORIZING:
            case Platform.ACTION_USER_INFO:
                if(this.authDispatcher != null) {
                    this.authDispatcher.onError(this, action, error, throwable);
                }
        }

    }

    public void notifyError(int action, ErrorCodeEnum error) {
        // A null error code is silently ignored rather than reported.
        if(error != null) {
            this.notifyError(action, error.getCode(), error.getDesc());
        }

    }

    public void notifyError(int action, ErrorCodeEnum error, String errorDesc) {
        if(error != null) {
            this.notifyError(action, error.getCode(), errorDesc);
        }

    }

    public void notifyComplete(int action, Object data) {
        switch(action) {
            case Platform.ACTION_SHARE:
                if(this.platActionDispatcher != null) {
                    // Share results must be a HashMap and authorization results a
                    // BaseResponseInfo; any other type throws ClassCastException, while null
                    // passes the cast, as removeAuthorize relies on.
                    this.platActionDispatcher.onComplete(this, action, (HashMap)data);
                }
                break;
            case Platform.ACTION_AUTHORIZING:
            case Platform.ACTION_REMOVE_AUTHORIZING:
            case Platform.ACTION_USER_INFO:
                if(this.authDispatcher != null) {
                    this.authDispatcher.onComplete(this, action, (BaseResponseInfo)data);
                }
        }

    }

    public void notifyCancel(int action) {
        switch(action) {
            case Platform.ACTION_SHARE:
                if(this.platActionDispatcher != null) {
                    this.platActionDispatcher.onCancel(this, action);
                }
                break;
            case Platform.ACTION_AUTHORIZING:
            case Platform.ACTION_REMOVE_AUTHORIZING:
            case Platform.ACTION_USER_INFO:
                if(this.authDispatcher != null) {
                    this.authDispatcher.onCancel(this, action);
                }
        }

    }

    @Override
    public String toString() {
        return strings[0] + this.getName() + '}';
    }

    /**
     * Filled once when the class loads, by running decode on each entry.
     */
    private static final String[] strings;
    static {
        String[] strings0 = {
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        strings = strings0;
    }

    // Strings are stored XOR-masked with a rolling five-value mask.
    private static String decode(String encoded) {
        // Each character is XORed with the mask picked by its position modulo 5; for example
        // position 7 gives 7 % 5 = 2 and uses 70. XOR is self-inverse, so applying decode twice
        // returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned so equal results share one String instance.
        return new String(chars).intern();
    }

}
