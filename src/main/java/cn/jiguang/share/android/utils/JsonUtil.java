/*
 * Converts between JSON text and plain Java collections, with objects becoming HashMap and arrays
 * becoming ArrayList, recursively, and back again. fromJson and fromMap are the public entry
 * points; each catches any Throwable and returns an empty map or an empty string instead. format
 * chains fromJson with mapToString and listToString to produce indented text, adding one tab per
 * nesting level. The class keeps no fields, so one instance can serve any number of calls.
 */
package cn.jiguang.share.android.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Parses a JSON string into a map; returns an empty map on failure.
     *
     * @param json
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> HashMap<String, T> fromJson(String json) {
        // Null and empty input both return a fresh empty map without parsing.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, T>();
        }
        try {

            if (json.startsWith("") && json.endsWith("")) {
                json = "$" + json + "";
            }

            // The JSONObject constructor throws for text that is not an object, such as a
            // top-level array, and the catch turns that into an empty map.
            JSONObject jsonObj = new JSONObject(json);
            return jsonObjectToMap(jsonObj);
        } catch (Throwable e) {

        }
        return new HashMap<String, T>();
    }

    @SuppressWarnings("unchecked")
    private <T> HashMap<String, T> jsonObjectToMap(JSONObject jsonObj) {
        HashMap<String, T> hashMap = new HashMap<String, T>();
        Iterator<String> it = jsonObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            // The unchecked cast keeps whatever type org.json stored (String, Integer, Boolean,
            // JSONObject and so on); nested objects and arrays are replaced just below.
            T value = (T) jsonObj.opt(key);
            // Keys whose value is JSON null are dropped entirely, so {"a":null,"b":1} yields a map
            // holding only b.
            if (JSONObject.NULL.equals(value)) {
                value = null;
            }
            if (value != null) {
                if (value instanceof JSONObject) {
                    value = (T) jsonObjectToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = (T) jsonArrayToList((JSONArray) value);
                }
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    private ArrayList<Object> jsonArrayToList(JSONArray jsonArray) {
        ArrayList<Object> list = new ArrayList<Object>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            // Array elements are all kept, unlike object values; a JSON null element stays as
            // JSONObject.NULL because no conversion is done for it here.
            Object obj = jsonArray.opt(i);
            if (obj instanceof JSONObject) {
                obj = jsonObjectToMap((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                obj = jsonArrayToList((JSONArray) obj);
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * Converts a map into a JSON string; returns an empty string on failure.
     *
     * @param map
     * @param <T>
     * @return
     */
    public <T> String fromMap(Map<String, T> map) {
        try {
            JSONObject jsonObj = mapToJsonObject(map);
            // A null map makes entrySet throw inside mapToJsonObject, which the catch turns into
            // an empty string.
            return jsonObj == null ? "" : jsonObj.toString();
        } catch (Throwable e) {

        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private <T> JSONObject mapToJsonObject(Map<String, T> map) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        Set<Entry<String, T>> set = map.entrySet();
        for (Entry<String, T> entry : set) {
            T value = entry.getValue();
            // Only the concrete classes HashMap and ArrayList are recognised; any other Map or
            // List implementation is passed to JSONObject.put as it is.
            if (value instanceof HashMap) {
                value = (T) mapToJsonObject((HashMap<String, T>) value);
            } else if (value instanceof ArrayList) {
                value = (T) listToJsonArray((ArrayList<Object>) value);
            } else if (isPrimitiveArray(value)) {
                value = (T) listToJsonArray((ArrayList<Object>) primitiveArrayToList(value));
            }
            // put throws JSONException for NaN or infinite doubles; that propagates up to fromMap,
            // which then returns "".
            jsonObj.put(entry.getKey(), value);
        }
        return jsonObj;
    }

    /**
     * String[] is accepted here too, so it goes through the same boxing path as the primitive
     * arrays.
     */
    private boolean isPrimitiveArray(Object obj) {
        if (obj instanceof byte[]) {
            return true;
        }
        if (obj instanceof short[]) {
            return true;
        }
        if (obj instanceof int[]) {
            return true;
        }
        if (obj instanceof long[]) {
            return true;
        }
        if (obj instanceof float[]) {
            return true;
        }
        if (obj instanceof double[]) {
            return true;
        }
        if (obj instanceof char[]) {
            return true;
        }
        if (obj instanceof boolean[]) {
            return true;
        }
        if (obj instanceof String[]) {
            return true;
        }
        return false;
    }

    /**
     * Null comes back only for unsupported types; the single caller checks isPrimitiveArray first,
     * so that branch is not reached from there.
     */
    private ArrayList<?> primitiveArrayToList(Object obj) {
        if (obj instanceof byte[]) {
            ArrayList<Byte> list = new ArrayList<Byte>();
            for (byte b : (byte[]) obj) {
                list.add(b);
            }
            return list;
        }
        if (obj instanceof short[]) {
            ArrayList<Short> list = new ArrayList<Short>();
            // The Short loop variable auto-boxes each short before it is added.
            for (Short b : (short[]) obj) {
                list.add(b);
            }
            return list;
        }
        if (obj instanceof int[]) {
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i : (int[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof long[]) {
            ArrayList<Long> list = new ArrayList<Long>();
            for (long i : (long[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof float[]) {
            ArrayList<Float> list = new ArrayList<Float>();
            for (float i : (float[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof double[]) {
            ArrayList<Double> list = new ArrayList<Double>();
            for (double i : (double[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof char[]) {
            ArrayList<Character> list = new ArrayList<Character>();
            for (char i : (char[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof boolean[]) {
            ArrayList<Boolean> list = new ArrayList<Boolean>();
            for (boolean i : (boolean[]) obj) {
                list.add(i);
            }
            return list;
        }
        if (obj instanceof String[]) {
            ArrayList<String> list = new ArrayList<String>();
            for (String i : (String[]) obj) {
                list.add(i);
            }
            return list;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private JSONArray listToJsonArray(ArrayList<Object> list) throws JSONException {
        JSONArray ja = new JSONArray();
        for (Object obj : list) {
            // Mirrors mapToJsonObject but has no primitive array check, so arrays nested inside
            // lists are put into the JSONArray as they are.
            if (obj instanceof HashMap) {
                obj = mapToJsonObject((HashMap<String, Object>) obj);
            } else if (obj instanceof ArrayList) {
                obj = listToJsonArray((ArrayList<Object>) obj);
            }
            ja.put(obj);
        }
        return ja;
    }

    @SuppressWarnings("unchecked")
    public String format(String json) {
        try {
            // fromJson never throws and returns an empty map for bad input, so invalid JSON
            // formats as an empty block rather than "".
            HashMap<String, Object> map = fromJson(json);
            return mapToString("", map);
        } catch (Throwable e) {

        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private String mapToString(String tab, HashMap<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        sb.append("$");
        String innerTab = tab + "\t";
        int index = 0;
        for (Entry<String, Object> entry : map.entrySet()) {
            // The separator goes before every entry except the first, so none trails the last
            // entry.
            if (index > 0) {
                sb.append("$");
            }
            sb.append(innerTab).append('"').append(entry.getKey()).append("$");
            Object obj = entry.getValue();
            if (obj instanceof HashMap) {
                obj = mapToString(innerTab, (HashMap<String, Object>) obj);
                sb.append(obj);
            } else if (obj instanceof ArrayList) {
                obj = listToString(innerTab, (ArrayList<Object>) obj);
                sb.append(obj);
            } else if (obj instanceof String) {
                // String values are wrapped in quotes, but their contents are appended without
                // escaping, so embedded quotes appear as they are.
                sb.append('"').append(obj).append('"');
            } else {
                // Numbers, booleans and null are appended through their string form, so they
                // appear unquoted.
                sb.append(obj);
            }
            index++;
        }
        sb.append('\n').append(tab).append('}');
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private String listToString(String tab, ArrayList<Object> list) {
        StringBuffer sb = new StringBuffer();
        sb.append("$");
        String innerTab = tab + "\t";
        int index = 0;
        for (Object obj : list) {
            if (index > 0) {
                sb.append("$");
            }
            sb.append(innerTab);
            if (obj instanceof HashMap) {
                obj = mapToString(innerTab, (HashMap<String, Object>) obj);
                sb.append(obj);
            } else if (obj instanceof ArrayList) {
                obj = listToString(innerTab, (ArrayList<Object>) obj);
                sb.append(obj);
            } else if (obj instanceof String) {
                sb.append('"').append(obj).append('"');

            } else {
                sb.append(obj);
            }
            index++;
        }
        sb.append('\n').append(tab).append(']');
        return sb.toString();
    }

}
