/*
 * Keeps the raw response text of an API call, set at construction or through SetOriginData, and
 * does no parsing itself.
 */
package cn.jiguang.share.android.model;

/**
 * 分享api返回的response内容基类
 *
 */

public class BaseResponseInfo {
	protected String originData;

	public String getOriginData() {
		return originData;
	}

	public void SetOriginData(String originData) {
		this.originData = originData;
	}

	public BaseResponseInfo(String txt) {
		this.originData = txt;
	}

	public BaseResponseInfo() {
	}

}
