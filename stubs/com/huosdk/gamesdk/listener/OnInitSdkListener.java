/*
 * Stand-in for the channel SDK's init listener (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
