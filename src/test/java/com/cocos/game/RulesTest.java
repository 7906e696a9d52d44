/*
 * Checks helper rules outside any game flow, on a plain Activity. It covers which replies
 * AndroidCallCocos drops, how PermissionUtil treats short permission names, and when the vendor
 * cutout probe answers true. setUp builds ScriptSide first, so singletons are fresh and its
 * listener gathers the replies.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cocos.game.utils.CutoutUtil;
import com.cocos.game.utils.PermissionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    private ScriptSide script;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        script = new ScriptSide();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void replyWithoutTypeOrObjectIsDropped() throws Exception {
        // A reply with an empty type or a null object is dropped. An empty JSONObject with a type
        // is enough to send one.
        SdkGameImp.getInstance().AndroidCallCocos(new JSONObject(), "", 0);
        SdkGameImp.getInstance().AndroidCallCocos(null, "OnLogin", 0);
        assertTrue(script.replies.isEmpty());
        SdkGameImp.getInstance().AndroidCallCocos(new JSONObject(), "OnLogin", 0);
        assertEquals(1, script.replies.size());
    }

    @Test
    public void permissionShortNamesAreExpandedForChecksAndRequests() {
        String[] shortNames = {"READ_PHONE_STATE"};
        // The short name is checked as android.permission.READ_PHONE_STATE, which is not granted
        // yet.
        assertTrue(PermissionUtil.isNeedRequestPermission(activity, shortNames));
        // isAccessRequestPermission follows shouldShowRequestPermissionRationale, so it stays
        // false until the package manager is told to show a rationale.
        assertFalse(PermissionUtil.isAccessRequestPermission(activity, shortNames));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        assertTrue(PermissionUtil.isAccessRequestPermission(activity, shortNames));

        // The request goes out under the full name, as requestedPermissions[0] shows.
        PermissionUtil.hasNecessaryPMSGranted(activity, shortNames);
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        assertFalse(PermissionUtil.isNeedRequestPermission(activity, shortNames));
        // Once the permission is granted, both the short and the full name count as held.
        assertFalse(PermissionUtil.isNeedRequestPermission(activity, new String[]{PHONE}));
    }

    @Test
    public void allPermissionsHeldRequestNothing() {
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        PermissionUtil.hasNecessaryPMSGranted(activity, new String[]{"READ_PHONE_STATE"});
        // A null last request means nothing was asked for, since every permission was already
        // held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void vendorCutoutProbesAnswerOnlyOnTheirVendor() {
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // The probe needs both the vendor feature and the matching manufacturer. With another
        // manufacturer, the same feature answers false.
        assertFalse(CutoutUtil.allowDisplayToCutout(activity));
        ShadowBuild.setManufacturer("oppo");
        assertTrue(CutoutUtil.allowDisplayToCutout(activity));
        ShadowBuild.setManufacturer("HUAWEI");
        assertFalse(CutoutUtil.allowDisplayToCutout(activity));
    }
}
