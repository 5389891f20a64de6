/*
 * Entity for browsing_history holding only an articleId, which is also its key, so each article
 * appears at most once.
 */
package com.telnono.quanmin.app.db;

public class BrowsingHistory {
    private String articleId;

    public BrowsingHistory() {}
    public BrowsingHistory(String articleId) { this.articleId = articleId; }

    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
}
