/*
 * Checks form-style URL encoding: a space becomes '+', '&' and '=' are percent-escaped, and '中'
 * becomes its three UTF-8 bytes.
 */
package cn.jiguang.share.android.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DigestUtilTest {

    @Test
    public void urlEncodeEscapesReservedCharacters() {
        assertEquals("a+b%26c%3D%E4%B8%AD", DigestUtil.urlEncode("a b&c=中", "UTF-8"));
    }
}
