/*
 * Converts between Java objects and JSON strings with Gson. Most methods share one static Gson
 * instance, so its default settings apply to plain serialization and to map, list and typed
 * parsing alike. The date-pattern methods instead build a new Gson on each call with a custom Date
 * adapter, and fromJsonToList creates a fresh Gson for each array element. getJsonValue builds on
 * fromJsonToMap to read one top-level key.
 */
package com.cynemex.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JsonUtils {

	/**
	 * Assigned once in the static block below, so the null checks in the methods find it set.
	 */
	private static Gson gson;

	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	public static String toJson(Object object) {
		String gsonString = null;
		if (gson != null) {
			gsonString = gson.toJson(object);
		}
		return gsonString;
	}

	public static Map<?, ?> fromJsonToMap(String gsonStr) {
		Map<?, ?> map = null;
		if (gson != null) {

			Type type = new TypeToken<Map<?, ?>>() {
			}.getType();
			map = gson.fromJson(gsonStr, type);
		}
		return map;
	}

	public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
		// The input must have an array at its root, since getAsJsonArray throws otherwise; each
		// element is then bound to cls separately.
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		List<T> list = new ArrayList<T>();
		for (final JsonElement elem : array) {
			list.add(new Gson().fromJson(elem, cls));
		}
		return list;
	}

	public static <T> T fromJson2(String gsonStr, Class<T> cls) {
		T result = null;
		if (gson != null) {
			result = gson.fromJson(gsonStr, cls);
		}
		return result;

	}

	public static String toJsonWithType(Object object, Type type) {
		String gsonString = null;
		if (gson != null) {
			// Passing the type keeps generic parameters, such as those of a List<Foo>, that would
			// be lost if Gson inferred the type from the runtime class.
			gsonString = gson.toJson(object, type);
		}
		return gsonString;
	}

	public static String toJsonWithDatePattern(Object object, final String pattern) {
		// Formats each Date with a new SimpleDateFormat built from the given pattern.
		JsonSerializer<Date> ser = new JsonSerializer<Date>() {
			@Override
			public JsonElement serialize(Date src, Type type, JsonSerializationContext context) {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				return new JsonPrimitive(format.format(src));
			}
		};
		// The hierarchy adapter also covers Date subclasses such as java.sql.Date, not just Date
		// itself.
		Gson gson = (new GsonBuilder()).registerTypeHierarchyAdapter(Date.class, ser).setDateFormat(pattern).create();
		String gsonString = null;
		if (gson != null) {
			gsonString = gson.toJson(object);
		}
		return gsonString;
	}

	public static List<?> parseList(String gsonString) {
		List<?> list = null;
		if (gson != null) {
			Type type = new TypeToken<List<?>>() {
			}.getType();
			list = gson.fromJson(gsonString, type);
		}
		return list;
	}

	public static List<?> fromJsonToTypedList(String gsonString, Type type) {
		List<?> list = null;
		if (gson != null) {
			list = gson.fromJson(gsonString, type);
		}
		return list;
	}

	public static <T> T fromJsonWithDatePattern(String gsonString, Class<T> cls, final String pattern) {
		JsonDeserializer<Date> des = new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				String s = json.getAsString();
				Date data = null;
				try {
					// A value that does not match the pattern is logged and comes back as a null
					// Date, rather than failing the whole parse.
					data = format.parse(s);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return data;
			}
		};
		Gson gson = (new GsonBuilder()).registerTypeAdapter(Date.class, des).setDateFormat(pattern).create();
		T t = null;
		if (gson != null) {
			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}
	
	public static Object getJsonValue(String jsonString,String key){
		  	Map<?, ?> map=JsonUtils.fromJsonToMap(jsonString);
			// Null comes back for an empty object, for input Gson parses to null, and for a
			// missing key.
			if(map!=null && map.size()>0){
				return map.get(key);
			}
			return null;
	
	}
}
