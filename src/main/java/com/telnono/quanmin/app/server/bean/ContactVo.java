package com.telnono.quanmin.app.server.bean;

/** A phone contact from the address book. */
public class ContactVo {
}
