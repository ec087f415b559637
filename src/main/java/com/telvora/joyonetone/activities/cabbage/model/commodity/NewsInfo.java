/*
 * Holds a category string, an int perpage and a list of News items, with plain accessors. perpage
 * is primitive, so it reads 0 when never set, and a caller cannot tell a missing value from a real
 * zero.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import com.telvora.joyonetone.bean.main_brand.News;

import java.util.List;

public class NewsInfo {
    private String category;
    private int perpage;
    private List<News> news;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public List<News> getNews() {
        return news;
    }
}
