/*
 * Holds a connection timeout and a read timeout as plain mutable int fields.
 */
package cn.jiguang.share.android.net;

public class NetworkTimeOut {
	public int connectionTimeout;
	public int readTimout;
}
