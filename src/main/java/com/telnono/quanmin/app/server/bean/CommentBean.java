/*
 * Wraps a single DataBean whose only field is an int commentNum, which reads 0 until setCommentNum
 * is called.
 */
package com.telnono.quanmin.app.server.bean;

public class CommentBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int commentNum;

        public int getCommentNum() { return commentNum; }
        public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    }
}
