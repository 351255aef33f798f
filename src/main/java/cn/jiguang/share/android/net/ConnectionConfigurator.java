/*
 * Callback that receives an HttpURLConnection and may throw any Throwable.
 */
package cn.jiguang.share.android.net;

import java.net.HttpURLConnection;

public interface ConnectionConfigurator {

	public void configure(HttpURLConnection conn) throws Throwable;
}
