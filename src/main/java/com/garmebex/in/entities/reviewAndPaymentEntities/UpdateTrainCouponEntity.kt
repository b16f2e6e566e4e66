/*
 * Gson model for a train coupon update response: each property maps one JSON key, and any key
 * absent from the payload leaves its field null.
 */
package com.garmebex.`in`.entities.reviewAndPaymentEntities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class UpdateTrainCouponEntity {


    @Expose
    @SerializedName("success")
    var success: Boolean? = null
    /**
     * The discount arrives as a string, not a number.
     */
    @Expose
    @SerializedName("discount_amount")
    var discountAmount: String? = null

    @Expose
    @SerializedName("is_valid")
    var isValid: Boolean? = null

    @Expose
    @SerializedName("coupon_id")
    var couponId: String? = null

}
