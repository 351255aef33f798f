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
		case 1:
			helper.platform.doAuthorize((String[])argument);
			break;
		case 9:
			if(helper.platform.checkShareParams((ShareParams) argument)) {
				helper.platform.doShare((ShareParams) argument);
			}
			break;
		case 8:
			helper.platform.doGetUserInfo();
			break;
		default:
			break;
		}
	}
}
