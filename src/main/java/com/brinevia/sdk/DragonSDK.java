/*
 * Exposes the FiveOneCallback behaviour through one shared instance, created on first request, and
 * holds the global debug flag.
 */
package com.brinevia.sdk;

import android.content.Context;

import com.brinevia.sdk.pojo.InitParam;

public class DragonSDK extends FiveOneCallback{
	private static DragonSDK dragonGameSDK;
	public static boolean ISDEBUG = false;
	private DragonSDK() { }

	/**
	 * 获取实例。
	 */
	public static DragonSDK getInstance() {
		if (dragonGameSDK == null) {
			dragonGameSDK = new DragonSDK();
		}
		return dragonGameSDK;
	}

	/**
	 * 初始化游戏
	 */
	@Override
	public DragonSDK init(Context context, InitParam initParam) {
		// Narrows the return type to DragonSDK.
		return (DragonSDK) super.init(context, initParam);
	}
		public void openDebug()
		{
			ISDEBUG= true;
		}

}
