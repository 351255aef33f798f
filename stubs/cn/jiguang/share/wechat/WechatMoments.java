// Stand-in for the messaging app's moments module, which can't be had here: shares as Wechat does,
// with no sign-in of its own.
package cn.jiguang.share.wechat;

import android.content.Context;

public class WechatMoments extends Wechat {

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WechatMoments";
    }

    @Override
    public boolean isSupportAuthorize() {
        return false;
    }
}
