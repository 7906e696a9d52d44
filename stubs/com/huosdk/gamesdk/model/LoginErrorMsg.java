/*
 * Stand-in for the channel SDK's login error (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.model;

public class LoginErrorMsg {
    public int code;
    public String msg;
}
