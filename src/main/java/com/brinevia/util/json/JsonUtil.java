package com.brinevia.util.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Fills a new object's text fields from the JSON keys of the same names.
 */
public class JsonUtil {
	public <T> T parserJson(String json, Class<T> clazz) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		try {
			// The class needs a no-argument constructor; reflection failures come back as
			// JSONException.
			T t = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (jsonObject.has(field.getName())) {
					field.setAccessible(true);
					// getString turns a number into text, so expiry 5000 is stored as "5000". A
					// field that is not a String makes set throw.
					field.set(t, jsonObject.getString(field.getName()));
				}
			}
			return t;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
	}
}
