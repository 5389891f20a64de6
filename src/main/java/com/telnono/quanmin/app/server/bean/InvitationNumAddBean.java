/*
 * The text sits two levels deep and is read as getMsg().getMsg(); the outer MsgBean is null until
 * set.
 */
package com.telnono.quanmin.app.server.bean;

public class InvitationNumAddBean {
    private MsgBean msg;

    public MsgBean getMsg() { return msg; }
    public void setMsg(MsgBean msg) { this.msg = msg; }

    public static class MsgBean {
        private String msg;

        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }
}
