/*
 * Entity for read_history keyed by articleId, with a time string; saving the same article again
 * replaces its row rather than adding a second one.
 */
package com.telnono.quanmin.app.db;

public class ReadHistory {
    private String articleId;
    private String time;

    public ReadHistory() {}
    public ReadHistory(String articleId, String time) { this.articleId = articleId; this.time = time; }

    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
