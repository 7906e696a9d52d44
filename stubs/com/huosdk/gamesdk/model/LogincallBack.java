/*
 * Stand-in for the channel SDK's login result (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String user_token;
}
