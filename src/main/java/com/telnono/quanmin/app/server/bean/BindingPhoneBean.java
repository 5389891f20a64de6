package com.telnono.quanmin.app.server.bean;

/** Reply to a phone binding; only its presence is checked. */
public class BindingPhoneBean {
}
