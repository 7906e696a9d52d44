/*
 * Game screen that hooks the script bridge up through PlatformController when created and stores a
 * device id before any script event can ask for it. The back key first runs
 * PlatformController.exitGame, then the default back handling, which finishes the activity.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.utils.DeviceUtil;
import com.cocos.lib.CocosActivity;

/**
 * The game screen that SplashActivity starts. The engine runs the script here, and the script's
 * bridge events reach SdkGameImp through PlatformController.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformController.initJsbBridgeWrapper(this);
        // Stores "device_id", which the script's getDeviceInfo reads.
        DeviceUtil.getDeviceId(this);
    }

    @Override
    public void onBackPressed() {
        PlatformController.exitGame(this);
        super.onBackPressed();
    }
}
