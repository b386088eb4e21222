/*
 * Stores at most one login token, as JSON under key token in the private user_token preferences.
 * setUserToken overwrites it, getUserToken parses it back into a Token through JsonUtil's field
 * reflection, and clearUserToken removes it.
 */
package com.brinevia.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user's token in SharedPreferences, as JSON.
 */
public class SharedPrefUtil {
	private static final String PREFS_FILE = "user_token";
	private static final String KEY_TOKEN = "token";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static void setUserToken(Context context, Token token) {
		try {
			// JSONObject.put drops a key whose value is null, so a null field reads back as null
			// again.
			String json = new JSONObject().put("userId", token.getUserId())
					.put("token", token.getToken()).put("expiry", token.getExpiry()).toString();
			prefs(context).edit().putString(KEY_TOKEN, json).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no token is stored.
	 */
	public static Token getUserToken(Context context) {
		String json = prefs(context).getString(KEY_TOKEN, null);
		try {
			// Stored text that fails to parse also gives null, so callers cannot tell it from no
			// token.
			return json == null ? null : new JsonUtil().parserJson(json, Token.class);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void clearUserToken(Context context) {
		prefs(context).edit().remove(KEY_TOKEN).commit();
	}
}
