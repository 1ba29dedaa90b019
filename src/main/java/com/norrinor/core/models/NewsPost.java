/*
 * Post whose JSON "entity" object becomes a News item. Equality and hash depend only on that item,
 * and it can also be replaced through setNews.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsPost extends BasePost {


    @SerializedName("entity")
    @Expose
    News news;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewsPost)) return false;

        NewsPost newsPost = (NewsPost) o;

        // Both null, or News.equals holds across all its fields.
        return getNews() != null ? getNews().equals(newsPost.getNews()) : newsPost.getNews() == null;

    }

    
    public News getNews() {
		return news;
	}
    
    /**
     * Replacing the news changes equals and hashCode, so a post stored in a hash-based collection
     * would then be filed under the wrong hash.
     */
    public void setNews(News news) {
		this.news = news;
	}
    
    @Override
    public int hashCode() {
        return getNews() != null ? getNews().hashCode() : 0;
    }
}
