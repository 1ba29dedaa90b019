/*
 * Certificate record mapped by Gson. Status arrives as a code "1" to "4" and becomes a Status
 * constant through @SerializedName; the expiry date and file URL stay plain strings.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate {

    @Expose
    @SerializedName("status")
    private Status status;

    @Expose
    @SerializedName("expire_date")
    private String expireDate;

    @Expose
    @SerializedName("file_url")
    private String fileUrl;

    /**
     * A JSON code outside "1" to "4" matches no constant, and Gson then leaves status null.
     */
    public enum Status {
        @SerializedName("1")
        VALID,
        @SerializedName("2")
        EXPIRED,
        @SerializedName("3")
        PENDING,
        @SerializedName("4")
        MISSING
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Copies all three fields by reference from the argument; a null argument throws
     * NullPointerException.
     */
    public void copyFrom(Certificate certificate) {
        this.status = certificate.status;
        this.expireDate = certificate.expireDate;
        this.fileUrl = certificate.fileUrl;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
