/*
 * Tests ShareParams as a typed key-value store. Values from the constructor map and from set read
 * back by key and type. Missing keys give 0 or false for number and boolean types and null for
 * String. The text and app-URL setters keep exactly what was given.
 */
package cn.jiguang.share.android.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareParamsTest {

    @Test
    public void valuesAreKeptByKeyWithDefaultsForMissingPrimitives() {
        HashMap<String, Object> initial = new HashMap<String, Object>();
        initial.put("count", 3);
        ShareParams params = new ShareParams(initial);
        params.set("title", "t");
        assertEquals(Integer.valueOf(3), params.get("count", Integer.class));
        assertEquals("t", params.get("title", String.class));
        // Two entries: "count" from the constructor map plus "title" from set, so the constructor
        // keeps the initial entries.
        assertEquals(2, params.toMap().size());

        // Missing keys give each boxed type's zero, false for Boolean and null for String.
        assertEquals(Integer.valueOf(0), params.get("none", Integer.class));
        assertEquals(Long.valueOf(0), params.get("none", Long.class));
        assertEquals(Double.valueOf(0), params.get("none", Double.class));
        assertEquals(Boolean.FALSE, params.get("none", Boolean.class));
        assertNull(params.get("none", String.class));

        params.setText("hello");
        assertEquals("hello", params.getText());
    }

    @Test
    public void theAppUrlsAreKeptAsGiven() {
        ShareParams params = new ShareParams();
        params.setExecuteUrl("app://open");
        assertEquals("app://open", params.getExecuteUrl());
        params.setInstallUrl("https://example.com/install");
        assertEquals("https://example.com/install", params.getInstallUrl());
    }
}
