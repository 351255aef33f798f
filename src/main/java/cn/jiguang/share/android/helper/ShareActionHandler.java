/*
 * JAction implementation whose hooks do almost nothing: it accepts no command, returns -1 from
 * dispatchMessage, supplies no binder, and ignores action runs and events. getSdkVersion returns
 * the first decoded table entry. handleMessage only logs when a non-null message is neither a
 * Bundle nor an Intent.
 */
package cn.jiguang.share.android.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.api.JAction;
import cn.jiguang.share.android.utils.Logger;

import java.nio.ByteBuffer;

public class ShareActionHandler implements JAction {

	@Override
	public boolean isSupportedCMD(int cmd) {
		// Returning false for every cmd declares that no command is handled here.
		return false;
	}

	@Override
	public long dispatchMessage(Context context, long serialNumber, int cmd,
			Object data, ByteBuffer buffer) {
		return -1;
	}

	@Override
	public void dispatchTimeOutMessage(Context context, long serialNumber, long rid,
			int cmd) {

	}

	@Override
	public IBinder getBinderByType(String type) {
		return null;
	}

	@Override
	public String getSdkVersion() {
		// The value comes from the static table, so it is ready once the class has loaded.
		return strings[0];
	}

	@Override
	public void handleMessage(Context context, long serialNumber, Object message) {
		// Null messages and Bundle or Intent messages pass silently; any other type is logged and
		// dropped.
		if (message != null) {
			if (!(message instanceof Bundle) && !(message instanceof Intent)) {
				Logger.dd(strings[2], strings[1]);
				return;
			}
		}
	}

	@Override
	public void onActionRun(Context context, long serialNumber, Bundle bundle, Object data) {

	}

	@Override
	public void onEvent(Context context, long serialNumber, int event) {
		// Every event falls into default and is ignored.
		switch (event) {
		default:
			return;
		}
	}

	/* XOR-obfuscated string table, decoded once when the class is loaded */
    private static final String[] strings;
    static {
    	// Each character is XORed with one of five key values by index mod 5 and interned, once at
    	// class load.
    	String[] table = new String[] { "", "", "" };
    	for (int s = 0; s < table.length; ++s) {
    		char[] arr = table[s].toCharArray();
    		for (int m = 0; m < arr.length; ++m) {
    			arr[m] ^= m % 5 == 0 ? 0x6b : (m % 5 == 1 ? 0x72 : (m % 5 == 2 ? 0x69 : (m % 5 == 3 ? 0x21 : 0x2a)));
    		}
    		table[s] = new String(arr).intern();
    	}
    	strings = table;
    }
}
