/*
 * Stand-in for the channel SDK's role submit callback (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String error);
}
