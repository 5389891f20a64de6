package com.telnono.quanmin.app.server.bean;

/** A collected article picked for deletion, with its collect time. */
public class DelCollectHistory {
    private String time;
    private TitleBean bean;

    public DelCollectHistory(String time, TitleBean bean) { this.time = time; this.bean = bean; }

    public String getTime() { return time; }
    public TitleBean getBean() { return bean; }
}
