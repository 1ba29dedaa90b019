/*
 * Match event filled by Gson: a type, minute and extra minute, related entity ids, localized title
 * and comment, a photo, a url and a long timestamp. It holds only plain getters and setters, and
 * the MatchEvent Parcelable wrapper reads and writes every field through them.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// uses SerializedName and Expose
public class MatchEvent {

	@SerializedName("id")
    @Expose
    int id;

	@SerializedName("type")
    @Expose
    EventType eventType;

	@SerializedName("minute")
    @Expose
    int minute;

	@SerializedName("extra_minute")
    @Expose
    int extraMinute;

	@SerializedName("entity_ids")
    @Expose
    int[] entityIds;

	@SerializedName("comment")
    @Expose
    LocalizedString comment;

	@SerializedName("photo")
    @Expose
    String photo;

	@SerializedName("title")
    @Expose
    LocalizedString title;

	@SerializedName("timestamp")
    @Expose
    long timestamp;

	@SerializedName("url")
    @Expose
    String url;

	public LocalizedString getComment() {
		return comment;
	}

	public int[] getEntityIds() {
		// Returns the stored array itself, so changing its elements changes this event.
		return entityIds;
	}

	public int getExtraMinute() {
		return extraMinute;
	}

	public int getId() {
		return id;
	}

	public int getMinute() {
		return minute;
	}

	public String getPhoto() {
		return photo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public LocalizedString getTitle() {
		return title;
	}

	public EventType getType() {
		return eventType;
	}

	public String getUrl() {
		return url;
	}

	public void setComment(LocalizedString comment) {
		this.comment = comment;
	}

	public void setEntityIds(int[] entityIds) {
		this.entityIds = entityIds;
	}

	public void setExtraMinute(int extraMinute) {
		this.extraMinute = extraMinute;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(LocalizedString title) {
		this.title = title;
	}

	public void setType(EventType eventType) {
		this.eventType = eventType;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
