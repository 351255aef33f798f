/*
 * Converts between JSON text and nested HashMap/ArrayList trees, and pretty-prints JSON. fromJson
 * parses with org.json and walks the result through toMap and toList, turning objects into
 * HashMaps and arrays into ArrayLists. fromHashMap goes back through toJsonObject and toJsonArray,
 * also turning primitive and String arrays into JSON arrays. format chains fromJson with formatMap
 * and formatList to produce tab-indented text. Each public method catches Throwable and falls back
 * to an empty map or empty string, logging the error.
 */
package cn.jiguang.share.android.helper;

import android.text.TextUtils;

import cn.jiguang.share.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashHelper {
    @SuppressWarnings("unchecked")
	public <T> HashMap<String, T> fromJson(String jsonStr) {
    	// Null or empty input yields a new empty mutable map without touching the parser.
    	if (TextUtils.isEmpty(jsonStr)) {
    		return new HashMap<String, T>();
    	}
        try {
            if (jsonStr.startsWith("") && jsonStr.endsWith("")) {
            	jsonStr = strings[6] + jsonStr + "";
            }
            // The top-level value must be a JSON object; anything else throws and lands in the
            // catch below.
            return toMap(new JSONObject(jsonStr));
        } catch (Throwable e) {
        	Logger.w(strings[3], jsonStr);
        	Logger.w(strings[3], strings[4] + e);
        	return new HashMap<String, T>();
        }
    }

    @SuppressWarnings("unchecked")
	private <T> HashMap<String, T> toMap(JSONObject object) {
        HashMap<String, T> map = new HashMap<String, T>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (JSONObject.NULL.equals(value)) {
                value = null;
            }
            if (value != null) {
            	if (value instanceof JSONObject) {
            		value = toMap((JSONObject)value);
            	} else if (value instanceof JSONArray) {
            		value = toList((JSONArray)value);
            	}
                map.put(key, (T)value);
            }
        }
        return map;
    }

    /**
     * Keeps every position, so indices match the source array; JSONObject.NULL elements stay as
     * that object instead of being dropped as in toMap.
     */
    private ArrayList<Object> toList(JSONArray array) {
    	ArrayList<Object> list = new ArrayList<Object>();

        int len = array.length();
        for (int i = 0; i < len; ++i) {
        	Object item = array.opt(i);
        	if (item instanceof JSONObject) {
        		item = toMap((JSONObject)item);
        	} else if (item instanceof JSONArray) {
        		item = toList((JSONArray)item);
        	}
        	list.add(item);
        }
        return list;
    }
    
    /**
     * A failure during conversion, such as a non-finite double rejected by JSONObject.put, is
     * logged and returns an empty string.
     */
    public <T> String fromHashMap(HashMap<String, T> data) {
    	try {
        	JSONObject jsonObject = toJsonObject(data);
        	return (jsonObject == null ? "" : jsonObject.toString());
    	} catch (Throwable e) {
	    	Logger.w(strings[3], strings[4] + e);
	    	return "";
    	}
    }
    
    @SuppressWarnings("unchecked")
    private <T> JSONObject toJsonObject(HashMap<String, T> data) throws JSONException {
    	JSONObject json = new JSONObject();
    	for (Map.Entry<String, T> entry : data.entrySet()) {
    		Object value = entry.getValue();
    		if (value instanceof HashMap) {
    			value = toJsonObject((HashMap<String, ?>)value);
    		} else if (value instanceof ArrayList) {
    			value = toJsonArray((ArrayList<Object>)value);
    		} else if (isArrayValue(value)) {
    			value = toJsonArray(primitiveArrayToList(value));
    		}
    		json.put(entry.getKey(), value);
    	}
    	return json;
    }
    
    /**
     * Must list exactly the types primitiveArrayToList handles, since toJsonObject only calls that
     * method after this check passes.
     */
    private boolean isArrayValue(Object object) {
		return (	object instanceof byte[] ||
					object instanceof short[] ||
					object instanceof int[] ||
					object instanceof long[] ||
					object instanceof float[] ||
					object instanceof double[] ||
					object instanceof char[] ||
					object instanceof boolean[] ||
					object instanceof String[]		);
	}
    
    /**
     * Boxes each element in order, e.g. int[]{1,2} becomes [Integer 1, Integer 2]; the null return
     * is reached only for types outside isArrayValue's list.
     */
    private ArrayList<Object> primitiveArrayToList(Object object) {
    	if (object instanceof byte[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (byte value : (byte[])object) {
    			list.add(Byte.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof short[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (short value : (short[])object) {
    			list.add(Short.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof int[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (int value : (int[])object) {
    			list.add(Integer.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof long[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (long value : (long[])object) {
    			list.add(Long.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof float[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (float value : (float[])object) {
    			list.add(Float.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof double[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (double value : (double[])object) {
    			list.add(Double.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof char[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (char value : (char[])object) {
    			list.add(Character.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof boolean[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (boolean value : (boolean[])object) {
    			list.add(Boolean.valueOf(value));
    		}
    		return list;
    	}
    	if (object instanceof String[]) {
    		ArrayList<Object> list = new ArrayList<Object>();
    		for (String value : (String[])object) {
    			list.add(value);
    		}
    		return list;
    	}
		return null;
	}
    
    @SuppressWarnings("unchecked")
    private JSONArray toJsonArray(ArrayList<Object> array) throws JSONException {
    	JSONArray json = new JSONArray();
    	for (Object value : array) {
    		if (value instanceof HashMap) {
    			value = toJsonObject((HashMap<String, ?>)value);
    		} else if (value instanceof ArrayList) {
    			value = toJsonArray((ArrayList<Object>)value);
    		}
    		json.put(value);
    	}
    	return json;
    }
    
    /**
     * Parses, then prints starting from an empty indent; invalid input already becomes an empty
     * map inside fromJson, so it still prints rather than reaching the catch here.
     */
    public String format(String jsonStr) {
        try {
        	return formatMap("", fromJson(jsonStr));
        } catch (Throwable e) {
        	Logger.w(strings[3], strings[4] + e);
        	return "";
        }
    }

    @SuppressWarnings("unchecked")
    private String formatMap(String tab, HashMap<String, Object> data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[2]);
        final String innerTab = tab + '\t';
        int index = 0;
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if(index > 0){
                buffer.append(strings[0]);
            }
            buffer.append(innerTab).append('"').append(entry.getKey()).append(strings[1]);

            Object value = entry.getValue();
			if (value instanceof HashMap) {
				buffer.append(formatMap(innerTab, (HashMap<String, Object>)value));
			} else if (value instanceof ArrayList) {
				buffer.append(formatList(innerTab, (ArrayList<Object>)value));
			} else if (value instanceof String) {
				// Strings are wrapped in double quotes; numbers, booleans and other values are
				// appended through their string form.
				buffer.append('"').append(value).append('"');
			} else {
				buffer.append(value);
			}
            index++;
        }
        buffer.append('\n').append(tab).append('}');
        return buffer.toString();
    }
    
    @SuppressWarnings("unchecked")
    private String formatList(String tab, ArrayList<Object> data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[5]);
        final String innerTab = tab + '\t';
        int index = 0;
        for (Object value : data) {
        	if(index > 0){
                buffer.append(strings[0]);
            }
            buffer.append(innerTab);
			if (value instanceof HashMap) {
				buffer.append(formatMap(innerTab, (HashMap<String, Object>)value));
			} else if (value instanceof ArrayList) {
				buffer.append(formatList(innerTab, (ArrayList<Object>)value));
			} else if (value instanceof String) {
				buffer.append('"').append(value).append('"');
			} else {
				buffer.append(value);
			}
            index++;
        }
        buffer.append('\n').append(tab).append(']');
        return buffer.toString();
    }
    
    /* XOR-obfuscated string table, decoded once when the class is loaded */
    private static final String[] strings;
    static {
    	// Same scheme as the other tables: each character is XORed with one of five key values by
    	// index mod 5, then interned once at class load.
    	String[] table = new String[] { "", "", "", "", "", "", "" };
    	for (int s = 0; s < table.length; ++s) {
    		char[] arr = table[s].toCharArray();
    		for (int m = 0; m < arr.length; ++m) {
    			arr[m] ^= m % 5 == 0 ? 0x15 : (m % 5 == 1 ? 0x68 : (m % 5 == 2 ? 0x54 : (m % 5 == 3 ? 0x64 : 0xc)));
    		}
    		table[s] = new String(arr).intern();
    	}
    	strings = table;
    }
}
