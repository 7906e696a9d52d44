/*
 * Plays script events against a started AppActivity and checks each reply's callbackType, result
 * and payload fields. setUp builds ScriptSide first, so the bridge, SDK manager and preferences
 * singletons are fresh, and each test then starts the game itself. The channel SDK manager is
 * driven directly to sign an account in or to let payments succeed.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.provider.Settings;

import com.biaoganwlkj.sglxz.R;
import com.cocos.game.dialog.PermissionRequestDialog;
import com.cocos.game.utils.DeviceUtil;
import com.cocos.game.utils.SharedPreUtil;
import com.huosdk.gamesdk.HuoSdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppActivityScriptTest {
    /**
     * A well-formed order. The malformed-pay test swaps the price "6" for "six" to get an order
     * whose price is not a number.
     */
    private static final String PAY = "{\"roleID\":\"r1\",\"roleName\":\"Hero\",\"level\":10,\"vipLevel\":1,\"serverID\":1,"
            + "\"serverName\":\"S1\",\"order\":\"o1\",\"price\":\"6\",\"itemId\":\"gem60\",\"productName\":\"60 Gems\"}";

    private ScriptSide script;
    private HuoSdkManager sdk;

    @Before
    public void setUp() throws Exception {
        script = new ScriptSide();
        sdk = HuoSdkManager.getInstance();
    }

    /**
     * setup runs through resume, so onCreate has hooked the bridge and stored the device id before
     * the script sends anything.
     */
    private AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void initAnswersAndAnswersAgainAtOnce() throws Exception {
        startGame();
        // Each init must bring exactly one OnSdkInit reply with result 0, the second one included.
        script.reply("HXInit", "", "OnSdkInit", 0);
        script.reply("HXInit", "", "OnSdkInit", 0);
        // A second real init would add the SDK listeners twice, and a login would answer twice.
        sdk.signIn("42", "token-42");
        script.reply("HXLogin", "", "OnLogin", 0);
    }

    @Test
    public void loginAnswersTheSignedInAccountOrFails() throws Exception {
        startGame();
        script.reply("HXInit", "", "OnSdkInit", 0);
        // With no account signed in yet, the login screen fails and the script gets OnLogin -1.
        script.reply("HXLogin", "", "OnLogin", -1);
        sdk.signIn("42", "token-42");
        JSONObject login = script.reply("HXLogin", "", "OnLogin", 0);
        // The signed-in mem_id comes back as platform_id and user_token as token.
        assertEquals("42", login.getString("platform_id"));
        assertEquals("token-42", login.getString("token"));
    }

    @Test
    public void payAnswersUnpaidUnlessPaymentSucceeds() throws Exception {
        startGame();
        // Payments answer unpaid by default, which the script sees as OnPay -1.
        script.reply("HXPay", PAY, "OnPay", -1);
        sdk.setPaymentSucceeds(true);
        script.reply("HXPay", PAY, "OnPay", 0);
    }

    @Test
    public void malformedPayFailsWithoutPaymentScreen() throws Exception {
        startGame();
        sdk.setPaymentSucceeds(true);
        // The payment would succeed here, so each single OnPay -1 must come from rejecting the
        // order itself: unparseable JSON, then a non-numeric price.
        script.reply("HXPay", "{not json", "OnPay", -1);
        script.reply("HXPay", PAY.replace("\"6\"", "\"six\""), "OnPay", -1);
    }

    @Test
    public void switchAccountAndLogoutAnswerSwitchThenLoginAgain() throws Exception {
        startGame();
        script.reply("HXInit", "", "OnSdkInit", 0);
        // A switch whose login screen fails leaves the next login a plain one.
        script.reply("HXSwitchAccount", "", "OnLogin", -1);
        sdk.signIn("42", "token-42");
        script.reply("HXLogin", "", "OnLogin", 0);
        // Once logged in, a switch answers OnSwitchAccount 0, and a logout answers with that same
        // type. The login that follows is then a plain OnLogin 0.
        script.reply("HXSwitchAccount", "", "OnSwitchAccount", 0);
        script.reply("HXLogout", "", "OnSwitchAccount", 0);
        script.reply("HXLogin", "", "OnLogin", 0);
    }

    @Test
    public void dataReportHandsTheRoleWithItsEventToTheSdk() throws Exception {
        startGame();
        // Paired by index, for example onGameUpgradeLevel gives role event 3. Any other type gives
        // -1.
        String[] types = {"onGameLoginComplete", "onGameRegistComplete", "onGameUpgradeLevel", "onSomethingElse"};
        int[] events = {1, 2, 3, -1};
        for (int i = 0; i < types.length; i++) {
            // A data report brings no reply. Its effect shows only in the role the SDK manager
            // last got through setRole.
            assertTrue(script.send("HXSdkDataReport", "{\"type\":\"" + types[i] + "\",\"roleID\":\"r1\"}").isEmpty());
            assertEquals(events[i], sdk.getRole().getEvent());
        }
    }

    @Test
    public void deviceInfoAnswersStoredIdStatusBarModelAndCutout() throws Exception {
        AppActivity game = startGame();
        JSONObject info = script.reply("getDeviceInfo", "", "OnGetDeviceInfo", 0);
        // The id must equal the stored device_id, which proves onCreate stored it before the
        // script asked.
        assertFalse(info.getString("deviceId").isEmpty());
        assertEquals(SharedPreUtil.getString(game, "device_id", null), info.getString("deviceId"));
        // The expected height is the system dimen status_bar_height, in pixels.
        int statusBar = game.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(game.getResources().getDimensionPixelSize(statusBar), info.getInt("statusBarHeight"));
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        // With no cutout feature or manufacturer set on the default test device, isDisplayCutout
        // answers -1.
        assertEquals(-1, info.getInt("isDisplayCutout"));
    }

    @Test
    public void applicationInfoAnswersTheAssetValues() throws Exception {
        startGame();
        JSONObject info = script.reply("getApplicationInfo", "", "OnGetApplicationInfo", 0);
        assertEquals("1001", info.getString("subChannelMark"));
        assertEquals("1", info.getString("ANCode"));
    }

    @Test
    public void requestPermissionShowsPrivacyDialogAndAgreeAsksForBoth() throws Exception {
        AppActivity game = startGame();
        // requestPermission sends no reply. Its only visible effect is the dialog checked below.
        assertTrue(script.send("requestPermission", "").isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionRequestDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Agreeing asks for both permissions in one request with code 1, the same code
        // SplashActivityTest feeds to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);
    }

    @Test
    public void backKeyExitsThroughExitGame() {
        AppActivity game = startGame();
        game.onBackPressed();
        // The exit path is proved by its log line under SdkGameImp.TAG. super.onBackPressed then
        // finishes the activity.
        assertTrue(ShadowLog.getLogsForTag(SdkGameImp.TAG).stream().anyMatch(log -> log.msg.equals("sdkExitGame >> exit")));
        assertTrue(game.isFinishing());
    }

    @Test
    public void deviceIdFallsBackToAndroidIdAndAStoredOneIsKept() throws Exception {
        // Set before start, so the getDeviceId call in onCreate finds nothing stored and derives
        // the id from this ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppActivity game = startGame();
        // nameUUIDFromBytes gives a name-based (version 3) UUID, so the same ANDROID_ID always
        // yields the same id.
        String expected = UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, SharedPreUtil.getString(game, "device_id", null));

        SharedPreUtil.putString(game, "device_id", "stored-id");
        // A second call keeps the stored value instead of deriving one again.
        DeviceUtil.getDeviceId(game);
        assertEquals("stored-id", SharedPreUtil.getString(game, "device_id", null));
    }
}
