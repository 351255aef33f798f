/*
 * Writes a filled AccessTokenInfo to a Parcel and reads it back through CREATOR. It expects the
 * token, expiry, refresh token, open id and the raw JSON given to the constructor all to come back
 * unchanged.
 */
package cn.jiguang.share.android.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenInfoTest {

    @Test
    public void aParcelRoundTripKeepsEveryField() {
        AccessTokenInfo info = new AccessTokenInfo("{\"raw\":1}");
        info.setToken("token");
        info.setExpiresIn(7200);
        info.setRefeshToken("refresh");
        info.setOpenid("user");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        AccessTokenInfo back = AccessTokenInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("token", back.getToken());
        assertEquals(7200, back.getExpiresIn());
        assertEquals("refresh", back.getRefeshToken());
        assertEquals("user", back.getOpenid());
        assertEquals("{\"raw\":1}", back.getOriginData());
        // newArray must return an array of the requested length.
        assertEquals(2, AccessTokenInfo.CREATOR.newArray(2).length);
    }
}
