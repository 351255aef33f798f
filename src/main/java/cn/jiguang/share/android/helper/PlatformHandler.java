/*
 * Runs on the looper passed in and turns queued messages into calls on the PlatformManager: what 1
 * reloads configuration with arg1 as the load type and obj as the config map, what 2 calls init,
 * and any other code is ignored.
 */
package cn.jiguang.share.android.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class PlatformHandler extends Handler {
	final PlatformManager manager;

	public PlatformHandler(PlatformManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int type = msg.arg1;
			// The cast is unchecked; for load type 1 the constructor leaves obj null, and
			// loadConfigs ignores the map in that case.
			HashMap<String, HashMap<String, String>> map = (HashMap<String, HashMap<String, String>>) msg.obj;
			this.manager.reload(type, map);
			break;
		case 2:
			this.manager.init();
			break;
		default:
			break;
		}
	}
}
