/*
 * Stand-in for the channel SDK's logout listener (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
