package com.brinevia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Talks to the passport and pay server: every request is a signed form POST made on a worker
 * thread, and its answer is handed back on the main thread.
 */
public class NetTool {
	private static NetTool netTool;

	private Context mContext;

	private InitParam mInitParam;

	private String mPassportUrl;

	/**
	 * Receives the body of a server's answer, on the main thread.
	 */
	public interface Callback {
		void doBack(String response);
	}

	private NetTool() { }

	public static NetTool getInstance() {
		if (netTool == null) {
			netTool = new NetTool();
		}
		return netTool;
	}

	/**
	 * Keeps the context and the init params, and reads the server's address from the string
	 * resource passport_server.
	 */
	public void init(Context context, InitParam initParam) {
		mContext = context;
		mInitParam = initParam;
		// Paths are appended with no separator ("bridging", "recharge"), so the resource value
		// must end with a slash.
		mPassportUrl = context.getString(Util.getId(context, "passport_server", "string"));
	}

	/**
	 * A new map of the fields every passport call carries.
	 */
	public Map<String, String> productParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", mInitParam.getAppId());
		params.put("key", mInitParam.getPassportKey());
		// Seconds since 1970, as in ChannelStatistics.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	public static String passportEncodeUtf8(String s) throws UnsupportedEncodingException {
		// Form encoding: a space becomes "+", so "60 gems" is sent as "60+gems".
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Sends the game center's login on to the passport server; the values arrive encoded.
	 */
	public void bridging(String channel, Map<String, String> params, Callback callback) {
		// Writes into the caller's map, and the channel goes in unencoded, unlike the other
		// values.
		params.put("channel", channel);
		post(mPassportUrl + "bridging", params, mInitParam.getPassportSecret(), callback);
	}

	/**
	 * Asks the pay server for an order.
	 */
	public void recharge(String token, String channel, String userId, String amount,
			String realQuantity, String payKind, String productId, String productName,
			String serverId, String extra, String productDesc, String currency, String debug,
			String quantity, Callback callback) {
		String[] names = { "token", "channel", "user_id", "amount", "real_quantity", "pay_kind",
				"product_id", "product_name", "server_id", "extra", "product_desc", "currency",
				"debug", "quantity" };
		String[] values = { token, channel, userId, amount, realQuantity, payKind, productId,
				productName, serverId, extra, productDesc, currency, debug, quantity };
		Map<String, String> params = productParams();
		// Like appid, key and time, paykey is not encoded; only the fourteen named values below
		// are.
		params.put("paykey", mInitParam.getPayKey());
		try {
			for (int i = 0; i < names.length; i++) {
				params.put(names[i], passportEncodeUtf8(values[i]));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post(mPassportUrl + "recharge", params, mInitParam.getPaySecret(), callback);
	}

	/**
	 * POSTs the params, sorted and signed with md5(params + secret), on a worker thread. A failed
	 * request shows a toast when there is a callback, and calls nothing back.
	 */
	public void post(final String url, Map<String, String> params, String secret,
			final Callback callback) {
		StringBuilder query = new StringBuilder();
		// Sorting by key makes the signed text independent of HashMap order, so the server can
		// rebuild it. {b=2, a=1} gives "a=1&b=2".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(e.getValue());
		}
		// The secret is appended with no separator: for "a=1&b=2" and secret s the sign is
		// md5("a=1&b=2s"), and the body ends "&sign=" plus that.
		final String body = query + "&sign=" + md5(query + secret);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					// The body is written before getInputStream, which sends the request; with
					// output enabled HttpURLConnection makes it a POST.
					conn.getOutputStream().write(body.getBytes("UTF-8"));
					// "\A" makes the whole answer one token; an empty answer gives "".
					Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					final String response = in.hasNext() ? in.next() : "";
					if (callback != null) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								callback.doBack(response);
							}
						});
					}
				} catch (IOException e) {
					// HttpURLConnection throws from getInputStream on an error status, so such
					// answers end here too, not in the callback.
					Util.log(e.toString());
					if (callback != null) {
						showToast("网络连接失败，请稍后重试");
					}
				}
			}
		}).start();
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// Signum 1 keeps the digest positive, and %032x pads with leading zeros, so the result
			// is always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showToast(final String text) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Uses the context from init, so init must have run before any toast.
				Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
