/*
 * Runs one platform action off the calling thread, chosen by actionType, with argument cast to the
 * type that action needs; an unknown type does nothing.
 */
package cn.jiguang.share.android.api;

class PlatformActionThread extends Thread{
	
	private int actionType;
	private Object argument;
	final PlatformHelper helper;
	
	public PlatformActionThread(PlatformHelper helper, int actionType, Object argument) {
		this.helper = helper;
		this.actionType = actionType;
		this.argument = argument;
	}
	
	@Override
	public void run() {
		switch (actionType) {
		case Platform.ACTION_AUTHORIZING:
			helper.platform.doAuthorize((String[])argument);
			break;
		case Platform.ACTION_SHARE:
			// Sharing proceeds only when the platform accepts the parameters.
			if(helper.platform.checkShareParams((ShareParams) argument)) {
				helper.platform.doShare((ShareParams) argument);
			}
			break;
		case Platform.ACTION_USER_INFO:
			helper.platform.doGetUserInfo();
			break;
		default:
			break;
		}
	}
}
