/*
 * Implements ISdkGameImp by driving HuoSdkManager and reporting each outcome to Cocos script
 * through AndroidCallCocos, which tags a JSON object with callbackType and result and dispatches
 * it as the SdkCallCocos event. sdkInit has to run first, because it both starts the SDK and
 * registers the login and logout listeners that carry the results of sdkLogin, sdkLogOut and
 * sdkSwitchAccount. Payment uses its own per-call listener, while role data reports only log their
 * outcome. State lives on the lazily created singleton: IsInit lets repeat init calls answer at
 * once, and bSwitch ties a logout request to the login that follows it.
 */
package com.cocos.game;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.dialog.PermissionRequestDialog;
import com.cocos.game.imp.ISdkGameImp;
import com.cocos.game.utils.AssetsUtil;
import com.cocos.game.utils.CutoutUtil;
import com.cocos.game.utils.DeviceUtil;
import com.cocos.game.utils.PermissionUtil;
import com.cocos.game.utils.SharedPreUtil;
import com.cocos.lib.JsbBridgeWrapper;
import com.huosdk.gamesdk.HuoSdkManager;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkGameImp implements ISdkGameImp {
    public static final String TAG = "SdkGameImp";
    private static final String SUBCHANNEL_MARK = "Game_SubChannel_Mark";
    private static final String AN_CODE = "Game_AN_Code";
    private static SdkGameImp instance;

    /**
     * The instance is created on first use and reused afterwards, so IsInit, bSwitch and the
     * listeners registered in sdkInit are shared by every caller.
     */
    public static SdkGameImp getInstance(){
        if(null == instance){
            instance = new SdkGameImp();
        }
        return instance;
    }

    //是否已初始化
    private boolean IsInit = false;
    /**
     * Set by sdkLogOut just before the login screen reopens. The next loginSuccess sees it, clears
     * it and calls switchAccount instead of reporting OnLogin; a loginError clears it too.
     */
    private boolean bSwitch = false;

    @Override
    public void sdkInit(final Activity activity) {
        Log.d(TAG, "sdkInit >>");
        // Once a previous init has succeeded, the script still gets an OnSdkInit result of 0, but
        // the SDK is not initialised again and no listeners are added.
        if(IsInit){
            Log.d(TAG, "sdkInit.initSdk >> initSuccess ");
            AndroidCallCocos(new JSONObject(), "OnSdkInit", 0);
            return;
        }
        HuoSdkManager.getInstance().initSdk(activity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                Log.d(TAG, "sdkInit.initSdk >> initSuccess code : " + code + ", msg :" + msg);
                IsInit = true;
                AndroidCallCocos(new JSONObject(), "OnSdkInit", 0);
            }

            @Override
            public void initError(String code, String msg) {
                Log.e(TAG, "sdkInit.initSdk >> initError code : " + code + " , msg :" + msg);
                AndroidCallCocos(new JSONObject(), "OnSdkInit", -1);
            }
        });
        // Runs right after initSdk is called, without waiting for its callback, so the listeners
        // are added on each call that gets past the IsInit check, whether that init later succeeds
        // or fails.
        initListener();

        // Also runs without waiting for the init result; getDeviceInfo later asks CutoutUtil
        // whether drawing into the cutout is allowed.
        CutoutUtil.init(activity);
    }

    /**
     * Registers the two HuoSdkManager listeners through which the login screen and logout report
     * back. Login results become OnLogin, or trigger switchAccount when bSwitch is set; logout
     * results become OnSwitchAccount.
     */
    private void initListener(){
        Log.d(TAG, "initListener >>");
        //登录监听
        HuoSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack loginCallback) {
                Log.d(TAG, "initListener.addLoginListener >> loginSuccess ");
                // This flag works once: it is cleared here, or by loginError, so later logins report
                // OnLogin normally.
                if(bSwitch){
                    Log.d(TAG, "initListener.addLoginListener >> switchAccount ");
                    bSwitch = false;
                    HuoSdkManager.getInstance().switchAccount();
                    return;
                }

                // Builds the success payload, for example {"platform_id": mem_id, "token":
                // user_token, "time": current epoch milliseconds}, and AndroidCallCocos then adds
                // callbackType "OnLogin" and result 0.
                JSONObject jsonData = new JSONObject();

                try {
                    jsonData.put("platform_id", loginCallback.mem_id);
                    jsonData.put("token", loginCallback.user_token);
                    jsonData.put("time", System.currentTimeMillis());
                    AndroidCallCocos(jsonData, "OnLogin", 0);
                } catch (Exception e) {
                    Log.e(TAG, "initListener.addLoginListener >> Exception ");
                    e.printStackTrace();
                    // If any put fails, the script gets a fresh empty object with result -1, so no
                    // partial login data reaches it.
                    AndroidCallCocos(new JSONObject(), "OnLogin", -1);
                }
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                Log.e(TAG, "initListener.addLoginListener >> loginError code : " + loginErrorMsg.code + ", msg : " + loginErrorMsg.msg);
                bSwitch = false;
                AndroidCallCocos(new JSONObject(), "OnLogin", -1);
            }
        });

        //登出监听
        HuoSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                Log.d(TAG, "initListener.addLogoutListener >> logoutSuccess type : " + type + ", code : " + code + ", msg :" + msg);
                JSONObject jsonData = new JSONObject();
                // Only type 2 is reported, as OnSwitchAccount with result 0; every other logout
                // type is only logged and nothing is sent to script.
                if(type == 2){
                    try {
                        AndroidCallCocos(jsonData, "OnSwitchAccount", 0);
                    } catch (Exception e) {
                        Log.e(TAG, "initListener.addLogoutListener >> Exception ");
                        AndroidCallCocos(jsonData, "OnSwitchAccount", -1);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                Log.e(TAG, "initListener.addLogoutListener >> logoutError type : " + type + ", code : " + code + ", msg :" + msg);
                // Unlike logoutSuccess, an error is reported as OnSwitchAccount -1 whatever its
                // type.
                AndroidCallCocos(new JSONObject(), "OnSwitchAccount", -1);
            }
        });
    }

    @Override
    public void downLoadGame(Activity activity, String apkUrl) {
    }

    @Override
    public void installApk(Activity activity) {
    }

    @Override
    public void sdkLogin(final Activity activity) {
        Log.d(TAG, "sdkLogin >>");
        //login
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login screen has to be opened on the UI thread. Its result arrives through
                // the login listener added in sdkInit, so sdkInit must have run for OnLogin to
                // reach the script.
                HuoSdkManager.getInstance().showLogin(false);
            }
        });
    }

    @Override
    public void sdkPay(final Activity activity, final String mPayParam) {
        Log.d(TAG, "sdkPay >> payParam :" + mPayParam);
        //支付
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing runs inside the UI-thread task, so a malformed payload is caught
                    // below and reported as OnPay -1 rather than thrown to the bridge caller.
                    // Missing string fields read as empty strings and missing int fields as 0.
                    JSONObject jsonObject = new JSONObject(mPayParam);
                    //角色信息
                    String roleID = jsonObject.optString("roleID");
                    String roleName = jsonObject.optString("roleName");
                    int level = jsonObject.optInt("level");
                    int vipLevel = jsonObject.optInt("vipLevel");
                    int serverID = jsonObject.optInt("serverID");
                    String serverName = jsonObject.optString("serverName");

                    // Event 5 marks the role data as attached to a payment, following the event
                    // codes listed on initRoleInfo.
                    RoleInfo roleInfo = initRoleInfo(5, roleID, roleName, level, vipLevel, serverID, serverName);

                    //商品信息
                    String orderno = jsonObject.optString("order");
                    String price = jsonObject.optString("price");
                    String proID = jsonObject.optString("itemId");
                    String proName = jsonObject.optString("productName");
                    // Both the product name and the product description are taken from
                    // "productName".
                    String proDesc = jsonObject.optString("productName");
                    String currency = "CNY";
                    String extraInfo = jsonObject.optString("extraInfo");

                    // The price string is parsed here, for example "6.00" becomes 6.0f. A missing
                    // price gives an empty string, Float.parseFloat throws NumberFormatException,
                    // and the catch reports OnPay -1 without opening payment.
                    CustomPayParam customPayParam = initPayInfo(roleInfo, orderno, Float.parseFloat(price), proID, proName, proDesc, currency, extraInfo);

                    // Each payment gets its own listener, so its outcome becomes exactly one OnPay
                    // message, with 0 on success and -1 on error.
                    HuoSdkManager.getInstance().showPay(customPayParam, new OnPaymentListener() {
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                            Log.d(TAG, "sdkPay.showPay >> paymentSuccess  msg:" + paymentCallbackInfo.msg);
                            AndroidCallCocos(new JSONObject(), "OnPay", 0);
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                            Log.e(TAG, "sdkPay.showPay >> paymentSuccess  code : " + paymentErrorMsg.code + ", msg :" + paymentErrorMsg.msg);
                            AndroidCallCocos(new JSONObject(), "OnPay", -1);
                        }
                    });

                } catch (Exception e) {
                    Log.d(TAG, "sdkPay.showPay >> Exception");
                    AndroidCallCocos(new JSONObject(), "OnPay", -1);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param event        事件类型 1登录 2创角 3升级 5支付
     * @param roleID       角色id
     * @param roleName     角色名字
     * @param level        角色等级
     * @param vipLevel     vip等级
     * @param serverID     服务器id
     * @param serverName   服务器名称
     */

    public static RoleInfo initRoleInfo(int event, String roleID, String roleName, int level, int vipLevel, int serverID, String serverName) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setEvent(event);
        roleInfo.setRole_id(roleID);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_level(level);
        roleInfo.setRole_vip(vipLevel);
        // serverID arrives as an int and is stored as a string, so a value of 12 becomes "12".
        roleInfo.setServer_id(String.valueOf(serverID));
        roleInfo.setServer_name(serverName);
        return roleInfo;
    }

    public static CustomPayParam initPayInfo(RoleInfo roleInfo, String cpOrderId, float productPrice, String productId,
                                             String productName, String productDesc, String currency, String ext) {

        // Copies the arguments one to one into a new CustomPayParam, with the RoleInfo attached as
        // given.
        CustomPayParam customPayParam = new CustomPayParam();
        customPayParam.setRole(roleInfo);                                   //上传角色信息
        customPayParam.setCp_order_id(cpOrderId);                           //cp的订单号
        customPayParam.setProduct_price(productPrice);                      //价格
        customPayParam.setProduct_id(productId);                            //商品id
        customPayParam.setProduct_name(productName);                        //商品名字
        customPayParam.setProduct_desc(productDesc);                        //商品描述
        customPayParam.setCurrency(currency);                               //货币
        customPayParam.setExt(ext);                                         //透传参数

        return customPayParam;
    }

    @Override
    public void sdkSwitchAccount(final Activity activity) {
        Log.d(TAG, "sdkSwitchAccount >> ");
        // Switching has no separate call here: it runs the same path as logout, setting bSwitch
        // and reopening login, and the script learns the outcome through the login and logout
        // listeners.
        sdkLogOut(activity);
    }

    @Override
    public void sdkDataReport(final Activity activity, final String jsonData) {
        Log.d(TAG, "sdkDataReport >> params : " + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optString returns an empty string when "type" is missing, so no case matches and the
            // event stays at its default.
            String type = jsonObject.optString("type");
            // 未知类型以 -1 上报
            int event = -1;
            switch (type) {
                case "onGameLoginComplete" ://进入游戏
                    event = 1;
                    break;
                case "onGameRegistComplete" ://创角
                    event = 2;
                    break;
                case "onGameUpgradeLevel" ://用户升级
                    event = 3;
                    break;
            }
            // The whole parsed object is passed on, so uploadUserInfo reads the role fields from
            // the same JSON as the type.
            uploadUserInfo(jsonObject, event);
        }catch (Exception e){
            // A payload that is not valid JSON is only printed; nothing is sent to script and no
            // role data is submitted.
            e.printStackTrace();
        }
    }

    /**
     * Submits role data to the SDK. serverID is read with optString here, whereas sdkPay reads it
     * with optInt; missing fields become empty strings or 0.
     */
    private void uploadUserInfo(JSONObject jsonObject, int type) {
        Log.d(TAG, "sdkDataReport.uploadUserInfo >> json : " + jsonObject.toString() + ", type : " + type);

        RoleInfo roleInfo = new RoleInfo();
        try {

            String roleID = jsonObject.optString("roleID");
            String roleName = jsonObject.optString("roleName");
            String serverID = jsonObject.optString("serverID");
            String serverName = jsonObject.optString("serverName");
            int level = jsonObject.optInt("level");
            int vipLevel = jsonObject.optInt("vipLevel");

            roleInfo.setRole_id(roleID);
            roleInfo.setRole_level(level);
            roleInfo.setRole_name(roleName);
            roleInfo.setRole_vip(vipLevel);
            roleInfo.setServer_id(serverID);
            roleInfo.setServer_name(serverName);
            roleInfo.setEvent(type);
        }catch (Exception e){
            e.printStackTrace();
        }

        // setRole is called even if filling the RoleInfo stopped part way, and its result is only
        // logged, so the script never hears whether the report succeeded.
        HuoSdkManager.getInstance().setRole(roleInfo,new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                Log.d(TAG, "uploadUserInfo.setRole >> submitSuccess");
            }

            @Override
            public void submitFail(String error) {
                Log.e(TAG, "uploadUserInfo.setRole >> submitFail msg : " + error);
            }
        });
    }

    @Override
    public void sdkLogOut(final Activity activity) {
        //logout
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set on the UI thread just before the login screen opens, so the
                // loginSuccess or loginError that comes from this screen is the one that sees it.
                bSwitch = true;
                HuoSdkManager.getInstance().showLogin(false);
            }
        });
    }

    @Override
    public void sdkExitGame(final Activity activity) {
        //sdkExit
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task only writes a log line; no SDK exit call is made.
                Log.d(TAG, "sdkExitGame >> exit");
            }
        });
    }

    @Override
    public void tokenVerify(Activity activity, String jsonData) {
        // Only logs the payload; nothing is sent back to script.
        Log.d(TAG, "tokenVerify jsonData : " + jsonData);
    }

    @Override
    public void getDeviceInfo(Activity activity) {
        Log.d(TAG, "getDeviceInfo >> ");
        JSONObject jsonData = new JSONObject();
        try {
            int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
            String deviceModel = DeviceUtil.getDeviceModel();
            // Reported as 0 when drawing into the cutout is allowed and -1 when it is not.
            int allowCutout = CutoutUtil.allowDisplayToCutout(activity) ? 0 : -1;
            // Reads the stored "device_id" value and falls back to the given default when nothing
            // is stored.
            String deviceId = SharedPreUtil.getString(activity, "device_id", "");

            jsonData.put("isDisplayCutout", allowCutout);
            jsonData.put("statusBarHeight", statusBarHeight);
            jsonData.put("deviceId", deviceId);
            jsonData.put("deviceModel", deviceModel);
            AndroidCallCocos(jsonData, "OnGetDeviceInfo", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            AndroidCallCocos(jsonData, "OnGetApplicationInfo", -1);
        }
    }

    @Override
    public void getApplicationInfo(Activity activity) {
        Log.d(TAG, "getApplicationInfo >> ");
        JSONObject jsonData = new JSONObject();
        try {
            // The asset properties are fetched separately for each key, and the two configured key
            // names pick the sub-channel mark and the code sent as ANCode.
            jsonData.put("subChannelMark", AssetsUtil.getAssetPropParams(activity).get(SUBCHANNEL_MARK));
            jsonData.put("ANCode", AssetsUtil.getAssetPropParams(activity).get(AN_CODE));
            AndroidCallCocos(jsonData, "OnGetApplicationInfo", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            AndroidCallCocos(jsonData, "OnGetApplicationInfo", -1);
        }
    }

    @Override
    public void onClickUIToSDK(Activity activity, String jsonData) {
        Log.d(TAG, "onClickUIToSDK >>  jsonData : " + jsonData);
    }

    @Override
    public void requestPermission(final Activity activity, final String[] pmArrays) {
        //request Permission
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has to be built and shown on the UI thread, so the whole flow is
                // posted there and this method returns before the user answers.
                final PermissionRequestDialog permissionRequestDialog = new PermissionRequestDialog(activity);

                permissionRequestDialog.setPrivacyPolicyCallback(new PermissionRequestDialog.PermissionRequestCallback() {
                    @Override
                    public void agree() {
                        //点击同意后申请权限
                        permissionRequestDialog.dismiss();
                        // Dismisses first and then hands the requested names to PermissionUtil,
                        // which decides what to ask the system for.
                        PermissionUtil.hasNecessaryPMSGranted(activity, pmArrays);
                    }

                    @Override
                    public void disAgree() {
                        //拒绝后退出进程
                        permissionRequestDialog.dismiss();
                        // Declining ends the app: killProcess targets this process, and
                        // System.exit(0) follows it.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                permissionRequestDialog.show();
            }
        });
    }

    /**
     * 给Cocos JS发送消息
     */
    public void AndroidCallCocos(final JSONObject object, final String type, int code) {
        // An empty type or a null object ends the call after a log line, so the script receives
        // nothing at all rather than a malformed message.
        if(TextUtils.isEmpty(type) || object == null){
            Log.e(TAG, "AndroidCallCocos >> 交互参数为空");
            return;
        }
        Log.d(TAG, "AndroidCallCocos object :" + object.toString() + ", type :" + type + ", result : " + code);
        try{
            // The object passed in is changed in place: for a successful init the script receives
            // {"callbackType":"OnSdkInit","result":0}.
            object.put("callbackType", type);
            object.put("result", code);
        }catch (Exception e){
            Log.e(TAG, "AndroidCallCocos >> catch 交互参数为空");
            e.printStackTrace();
        }finally {
            Log.d(TAG, "AndroidCallCocos object :" + object.toString());
            // Dispatching sits in finally, so the message goes out even when adding the two fields
            // failed, in which case it may lack callbackType or result.
            JsbBridgeWrapper.getInstance().dispatchEventToScript("SdkCallCocos", object.toString());
        }
    }
}
