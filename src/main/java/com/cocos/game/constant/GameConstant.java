/*
 * Holds compile-time string constants that name methods and events, keys for values exchanged with
 * them, and two integer result codes. No logic lives here. Because every member is a public static
 * final primitive or String literal, Java inlines the values into each class that uses them, so
 * changing one requires recompiling those classes. Names keyed by these strings are matched by
 * exact, case-sensitive text, so a changed spelling or capital letter breaks the match silently
 * rather than at compile time.
 */
package com.cocos.game.constant;

public class GameConstant {

    /**
     * Grouped by feature: each METHOD_ name is followed by the EVENT_ name and KEY_ fields that
     * belong to the same feature, for example METHOD_INIT "HXInit" next to EVENT_ON_SDK_INIT
     * "OnSdkInit".
     */
    public static final String KEY_SDK_CALLBACK_RESULT = "result";
    public static final String METHOD_GETAPPLICATIONINFO = "getApplicationInfo";
    public static final String EVENT_ON_SDK_GET_APPLICATION_INFO = "OnGetApplicationInfo";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_MODEL = "deviceModel";
    public static final String KEY_SDK_PLATFORM_ID = "platform_id";
    public static final String KEY_SUBCHANNEL_MARK = "subChannelMark";
    public static final String KEY_AN_CODE = "ANCode";
    /**
     * Keys are compared as written, so the exact spelling of each literal must be kept.
     */
    public static final String KEY_PROTOCAL_TYPE = "protocalType";

    public static final String METHOD_INIT = "HXInit";
    public static final String EVENT_ON_SDK_INIT = "OnSdkInit";

    public static final String METHOD_LOGIN = "HXLogin";
    public static final String EVENT_ON_SDK_LOGIN = "OnLogin";
    public static final String KEY_NOTIFY_URL = "notifyUrl";
    public static final String KEY_TOKEN_VERIFY_STATUS = "isSuccess";

    /**
     * The KEY_EVENT_ values below are event names carried as string values, unlike the KEY_ fields
     * that name a map or object entry.
     */
    public static final String METHOD_SDKDATAREPORT = "HXSdkDataReport";
    public static final String KEY_CALLBACK_TYPE = "callbackType";
    public static final String KEY_GAME_TOKEN = "token";
    public static final String EVENT_SDK_CALL_COCOS = "SdkCallCocos";
    public static final String KEY_EVENT_LOGIN_COMPLETE = "onGameLoginComplete";
    public static final String KEY_EVENT_REGIST_COMPLETE = "onGameRegistComplete";
    public static final String KEY_EVENT_UPGRADE_LEVEL = "onGameUpgradeLevel";
    public static final String KEY_ROLE_ID = "roleID";
    public static final String KEY_ROLE_NAME = "roleName";
    public static final String KEY_ROLE_LEVEL = "level";
    public static final String KEY_SERVER_ID = "serverID";
    public static final String KEY_SERVER_NAME = "serverName";
    public static final String KEY_VIP_LEVEL = "vipLevel";
    public static final String KEY_CREATE_ROLE_TIME = "createRoleTime";

    public static final String METHOD_PAY = "HXPay";
    public static final String KEY_PRODUCT_ID = "itemId";
    public static final String KEY_PRODUCT_DESC = "productDesc";
    public static final String KEY_PAY_PRICE = "price";
    public static final String KEY_CP_ORDER = "order";
    /**
     * The only int constants in the class; 0 stands for success and -1 for failure, so callers can
     * compare result codes numerically.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAIL = -1;
    public static final String EVENT_ON_SDK_PAY = "OnPay";

    public static final String METHOD_LOGOUT = "HXLogout";

    public static final String METHOD_SWITCHACCOUNT = "HXSwitchAccount";
    public static final String EVENT_ON_SDK_SWITCH_ACCOUNT = "OnSwitchAccount";
    public static final String METHOD_EXITGAME = "HXExitGame";
    public static final String METHOD_DOWNLOADGAME = "DownLoadGame";
    public static final String METHOD_INSTALLAPK = "InstallApk";


    public static final String EVENT_ON_SDK_DOWNLOAD_GAME = "OnDownLoadGame";
    public static final String EVENT_ON_SDK_DOWNLOAD_GAME_PROGRESS = "OnDownLoadGameProgress";
    public static final String METHOD_GETDEVICEINFO = "getDeviceInfo";
    public static final String EVENT_ON_SDK_GET_DEVICE_INFO = "OnGetDeviceInfo";

    /**
     * These two event names start with a lowercase letter, unlike most EVENT_ values, so they must
     * be reproduced with that exact case.
     */
    public static final String EVENT_ON_SDK_AD_VIDEO_PLAY = "onAdVideoPlay";
    public static final String EVENT_ON_SDK_SEND_REWARD_TO_USER = "onSendRewardToUser";

    /**
     * The TYPE_ values are strings of the same kind as KEY_TYPE "type", grouped beside the
     * clickUIToSDK method name.
     */
    public static final String METHOD_ON_CLICK_UI_TO_SDK = "clickUIToSDK";
    public static final String TYPE_PLAY_AD_VIDEO = "playAdVideo";
    public static final String TYPE_DISPLAY_PROTOCOL_DIALOG = "displayProtocolDialog";
    public static final String KEY_AD_REWARD_TYPE = "adType";

    public static final String KEY_TYPE = "type";

    public static final String KEY_EVENT_ROLE_NAME_CHANGED = "onRoleNameChanged";
    public static final String KEY_EVENT_ENTER_GAME = "onEnterGame";
    public static final String KEY_EVENT_PURCHASE_SUCCESS = "onPurchaseSuccess";

    /**
     * Layout-related keys; their values are strings like every other key here, whatever kind of
     * data they label.
     */
    public static final String KEY_STATUS_BAR_HEIGHT = "statusBarHeight";
    public static final String KEY_IS_DISPLAY_CUTOUT = "isDisplayCutout";

    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_CURRENCY = "currency";

    public static final String METHOD_ON_REQUEST_PERMISSION = "requestPermission";
    public static final String EVENT_ON_REQUEST_PERMISSION = "onRequestPermission";
    public static final String METHOD_TOKENVERIFY = "tokenVerify";

    // 位置坐标 lat 纬度 lng 经度
    public static final String KEY_SP_LOCATION_LAT = "location_lat";
    public static final String KEY_SP_LOCATION_LNG = "location_lng";

    /**
     * Extra payment keys kept apart from the KEY_PAY_PRICE group above; "extuid" is lowercase like
     * the other literal values here.
     */
    public static final String KEY_PAY_EXT = "extraInfo";
    public static final String KEY_PAY_SIGNATURE = "signature";
    public static final String KEY_PAY_EXTUID = "extuid";
}
