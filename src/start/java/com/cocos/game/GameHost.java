/*
 * Command-line driver that runs its single test through JUnitCore and exits 0 on success or 1 on
 * failure. The reply listener is added before any activity starts, so replies sent during startup
 * are printed as well. Script events run one at a time on the test thread, each followed by
 * draining the main looper.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.biaoganwlkj.sglxz.R;
import com.cocos.lib.JsbBridgeWrapper;
import com.huosdk.gamesdk.HuoSdkManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app as the host would, under Robolectric. It launches SplashActivity, agrees
 * to the consent dialog, starts the AppActivity that SplashActivity asked for, signs an account in
 * on the channel SDK's login screen, then plays the game's script from a file: one event a line,
 * its name then its payload, each sent through the bridge, with every "SdkCallCocos" reply printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    public static void main(String[] args) {
        // args[0] must be given. The path travels as a system property because JUnitCore creates
        // the test instance itself and passes it no arguments.
        System.setProperty("game.script", args[0]);
        Result result = JUnitCore.runClasses(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        bridge.scriptAddEventListener("SdkCallCocos", reply -> System.out.println("SdkCallCocos " + reply));

        // setup runs the lifecycle through resume, so the consent dialog is already showing when
        // it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("Consent dialog:\n" + ((TextView) consent.findViewById(R.id.tv_guide_content)).getText());
        System.out.println("[press agree]");
        consent.findViewById(R.id.btn_agree).performClick();

        // Clicking agree only records the start request, because Robolectric launches nothing.
        // That intent is taken here and used to build AppActivity by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started " + next.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, next).setup();
        // The account is signed in after AppActivity starts, so later login events answer with it.
        HuoSdkManager.getInstance().signIn("10001", "token-10001");

        for (String line : Files.readAllLines(Paths.get(System.getProperty("game.script")))) {
            // Splits at the first whitespace run only, so a payload may hold spaces. For example,
            // "HXPay {"a": 1}" gives event HXPay and payload {"a": 1}. A blank line yields an
            // empty first element and is skipped.
            String[] event = line.trim().split("\\s+", 2);
            if (event[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            Dialog before = ShadowDialog.getLatestDialog();
            bridge.scriptDispatchEvent(event[0], event.length > 1 ? event[1] : "");
            // Runs work the handlers posted to the main looper, so their replies and dialogs
            // appear before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // A dialog is reported only when the latest one changed during this event and is still
            // open.
            if (shown != before && shown.isShowing()) {
                System.out.println("Dialog shown: " + shown.getClass().getSimpleName());
            }
        }
    }
}
