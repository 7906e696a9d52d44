/*
 * Stand-in for the channel SDK's payment result (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.model;

public class PaymentCallbackInfo {
    public String msg;
}
