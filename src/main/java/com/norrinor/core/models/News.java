/*
 * News item filled by Gson: id, title, description, image, date, the body HTML, a web url and
 * reaction info. It offers only getters, while equals and hashCode compare every field. The HTML
 * can come from either of two JSON keys, so the same class can read both kinds of payload.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// All used as SerializedName, Expose
public class News {

    // id
    @SerializedName("id")
    @Expose
    int id;

    // title
    @SerializedName("title")
    @Expose
    String title;

    /**
     * Short text, separate from the full HTML body.
     */
    @SerializedName("description")
    @Expose
    String description;

    // image
    @SerializedName("image")
    @Expose
    String image;

    // news date
    @SerializedName("date")
    @Expose
    String date;

    /**
     * Gson fills this from "news_html" or, when that key is absent, from "page_html"; if both keys
     * appear, the one read last wins.
     */
    @SerializedName(value = "news_html", alternate = "page_html")
    @Expose
    String newsHtml;

	/**
	 * JSON key is "weburl", all lowercase.
	 */
	@SerializedName("weburl")
    @Expose
    String webUrl;

    @SerializedName("reaction")
    @Expose
    ReactionInfo reaction;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getNewsHtml() {
        return newsHtml;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof News)) return false;

        News news = (News) o;

        // The id is compared first. Each string field and the reaction then count as equal when
        // both are null or equals holds.
        if (getId() != news.getId()) return false;
        if (getTitle() != null ? !getTitle().equals(news.getTitle()) : news.getTitle() != null)
            return false;
        if (getDescription() != null ? !getDescription().equals(news.getDescription()) : news.getDescription() != null)
            return false;
        if (getImage() != null ? !getImage().equals(news.getImage()) : news.getImage() != null)
            return false;
        if (getDate() != null ? !getDate().equals(news.getDate()) : news.getDate() != null)
            return false;
        if (getNewsHtml() != null ? !getNewsHtml().equals(news.getNewsHtml()) : news.getNewsHtml() != null)
            return false;
        if (getWebUrl() != null ? !getWebUrl().equals(news.getWebUrl()) : news.getWebUrl() != null)
            return false;
        return getReaction() != null ? getReaction().equals(news.getReaction()) : news.getReaction() == null;

    }
    
    public ReactionInfo getReaction() {
		return reaction;
	}
    
    public String getTitle() {
		return title;
	}
    
    public String getWebUrl() {
		return webUrl;
	}
    
    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, folded with the multiply-by-31 step, so equal news
        // items hash alike.
        int result = getId();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getNewsHtml() != null ? getNewsHtml().hashCode() : 0);
        result = 31 * result + (getWebUrl() != null ? getWebUrl().hashCode() : 0);
        result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
        return result;
    }

	
	
}
