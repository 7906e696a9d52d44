/*
 * Stand-in for the channel SDK's login listener (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack loginCallback);

    void loginError(LoginErrorMsg loginErrorMsg);
}
