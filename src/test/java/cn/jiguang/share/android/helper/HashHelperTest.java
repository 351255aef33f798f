/*
 * Tests HashHelper's JSON conversion and pretty printing. nested builds a map holding a string, an
 * int array and a list of a string and an inner map with a boolean array. A round trip through
 * fromHashMap and fromJson should give each array back as a list. Text that is not JSON, or null,
 * gives an empty map, and format indents one tab for each nesting level.
 */
package cn.jiguang.share.android.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HashHelperTest {

    static HashMap<String, Object> nested() {
        HashMap<String, Object> inner = new HashMap<String, Object>();
        inner.put("flags", new boolean[] {true, false});
        ArrayList<Object> list = new ArrayList<Object>();
        list.add("x");
        list.add(inner);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("name", "Ann");
        data.put("ids", new int[] {1, 2});
        data.put("items", list);
        return data;
    }

    @Test
    public void nestedMapsListsAndArraysSurviveARoundTrip() {
        HashHelper helper = new HashHelper();
        HashMap<String, Object> back = helper.fromJson(helper.fromHashMap(nested()));
        assertEquals("Ann", back.get("name"));
        // The int array comes back as a list of Integers rather than an array.
        assertEquals(Arrays.asList(1, 2), back.get("ids"));
        ArrayList<?> items = (ArrayList<?>) back.get("items");
        assertEquals("x", items.get(0));
        assertEquals(Arrays.asList(true, false), ((HashMap<?, ?>) items.get(1)).get("flags"));
        // Invalid input and null both yield an empty map instead of throwing.
        assertTrue(helper.fromJson("not json").isEmpty());
        assertTrue(helper.fromJson(null).isEmpty());
    }

    @Test
    public void formatIndentsEachLevel() {
        HashHelper helper = new HashHelper();
        String text = helper.format("{\"a\":{\"b\":[\"c\"]}}");
        assertTrue(text, text.contains("\t\"a"));
        assertTrue(text, text.contains("\t\t\"b"));
        // Trace: "c" sits three levels deep, so it gets three tabs; then "]" closes at two tabs,
        // the inner "}" at one and the outer "}" at none.
        assertTrue(text, text.contains("\t\t\t\"c\"\n\t\t]\n\t}\n}"));
    }
}
