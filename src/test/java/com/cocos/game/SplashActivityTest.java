/*
 * Drives SplashActivity through first launch: the consent dialog and its two links, agree and
 * disagree, and the answers to the permission request. launch resets singletons through ScriptSide
 * and starts the activity through resume, so each test begins with the consent dialog showing.
 * Outcomes are read from the next started activity, dialog state, the stored isShowPrivacy flag
 * and whether the process was ended.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.biaoganwlkj.sglxz.R;
import com.cocos.game.dialog.PermissionRequestDialog;
import com.cocos.game.dialog.ProtocolDialog;
import com.cocos.game.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The two permissions in the order the consent flow requests them. Result arrays below follow
     * this order.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    @Before
    public void launch() throws Exception {
        new ScriptSide();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
    }

    /**
     * Reads the whole asset as UTF-8 so it can be compared with the dialog text.
     */
    private String asset(String name) throws Exception {
        return new String(splash.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
    }

    private String startedActivity() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Each call consumes one started intent. null means nothing, or nothing more, was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private ClickableSpan link(TextView content, String label) {
        Spanned text = (Spanned) content.getText();
        int start = text.toString().indexOf(label);
        ClickableSpan[] spans = text.getSpans(start, start + label.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The span must start and end exactly at the label, not merely overlap it.
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + label.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    /** Runs an action that must end the process; System.exit is stopped so the test JVM lives on. */
    private static void expectProcessEnd(Runnable action) {
        // checkPermission is left empty so that only exit is refused. That also lets the finally
        // block set the manager back to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit. The catch then checks that the process was also
                // killed through Process.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only when the action returned without trying to exit.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Restoring null lets later code exit normally again.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void firstLaunchShowsConsentTextWithItsTwoLinks() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionRequestDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_guide_content);
        assertEquals(asset("person.txt"), content.getText().toString());
        // Exactly two clickable spans in the whole text, one for each bracketed label.
        assertEquals(2, ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length);
        link(content, "【用户协议】");
        link(content, "【隐私政策】");
    }

    @Test
    public void agreeIsStoredAndStartsTheGameAndLaterLaunchesSkipTheDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Agree closes the dialog, stores isShowPrivacy as true, starts AppActivity and finishes
        // the splash.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SharedPreUtil.getBoolean(splash, "isShowPrivacy", false));
        assertEquals(AppActivity.class.getName(), startedActivity());
        assertTrue(splash.isFinishing());

        // A second launch in the same test skips the dialog because of the stored flag. The
        // shown-dialog count stays at 1 from the first launch, and AppActivity starts at once.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(AppActivity.class.getName(), startedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeEndsTheProcess() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog closes and nothing is started before the process ends.
        expectProcessEnd(() -> dialog.findViewById(R.id.btn_disagree).performClick());
        assertFalse(dialog.isShowing());
        assertEquals(null, startedActivity());
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePolicy() throws Exception {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_guide_content);
        // Each row holds the label in the consent text, the title of the dialog it opens, and the
        // asset shown as that dialog's body.
        String[][] links = {{"【用户协议】", "用户协议", "register.txt"}, {"【隐私政策】", "隐私政策", "privacy.txt"}};
        for (String[] expected : links) {
            link(content, expected[0]).onClick(content);
            Dialog protocol = ShadowDialog.getLatestDialog();
            assertTrue(protocol instanceof ProtocolDialog);
            assertTrue(protocol.isShowing());
            assertEquals(expected[1], ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(asset(expected[2]), ((TextView) protocol.findViewById(R.id.tv_content)).getText().toString());
            protocol.findViewById(R.id.btn_enter).performClick();
            assertFalse(protocol.isShowing());
        }
    }

    @Test
    public void permissionRefusedForGoodSendsToSettingsAndGoesOnOnceHeld() {
        // Both denied with no rationale, which is the default, counts as refused for good. A
        // settings dialog appears instead of the process ending.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{DENIED, DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ProtocolDialog);
        assertEquals(splash.getString(R.string.dialog_jump_to_setttings),
                ((TextView) settings.findViewById(R.id.tv_content)).getText().toString());

        settings.findViewById(R.id.btn_enter).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings page opened is the one for this app's package.
        assertEquals("package:com.biaoganwlkj.sglxz", intent.getDataString());
        // The dialog stays open while the user is away in settings.
        assertTrue(settings.isShowing());

        // Coming back with the permissions still missing keeps the dialog and starts nothing.
        controller.pause().resume();
        assertTrue(settings.isShowing());
        assertEquals(null, startedActivity());

        // Once both are granted, the next resume closes the dialog and starts the game.
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        controller.pause().resume();
        assertFalse(settings.isShowing());
        assertEquals(AppActivity.class.getName(), startedActivity());
    }

    @Test
    public void permissionsGrantedGoOnToTheGame() {
        // With request code 1 and both granted, the splash goes straight to AppActivity.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{GRANTED, GRANTED});
        assertEquals(AppActivity.class.getName(), startedActivity());
    }

    @Test
    public void permissionDeniedThatCanBeAskedAgainEndsTheProcess() {
        // A rationale for the first permission means it can still be asked for. So its denial ends
        // the process instead of sending the user to settings, even though the second permission
        // was granted.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        expectProcessEnd(() -> splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{DENIED, GRANTED}));
        assertEquals(null, startedActivity());
    }
}
