package com.valdano.android.sdk.base.model.networking.response;

/** Base of the answers of the payment provider's API. */
public class BaseResponse {
}
