/*
 * Stand-in for the channel SDK's payment error (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;
}
