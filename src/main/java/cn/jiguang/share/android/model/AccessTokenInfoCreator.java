package cn.jiguang.share.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable creator that rebuilds an AccessTokenInfo through its Parcel constructor and
 * allocates typed arrays.
 */
class AccessTokenInfoCreator implements Parcelable.Creator<AccessTokenInfo> {

	@Override
	public AccessTokenInfo createFromParcel(Parcel in) {
		return new AccessTokenInfo(in);
	}

	@Override
	public AccessTokenInfo[] newArray(int size) {
		return new AccessTokenInfo[size];
	}
}
