/*
 * Converts between JSON text and Java objects through one shared Gson instance. The bean and list
 * methods catch parse errors, returning null or an empty or partial list. The two map methods let
 * Gson's exceptions reach the caller.
 */
package com.meltetec.kerme.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json工具类
 * 
 */
public class JsonUtils {
	private JsonUtils() {
	}

	/**
	 * Gson instances are thread-safe, so one static instance serves every caller.
	 */
	private static Gson gson = new Gson();

	public static String jsonToString(Object obj) {
		if (gson != null) {
			// Gson writes a null argument as the string "null".
			return gson.toJson(obj);
		}
		return null;
	}

	// JSON字符串转成Bean对象
	@SuppressWarnings({ "unchecked", "hiding" })
	public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
		T t = null;
		try {
			// On a parse failure t stays null, so callers cannot tell bad input from the JSON
			// literal null, which also yields null.
			t = gson.fromJson(jsonStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("解析失败");
		}
		return t;
	}

    /**
     * 解析list
     */
    public static <T> List<T> jsonToList(String result, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        try {
            if (gson != null) {
                // Non-array JSON makes getAsJsonArray throw, and the catch returns an empty list.
                // A failure on a later element keeps the items already added, e.g. [{"id":1},"x"]
                // parsed into a bean class returns one item.
                JsonArray jsonArray = parser.parse(result).getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    T item = gson.fromJson(element, cls);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 字符串转ArrayList
     */
    public static <T> ArrayList<T> jsonToArrayList(String result, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        try {
            if (gson != null) {
                // Same flow as jsonToList; only the declared return type differs.
                JsonArray jsonArray = parser.parse(result).getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    T item = gson.fromJson(element, cls);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
	 * 解析list格式数据
	 */
	public static <T> List<Map<String, T>> jsonToListMaps(String jsonStr, Class<T> cls) {
		List<Map<String, T>> list = null;
		if (gson != null) {
			// Generics are erased, so the List<Map<String, cls>> type is built at runtime for Gson
			// to read.
			list = gson.fromJson(jsonStr, TypeToken.getParameterized(List.class,
					TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
		}
		return list;
	}

	/**
	 * 解析map格式数据
	 */
	public static Map<String, String> jsonToMaps(String jsonStr) {
		Map<String, String> map = null;
		if (gson != null) {
			// The anonymous subclass captures Map<String, String>. Numeric values come back as
			// text, e.g. {"n":1} gives "1", while a nested object throws.
			map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
			}.getType());
		}
		return map;
	}

}
