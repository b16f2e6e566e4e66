/*
 * Gson model for a train coupon verification response, carrying flags, timing and a message, with
 * coupon details nested as their own object under one key.
 */
package com.garmebex.`in`.entities.reviewAndPaymentEntities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class VerifyTrainCouponEntity {
    @Expose
    @SerializedName("success")
    var success: Boolean? = null

    @Expose
    @SerializedName("time_taken")
    var timeTaken: Double? = null

    @Expose
    @SerializedName("msg")
    var msg: String? = null

    /**
     * Parsed as a nested object and stays null when the key is missing.
     */
    @Expose
    @SerializedName("discount_coupon_details")
    var discountCouponDetailsEntity: DiscountCouponDetailsEntity? = null

    @Expose
    @SerializedName("is_valid")
    var isValid: Boolean? = null



}
