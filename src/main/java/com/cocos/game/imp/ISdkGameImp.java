package com.cocos.game.imp;

import android.app.Activity;

/**
 * Calls between the game's script side and the platform SDK. Every method takes the current
 * Activity and returns void, so none hands a result back to its caller.
 */
public interface ISdkGameImp {
	/**
	 * @param activity activity
	 * @param pmArray pms
	 */
	void requestPermission(Activity activity, String[] pmArray);

	/**
	 * sdk 支付
	 * @param activity activity
	 * @param payInfoJs payInfo
	 */
	void sdkPay(Activity activity, final String payInfoJs);

	/**
	 * sdk 登出
	 * @param activity activity
	 */
	void sdkLogOut(Activity activity);

	/**
	 * jsUI -> sdk
	 * @param activity activity
	 * @param message info
	 */
	void onClickUIToSDK(Activity activity,String message);

	/**
	 * get app info
	 * @param activity activity
	 */
	void getApplicationInfo(Activity activity);

	/**
	 * get device info
	 * @param activity activity
	 */
	void getDeviceInfo(Activity activity);

	/**
	 * use sdk report user info
	 * @param activity activity
	 * @param reportInfo infos
	 */
	void sdkDataReport(Activity activity,String reportInfo);

	/**
	 * download game application
	 * @param activity activity
	 * @param app_url url
	 */
	void downLoadGame(Activity activity,String app_url);

	/**
	 * install game
	 * @param activity activity
	 */
	void installApk(Activity activity);

	/**
	 * tokenVerify
	 * @param activity activity
	 * @param token token
	 */
    void tokenVerify(Activity activity,String token);

	/**
	 * Takes only the activity: no callback or result parameter.
	 */
	void sdkInit (Activity activity);

	/**
	 * use sdk login
	 * @param activity activity
	 */
	void sdkLogin(Activity activity);

	/**
	 * use sdk switch account
	 * @param activity activity
	 */
	void sdkSwitchAccount(Activity activity);

	/**
	 * use sdk exit game
	 * @param activity activity
	 */
	void sdkExitGame(Activity activity);
}
