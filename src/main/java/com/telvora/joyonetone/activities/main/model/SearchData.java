/*
 * Groups a SearchContent, a SearchArticle and an int perpage behind plain accessors. The two
 * objects stay null until set and perpage reads 0 until set, so callers check before use.
 */
package com.telvora.joyonetone.activities.main.model;

/**
 * 描述 : 搜索数据display
 */
public class SearchData {
    private SearchContent content;
    private SearchArticle article;
    private int perpage;

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public int getPerpage() {
        return this.perpage;
    }

    public void setContent(SearchContent content) {
        this.content = content;
    }

    public SearchContent getContent() {
        return this.content;
    }

    public void setArticle(SearchArticle article) {
        this.article = article;
    }

    public SearchArticle getArticle() {
        return this.article;
    }

}
