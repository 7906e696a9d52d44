/*
 * Connects the Cocos script side to the native SDK wrapper. initJsbBridgeWrapper registers one
 * JsbBridgeWrapper listener per script event name, and each listener forwards to the matching
 * method of the SdkGameImp singleton, passing the captured Activity and, for some events, the
 * event's string payload. Results do not come back through these listeners; SdkGameImp sends them
 * to script later through its own bridge dispatch. The remaining static helpers let native code
 * ask directly for game exit, a permission prompt or a privacy dialog.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.game.dialog.PermissionRequestDialog;
import com.cocos.lib.JsbBridgeWrapper;

public class PlatformController {
    /**
     * Must run before the script side fires these events for them to be handled here, and with the
     * Activity that should host SDK screens, because every listener keeps this Activity and passes
     * it on each later call.
     */
    public static void initJsbBridgeWrapper(Activity activity) {
        Log.d(SdkGameImp.TAG, "PlatformController >> initJsbBridgeWrapper ");
        // 监听 requestPermission
        JsbBridgeWrapper.getInstance().addScriptEventListener("requestPermission", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                // The event payload is ignored here and the permission names are a fixed pair;
                // SdkGameImp.requestPermission shows a consent dialog before anything is asked of
                // the system.
                requestPermission(activity, new String[]{"READ_PHONE_STATE", "WRITE_EXTERNAL_STORAGE"});
            }
        });

        // 监听 sdk初始化
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXInit", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().sdkInit(activity);
            }
        });
        // 监听 sdk 登陆
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXLogin", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().sdkLogin(activity);
            }
        });
        // 监听 sdk 支付
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXPay", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                // The raw event string is the JSON order description that SdkGameImp.sdkPay
                // parses; data reports, tokenVerify and clickUIToSDK pass their payload through
                // the same way, while the other events drop it.
                SdkGameImp.getInstance().sdkPay(activity, event);
            }
        });
        // 监听 sdk sdkSwitchAccount
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXSwitchAccount", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().sdkSwitchAccount(activity);
            }
        });
        // 监听 sdk sdkDataReport
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXSdkDataReport", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().sdkDataReport(activity, event);
            }
        });
        // 监听 sdk sdkLogOut
        JsbBridgeWrapper.getInstance().addScriptEventListener("HXLogout", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().sdkLogOut(activity);
            }
        });

        //监听 sdk tokenVerify
        JsbBridgeWrapper.getInstance().addScriptEventListener("tokenVerify", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().tokenVerify(activity, event);
            }
        });

        //监听 sdk getDeviceInfo
        JsbBridgeWrapper.getInstance().addScriptEventListener("getDeviceInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().getDeviceInfo(activity);
            }
        });

        //监听 sdk getApplicationInfo
        JsbBridgeWrapper.getInstance().addScriptEventListener("getApplicationInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().getApplicationInfo(activity);
            }
        });

        //监听 sdk clickUIToSDK
        JsbBridgeWrapper.getInstance().addScriptEventListener("clickUIToSDK", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String event) {
                SdkGameImp.getInstance().onClickUIToSDK(activity, event);
            }
        });

    }

    /**
     * 退出游戏
     */
    public static void exitGame(Activity activity) {
        // Delegates to SdkGameImp.sdkExitGame, which posts a task to the UI thread that only
        // writes a log line.
        SdkGameImp.getInstance().sdkExitGame(activity);
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Activity activity, String[] mPermissionList) {
        // The dialog is shown on the UI thread; declining ends the process, and agreeing hands
        // this list to PermissionUtil.
        SdkGameImp.getInstance().requestPermission(activity, mPermissionList);
    }

    /**
     * Unlike SdkGameImp.requestPermission, this does not post to the UI thread, so the caller must
     * already be on it. The dialog is returned so the caller can dismiss it, because the callback
     * given here is the only thing that reacts to the user's choice.
     */
    public static PermissionRequestDialog showUserPrivacyDialog(Activity activity, final PermissionRequestDialog.PermissionRequestCallback callback) {
        PermissionRequestDialog permissionRequestDialog = new PermissionRequestDialog(activity);
        permissionRequestDialog.setPrivacyPolicyCallback(callback);
        permissionRequestDialog.show();
        return permissionRequestDialog;
    }
}
