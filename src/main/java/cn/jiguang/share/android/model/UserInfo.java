/*
 * Carries a user's openid, name, avatar address and gender beside the raw response text inherited
 * from BaseResponseInfo. The String constructor stores only that text, so the typed fields stay
 * null or 0 until set.
 */
package cn.jiguang.share.android.model;

/**
 * 用户信息对象封装
 *
 */
public class UserInfo extends BaseResponseInfo {
	/**
	 * These match the values kept in gender; a gender never set stays 0, which matches neither
	 * constant.
	 */
	public static final int GENTER_M = 1;
	public static final int GENTER_F = 2;
	/** OpenId */
	private String openid;
	/** 名字 */
	private String name;
	/** 头像地址 */
	private String imageUrl;
	/** 性别，1 男 ，2女 */
	private int gender;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getName() {
		return name;
	}

	public void setName(String nickName) {
		this.name = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public UserInfo(String txt) {
		super(txt);
	}

	@Override
	public String toString() {
		// Joins stored label strings with the four typed fields; originData is not included.
		return strings[2] + openid + '\'' + strings[0] + name + '\'' + strings[1] + imageUrl + '\'' + strings[3] + gender + '\''
				+ '}';
	}

	private static final String[] strings;

	// strings are stored XOR-encoded and decoded once when the class loads
	static {
		// Uses the index-modulo-5 XOR with keys 14, 76, 82, 14 and 77, so positions 0 and 3 of
		// every five share key 14; index 8 gives 8 % 5 = 3 and key 14.
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 77;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
