/*
 * Stand-in for the channel SDK's role information (sign-in and payment service, not rebuilt here).
 */
package com.huosdk.gamesdk.model;

public class RoleInfo {
    private int event;
    private String role_id;
    private String role_name;
    private int role_level;
    private int role_vip;
    private String server_id;
    private String server_name;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
