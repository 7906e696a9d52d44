/*
 * Runtime permission helpers that accept bare names such as "CAMERA", which getFullPermission
 * turns into "android.permission.CAMERA". hasNecessaryPMSGranted normalises the array and, if any
 * entry is not yet granted, requests all of them in one call with CODE_REQUEST_PERMISSION. The
 * answer arrives through the activity's permission-result callback. isAccessRequestPermission
 * spots a permission denied with no rationale to show, the case where jumpToAppSettingsPage opens
 * the app's details screen.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class PermissionUtil {

    public static final int CODE_REQUEST_PERMISSION =1;

    /**
     * 安卓6.0 权限管理
     * 检测pm是否需要动态申请权限
     */
    public static boolean isNeedRequestPermission(Activity act, String[] pms) {
        // Below API 23 permissions are granted at install, so this returns false; otherwise it
        // returns true at the first one not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String pm : pms) {
                pm = getFullPermission(pm);
                if (ContextCompat.checkSelfPermission(act, pm) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测pms是否授予了权限
     *
     * @return false 是有权限未授予且不再显示申请说明，否则为 true
     */
    public static boolean isAccessRequestPermission(Activity act, String[] pms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String pm : pms) {
                pm = getFullPermission(pm);
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(act, pm);
                boolean permissionGranted = ContextCompat.checkSelfPermission(act, pm) == PackageManager.PERMISSION_GRANTED;
                // Not granted with no rationale covers both a permission never requested and one
                // denied with "don't ask again"; the first such permission gives false.
                if (!permissionGranted && !showRationale) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检测并申请权限
     * <p>
     * 【注意】：这里在requestPermissions()前检测了权限。
     *
     * @param act
     * @param permissionArrays
     */
    public static void hasNecessaryPMSGranted(Activity act,String[] permissionArrays) {
        Log.d("SdkGameImp","hasNecessaryPMSGranted >> pmArray : " + Arrays.toString(permissionArrays));
        try {
            // Every name in the array is requested, the ones already granted included, not just
            // the missing ones.
            String[] pmArray = new String[permissionArrays.length];
            for (int i = 0; i < permissionArrays.length; i++) {
                pmArray[i] = getFullPermission(permissionArrays[i]);
            }
            if (PermissionUtil.isNeedRequestPermission(act, pmArray)) {
                Log.d("SdkGameImp","hasNecessaryPMSGranted >> requestPmArray : " + Arrays.toString(pmArray));
                ActivityCompat.requestPermissions(act, pmArray , CODE_REQUEST_PERMISSION);
            }
        } catch (Exception e) {
            Log.d("SdkGameImp","hasNecessaryPMSGranted >> Exception ");
            e.printStackTrace();
        }
    }

    private static final String PERMISSION_PREFIX = "android.permission.";

    private static String getFullPermission(String p) {
        // Null or empty names pass through unchanged, and names that already carry the prefix are
        // not prefixed twice.
        if (TextUtils.isEmpty(p)) {
            return p;
        } else if (p.startsWith(PERMISSION_PREFIX)) {
            return p;
        } else {
            return PERMISSION_PREFIX + p;
        }
    }

    /**
     * 需要用户手动授权时，跳转应用详情
     */
    public static void jumpToAppSettingsPage(Activity act){
        Uri uri = Uri.fromParts("package", act.getApplication().getPackageName(), null);
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        // Request code 1, the same number as CODE_REQUEST_PERMISSION but used here for an activity
        // result.
        act.startActivityForResult(intent,1);
    }
}
