/*
 * Checks that fromMap turns a map into a JSON string. Nested maps become objects and lists become
 * arrays. Primitive and object arrays such as long[], char[] and String[] are also written as JSON
 * arrays.
 */
package cn.jiguang.share.android.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void fromMapWritesNestedMapsListsAndArrays() throws Exception {
        HashMap<String, Object> inner = new HashMap<String, Object>();
        // A char element is written as a one-character string.
        inner.put("chars", new char[] {'a'});
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(inner);
        // An empty list must become an empty JSON array.
        list.add(new ArrayList<Object>());
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("longs", new long[] {5L});
        data.put("list", list);
        data.put("words", new String[] {"p", "q"});

        JSONObject json = new JSONObject(new JsonUtil().fromMap(data));
        assertEquals(5L, json.getJSONArray("longs").getLong(0));
        assertEquals("a", json.getJSONArray("list").getJSONObject(0).getJSONArray("chars").getString(0));
        assertEquals(0, json.getJSONArray("list").getJSONArray(1).length());
        assertEquals("q", json.getJSONArray("words").getString(1));
    }
}
