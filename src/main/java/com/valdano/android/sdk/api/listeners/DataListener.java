package com.valdano.android.sdk.api.listeners;

/** Hears the answer of an SDK data call: the data, or why there is none. */
public interface DataListener<T> {

    void onSuccess(T data);

    void onFailure(String error);
}
