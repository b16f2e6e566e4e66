package com.garmebex.in.packages.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a package query: whether it was taken, the query's id and the message to show.
 */
public class PackageQueryResponse implements Serializable {
    @SerializedName("success")
    private boolean success;
    @SerializedName("query_id")
    private int queryId;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getQueryId() {
        return queryId;
    }

    public String getMessage() {
        return message;
    }
}
