package cn.jiguang.share.android.helper;

/**
 * The platforms that callers name: the config entry each reads and the module class that serves it.
 */
public enum PlatformType {
	Wechat("Wechat", "cn.jiguang.share.wechat.Wechat", 1),
	WechatMoments("Wechat", "cn.jiguang.share.wechat.WechatMoments", 2),
	QQ("QQ", "cn.jiguang.share.qq.QQ", 3);

	private final String platformName;
	private final String className;
	private final int type;

	PlatformType(String platformName, String className, int type) {
		this.platformName = platformName;
		this.className = className;
		this.type = type;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getClassName() {
		return className;
	}

	public int getType() {
		return type;
	}
}
