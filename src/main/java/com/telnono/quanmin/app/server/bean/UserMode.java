package com.telnono.quanmin.app.server.bean;

/** Phone number entered at login. */
public class UserMode {
    public String phone_number;
}
