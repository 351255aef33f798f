package cn.jiguang.share.android.utils;

public class ShareConstants {
    /** A share was asked for; the results' codes are in {@link ShareResult}. */
    public static final int SHARE_EVENT = 0;
}
