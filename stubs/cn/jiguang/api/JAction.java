// Stand-in for the core SDK's JAction, which can't be had here: the callbacks that an SDK's action
// class receives from the core SDK, as helper/ShareActionHandler overrides them.
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

public interface JAction {
    boolean isSupportedCMD(int cmd);

    long dispatchMessage(Context context, long serialNumber, int cmd, Object data, ByteBuffer buffer);

    void dispatchTimeOutMessage(Context context, long serialNumber, long rid, int cmd);

    IBinder getBinderByType(String type);

    String getSdkVersion();

    void handleMessage(Context context, long serialNumber, Object message);

    void onActionRun(Context context, long serialNumber, Bundle bundle, Object data);

    void onEvent(Context context, long serialNumber, int event);
}
