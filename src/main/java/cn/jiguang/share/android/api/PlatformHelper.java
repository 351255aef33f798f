/*
 * Pairs an AbsPlatform with a PlatformDb named after it. authorize, share and getUserInfo each
 * start a new PlatformActionThread and return at once, and results reach the listener later.
 * followFriend instead calls the platform directly on the caller's thread.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Runs a platform's actions on a PlatformActionThread and keeps its PlatformDb.
 */
public class PlatformHelper {
    final AbsPlatform platform;
    private final PlatformDb platformDb;

    PlatformHelper(Context context, AbsPlatform platform) {
        this.platform = platform;
        this.platformDb = new PlatformDb(context, platform.getName());
    }

    PlatformDb getPlatformDb() {
        return platformDb;
    }

    /** True while a token is saved and has not expired. */
    boolean isValid() {
        if (TextUtils.isEmpty(platformDb.getToken())) {
            return false;
        }
        // Example: saved at 1,000,000 ms with expiresIn 3600 gives expiresAt 4,600,000; with
        // expiresIn 0, expiresAt equals the save time, so the token counts as expired at once.
        long expiresAt = platformDb.getLong(PlatformDb.KEY_EXPIRES_SAVED_AT) + platformDb.getExpiresIn() * 1000;
        return System.currentTimeMillis() < expiresAt;
    }

    void authorize(String[] permissions) {
        new PlatformActionThread(this, Platform.ACTION_AUTHORIZING, permissions).start();
    }

    void share(ShareParams shareParams) {
        new PlatformActionThread(this, Platform.ACTION_SHARE, shareParams).start();
    }

    void getUserInfo() {
        new PlatformActionThread(this, Platform.ACTION_USER_INFO, null).start();
    }

    void followFriend(String account) {
        platform.follow(account);
    }
}
