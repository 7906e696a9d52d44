/*
 * Stand-in for the channel SDK's manager (sign-in and payment service, not rebuilt here). Its login
 * screen is played by signIn, as a user would type an account in; payments answer unpaid unless a
 * test's own call to setPaymentSucceeds says otherwise.
 */
package com.huosdk.gamesdk;

import android.app.Activity;

import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

public class HuoSdkManager {
    private static HuoSdkManager instance;

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private String memId;
    private String userToken;
    private boolean paymentSucceeds = false;
    private RoleInfo role;

    public static HuoSdkManager getInstance() {
        if (instance == null) {
            instance = new HuoSdkManager();
        }
        return instance;
    }

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        listener.initSuccess("200", "init success");
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    /** The login screen: the account signed in on it, or an error while there is none. */
    public void showLogin(boolean isShowQuickLogin) {
        for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
            if (memId == null) {
                LoginErrorMsg error = new LoginErrorMsg();
                error.code = -1;
                error.msg = "no account signed in";
                listener.loginError(error);
            } else {
                LogincallBack callBack = new LogincallBack();
                callBack.mem_id = memId;
                callBack.user_token = userToken;
                listener.loginSuccess(callBack);
            }
        }
    }

    /** Type 2: the account was switched. */
    public void switchAccount() {
        for (OnLogoutListener listener : new ArrayList<>(logoutListeners)) {
            listener.logoutSuccess(2, "200", "switch account");
        }
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        if (paymentSucceeds) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.msg = "paid";
            listener.paymentSuccess(info);
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.code = -1;
            error.msg = "unpaid";
            listener.paymentError(error);
        }
    }

    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        role = roleInfo;
        callBack.submitSuccess();
    }

    /** The role last submitted with setRole. */
    public RoleInfo getRole() {
        return role;
    }

    /** The host's part: an account typed in on the login screen. */
    public void signIn(String memId, String userToken) {
        this.memId = memId;
        this.userToken = userToken;
    }

    /** For tests only: makes the next payments succeed. */
    public void setPaymentSucceeds(boolean paymentSucceeds) {
        this.paymentSucceeds = paymentSucceeds;
    }
}
