package com.fiveone.gamecenter.netconnect.bean;

/**
 * Stand-in for the game-center SDK's user: what its login page answers with.
 */
public class UserInfo {
	private final int mUserId;
	private final String mUsername;
	private final String mSign;
	private final long mTime;

	public UserInfo(int userId, String username, String sign, long time) {
		mUserId = userId;
		mUsername = username;
		mSign = sign;
		mTime = time;
	}

	public int getUserId() {
		return mUserId;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getSign() {
		return mSign;
	}

	public long getTime() {
		return mTime;
	}
}
