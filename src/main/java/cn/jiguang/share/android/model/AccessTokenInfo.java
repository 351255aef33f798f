/*
 * Holds the token, expiry, refresh token and user id of an authorization, plus the raw response
 * text kept in the base class. An instance can be built from raw text, from a Bundle whose field
 * map is turned into JSON, or from a Parcel. writeToParcel and the Parcel constructor move the
 * same five values in the same order. The String and Bundle constructors do not parse the text, so
 * the typed fields stay null or 0 until their setters run.
 */
package cn.jiguang.share.android.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import cn.jiguang.share.android.net.ReflectUtil;
import cn.jiguang.share.android.utils.JsonUtil;
import cn.jiguang.share.android.utils.Logger;

/**
 * 授权access token 对象封装
 *
 */
public class AccessTokenInfo extends BaseResponseInfo implements Parcelable {
	/** 授权Token */
	private String token;
	/** 过期时间 */
	private long expiresIn;
	/** 刷新Token */
	private String refreshToken;
	/** 授权用户的id */
	private String openid;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getRefeshToken() {
		return refreshToken;
	}

	public void setRefeshToken(String refeshToken) {
		this.refreshToken = refeshToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public AccessTokenInfo(String data) {
		super(data);
	}

	/**
	 * Reads the field named by strings[1] from the Bundle through ReflectUtil.getField, converts
	 * that map to JSON, logs it and stores it as origin data; any failure is printed and leaves
	 * originData null.
	 */
	public AccessTokenInfo(Bundle bundle) {
		try {
			ArrayMap<String, String> map = ReflectUtil.getField(bundle, strings[1]);
			String tokenInfo = new JsonUtil().fromMap(map);
			Logger.d(strings[2], strings[0] + tokenInfo);
			this.SetOriginData(tokenInfo);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Joins stored label strings with the four typed fields; originData is not included.
		return strings[6] + token + '\'' + strings[4] + expiresIn + strings[5] + refreshToken + '\'' + strings[3] + openid + '\''
				+ '}';
	}

	private static final String[] strings;

	// strings are stored XOR-encoded and decoded once when the class loads
	static {
		// Uses the same index-modulo-5 XOR with keys 45, 42, 87, 4 and 105; index 5 gives 5 % 5 =
		// 0 and so key 45.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 105;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor exactly: token, expiresIn, refreshToken,
	 * openid, originData; changing one side shifts every value read back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.token);
		dest.writeLong(this.expiresIn);
		dest.writeString(this.refreshToken);
		dest.writeString(this.openid);
		dest.writeString(this.originData);
	}

	protected AccessTokenInfo(Parcel in) {
		this.token = in.readString();
		this.expiresIn = in.readLong();
		this.refreshToken = in.readString();
		this.openid = in.readString();
		this.originData = in.readString();

	}

	/**
	 * The Parcelable contract requires this public static field named CREATOR for rebuilding
	 * instances from a Parcel.
	 */
	public static final Creator<AccessTokenInfo> CREATOR = new AccessTokenInfoCreator();


}
