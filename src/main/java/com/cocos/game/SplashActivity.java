/*
 * Gates entry to the game on a one-time privacy consent, then starts AppActivity and finishes. On
 * first launch it shows the privacy dialog from PlatformController. Agreeing stores the
 * "isShowPrivacy" flag so later launches skip straight to AppActivity, and refusing kills the
 * process. When a permission request tagged with PermissionUtil.CODE_REQUEST_PERMISSION returns, a
 * permanent denial opens a ProtocolDialog that sends the user to the app settings page. onResume
 * then uses the shared isBackFromSettingsPage flag and the protocolDialog field to continue once
 * the permissions in pmArrays are no longer needed.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.biaoganwlkj.sglxz.R;
import com.cocos.game.dialog.PermissionRequestDialog;
import com.cocos.game.dialog.ProtocolDialog;
import com.cocos.game.utils.PermissionUtil;
import com.cocos.game.utils.SharedPreUtil;

import java.util.Arrays;

public class SplashActivity extends Activity {

    /**
     * Permission names passed unchanged to PermissionUtil.isNeedRequestPermission in onResume to
     * decide whether the user fixed permissions in settings.
     */
    private String[] pmArrays = {"READ_PHONE_STATE", "WRITE_EXTERNAL_STORAGE"};
    private PermissionRequestDialog permissionRequestDialog;
    private ProtocolDialog protocolDialog;
    /**
     * Set only when the settings button of protocolDialog is tapped, and cleared in onResume once
     * the permissions are no longer needed, so ordinary resumes never dismiss the dialog.
     */
    private boolean isBackFromSettingsPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash_activity);

        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onCreate");
        hideBottomUIMenu();

        // The flag is written true only in agree() below, so any launch after a consent skips the
        // dialog entirely.
        boolean showPrivacy = SharedPreUtil.getBoolean(this, "isShowPrivacy", false);
        if (showPrivacy) {
            jumpToAppActivity();
            return;
        }

        // The callbacks read the permissionRequestDialog field, which is assigned from this call's
        // return value before any button can be tapped.
        permissionRequestDialog = PlatformController.showUserPrivacyDialog(this, new PermissionRequestDialog.PermissionRequestCallback() {
            @Override
            public void agree() {
                SharedPreUtil.putBoolean(SplashActivity.this, "isShowPrivacy", true);
                permissionRequestDialog.dismiss();
                jumpToAppActivity();
            }

            @Override
            public void disAgree() {
                permissionRequestDialog.dismiss();
                // Refusing the privacy terms ends the whole process rather than just this
                // activity, so the game never starts without consent.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onResume");
        // Both conditions are needed: a resume without a settings visit, or one where a listed
        // permission still needs requesting, leaves the dialog up so the user can tap its button
        // again.
        if (isBackFromSettingsPage && !PermissionUtil.isNeedRequestPermission(SplashActivity.this, pmArrays)) {
            if (protocolDialog != null && protocolDialog.isShowing()) {
                // The flag is cleared before jumping, so a later resume cannot dismiss or jump a
                // second time.
                isBackFromSettingsPage = false;
                protocolDialog.dismiss();
                jumpToAppActivity();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("SdkGameImp", SplashActivity.class.getSimpleName() + " >> onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("SdkGameImp", "AppActivity >> onRequestPermissionsResult requestCode : " + requestCode
                + ", permissions : " + Arrays.toString(permissions)
                + ", grantResults :" + Arrays.toString(grantResults));
        if (requestCode == PermissionUtil.CODE_REQUEST_PERMISSION) {

            // permissions and grantResults are parallel arrays, so index i of each describes the
            // same permission.
            for (int i = 0; i < permissions.length; i++) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, permissions[i]);
                Log.d("SdkGameImp", " onRequestPermissionsResult >> isAccessRequestPermission " + showRationale);

                // A denied permission whose rationale can no longer be shown cannot be requested
                // again from here, so only the settings page can grant it; the return stops
                // checking the remaining permissions.
                if (!showRationale && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    protocolDialog = new ProtocolDialog(SplashActivity.this, "权限申请说明", getString(R.string.dialog_jump_to_setttings));
                    protocolDialog.setBtnClickListener(new ProtocolDialog.OnDialogBtnClickListener() {
                        @Override
                        public void click() {
                            isBackFromSettingsPage = true;
                            PermissionUtil.jumpToAppSettingsPage(SplashActivity.this);
                        }
                    });
                    protocolDialog.show();
                    return;
                }

                // Reached for a denial where the rationale could still be shown; the app does not
                // ask again and exits instead.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return;
                }

            }

            // Reached only when every entry was granted, or when the arrays are empty.
            jumpToAppActivity();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SdkGameImp", " onActivityResult >> requestCode " + requestCode + ", resultCode :" + resultCode);
    }

    /**
     * finish() removes the splash from the back stack, so Back from AppActivity does not return
     * here.
     */
    private void jumpToAppActivity() {
        Intent appActivityIntent = new Intent(SplashActivity.this, AppActivity.class);
        startActivity(appActivityIntent);
        finish();
    }

    private void hideBottomUIMenu() {
        // HONEYCOMB is API 11, so this branch covers API 12 to 18 and only hides the navigation
        // bar; from KITKAT on, immersive sticky mode also hides the status bar; below API 12
        // nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
