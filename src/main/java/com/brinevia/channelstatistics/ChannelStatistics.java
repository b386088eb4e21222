/*
 * Sends game events to a statistics server. init stores the server address and the fixed
 * identifiers. launch, login and createRole each start a fresh map from event, add their own
 * fields and hand it to send. send URL-encodes each value and posts the map through the shared
 * NetTool, signed with mSecret and with no callback, so a failed post stays silent. init must run
 * before any event.
 */
package com.brinevia.channelstatistics;

import android.content.Context;

import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts launches, logins and new roles: each event is one signed POST to the statistics server
 * (string resource statistics_server), sent off the main thread with NetTool.
 */
public class ChannelStatistics {
	private static ChannelStatistics channelStatistics;

	private String mUrl;

	private String mSecret;

	private String mProject;

	private String mSource;

	private String mChannelId;

	private ChannelStatistics() { }

	public static ChannelStatistics getInstance() {
		// Created on the first call and returned ever after, so what init stores is shared by
		// every caller.
		if (channelStatistics == null) {
			channelStatistics = new ChannelStatistics();
		}
		return channelStatistics;
	}

	public void init(Context context, String secret, String project, String source,
			String channelId) {
		mUrl = context.getString(Util.getId(context, "statistics_server", "string"));
		mSecret = secret;
		mProject = project;
		mSource = source;
		mChannelId = channelId;
	}

	public void launch() {
		send(event("launch"));
	}

	public void login(String userId, String isNew, String loginType, String extra) {
		Map<String, String> params = event("login");
		params.put("user_id", userId);
		params.put("is_new", isNew);
		params.put("login_type", loginType);
		params.put("extra", extra);
		send(params);
	}

	public void createRole(String userId, String serverId, String roleId, String roleName) {
		Map<String, String> params = event("create_role");
		params.put("user_id", userId);
		params.put("server_id", serverId);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		send(params);
	}

	private Map<String, String> event(String name) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("event", name);
		params.put("project", mProject);
		params.put("source", mSource);
		params.put("channel_id", mChannelId);
		// Whole seconds since 1970: 1234567 ms gives 1234.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	private void send(Map<String, String> params) {
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Values are replaced in place and must not be null, since URLEncoder.encode
				// throws on null. The sign NetTool computes covers these encoded values, while
				// keys stay as written.
				e.setValue(NetTool.passportEncodeUtf8(e.getValue()));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NetTool.getInstance().post(mUrl, params, mSecret, null);
	}
}
