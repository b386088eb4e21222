package com.brinevia.sdk.pojo;

/**
 * The passport server's login answer; expiry is in milliseconds since 1970, as text.
 */
public class Token {
	/**
	 * No setters: JsonUtil fills these by reflection, so field names must equal the JSON keys.
	 */
	private String userId;
	private String token;
	private String expiry;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getExpiry() {
		return expiry;
	}
}
