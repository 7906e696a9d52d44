/*
 * Stand-in for the device-identifier SDK, which reads the advertising id through a native library
 * and vendor services. No device id provider exists here: a certificate is accepted when it has
 * text, and InitSdk answers "device not supported", or the certificate code when none was accepted.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230516;
    private static final int CODE_DEVICE_NOT_SUPPORTED = 1008612;
    private static final int CODE_CERT_NOT_INIT = 1008616;

    private static boolean certInit = false;

    public static boolean InitCert(Context context, String cert) {
        certInit = !TextUtils.isEmpty(cert);
        return certInit;
    }

    public static void setGlobalTimeout(long timeout) {
        // Nothing here waits on a provider, so there is no timeout to keep.
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isAsync, boolean isHms, boolean isGms,
                              IIdentifierListener listener) {
        // The listener is never called in this stub, while the real SDK hands its result to the
        // listener's onSupport.
        return certInit ? CODE_DEVICE_NOT_SUPPORTED : CODE_CERT_NOT_INIT;
    }
}
