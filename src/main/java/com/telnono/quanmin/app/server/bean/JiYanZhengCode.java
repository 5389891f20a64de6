/*
 * Holds a single int status, which reads 0 until set.
 */
package com.telnono.quanmin.app.server.bean;

public class JiYanZhengCode {
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
