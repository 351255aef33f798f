/*
 * Error codes the library passes to a listener's onError: each constant pairs a number from 40001
 * to 40006 with a text, and the tests compare errorCode against getCode().
 */
package cn.jiguang.share.android.api;

public enum ErrorCodeEnum {
    UNSUPPORT_AUTHORIZE(40001, "The platform does not support authorization"),
    NOT_INSTALL_APP(40002, "The platform's client app is not installed"),
    UNFINISHED_INIT(40003, "The share SDK is not initialized"),
    MISS_PLATFORM(40004, "No platform name was given"),
    INVALID_PLATFORM(40005, "The platform name is not a known platform"),
    DISABLED_PLATFORM(40006, "The platform is not configured or its module is missing");

    private final int code;
    private final String desc;

    ErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
