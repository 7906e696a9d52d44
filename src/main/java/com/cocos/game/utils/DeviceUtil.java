/*
 * Supplies device facts: status bar height read from the platform's dimension resource, the model
 * string, and a device id that persists. getDeviceId returns nothing; it fills a static field and
 * the preference key, first reusing any stored value. Otherwise it asks OAIDHelper for an OAID,
 * and the callback falls back to a UUID derived from ANDROID_ID before saving.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class DeviceUtil {
    private static final String CLASS_TAG= "DeviceUtil";
    private static final String SP_DEVICE_ID ="device_id";

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the height stays 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    static private String oaid;

    public static void getDeviceId(final Context context){
        Log.d("SdkGameImp",CLASS_TAG+".getDeviceId >> ");
        // A stored non-empty value ends the lookup, so the OAID request runs only while nothing is
        // stored.
        oaid = SharedPreUtil.getString(context, SP_DEVICE_ID,"");
        if (!TextUtils.isEmpty(oaid)){
            Log.d("SdkGameImp",CLASS_TAG+".getDeviceId >> oaid :"+oaid);
            return;
        }

        OAIDHelper oaidHelper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaidId) {
                Log.d("SdkGameImp", CLASS_TAG + ".OAIDHelper >> onIdsValid oaid :" + oaidId);
                oaid = oaidId;
                // The callback can run inside getDeviceIds or later from the SDK. A null or empty
                // OAID is replaced by the OS-derived id before saving.
                if (TextUtils.isEmpty(oaid)){
                    oaid = DeviceUtil.getOSDeviceId(context);
                }
                SharedPreUtil.putString(context,SP_DEVICE_ID,oaid);
            }
        },"msaoaidsec");
        oaidHelper.getDeviceIds(context);
    }

    private static String getOSDeviceId(Context sContext){
        Log.d("SdkGameImp",CLASS_TAG+".getOSDeviceId >> ");
        SharedPreUtil.getString(sContext, SP_DEVICE_ID,"");
        String androidid = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("SdkGameImp",CLASS_TAG+".getOSDeviceId >> androidId :"+androidid);
        UUID uuid= null;
        try {
            // Any ANDROID_ID other than this one fixed value gets a name-based UUID, stable for
            // the same ANDROID_ID; this value gets a random one. A null id or encoding failure
            // throws and also ends in a random UUID.
            if (!"9774d56d682e549c".equals(androidid)) {
                uuid = UUID.nameUUIDFromBytes(androidid.getBytes("utf8"));
            } else {
                uuid = UUID.randomUUID();
            }
        }catch (Exception e){
            uuid = UUID.randomUUID();
            SharedPreUtil.putString(sContext,SP_DEVICE_ID,uuid.toString());
        }
        // Saved under the same key the OAID uses; the onIdsValid callback stores the returned
        // value again.
        SharedPreUtil.putString(sContext,SP_DEVICE_ID,uuid.toString());
        Log.d("SdkGameImp",CLASS_TAG+".getOSDeviceId >> uuid :"+uuid.toString());
        return uuid.toString();
    }

}
