package com.valdano.android.sdk.data.remote.models;

/** The body of an answer to the app's page: its data. */
public class ResponseWrapper<T> {

    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
