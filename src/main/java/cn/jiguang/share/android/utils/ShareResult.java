package cn.jiguang.share.android.utils;

/** Share result codes, in the same space as {@link ShareConstants#SHARE_EVENT}. */
public class ShareResult {
    public static final int COMPLETE = 1;
    public static final int ERROR = 2;
    public static final int CANCEL = 3;
}
