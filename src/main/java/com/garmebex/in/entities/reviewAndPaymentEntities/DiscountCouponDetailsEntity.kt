/*
 * Holds the coupon and fare breakdown that Gson fills from a JSON object, mapping each snake_case
 * key to a nullable property. Nothing here computes or checks totals. Any key that is absent or
 * explicitly null leaves its property null, so readers must handle null for every field.
 */
package com.garmebex.`in`.entities.reviewAndPaymentEntities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class DiscountCouponDetailsEntity {
    @Expose
    @SerializedName("amount_before_discount")
    var amountBeforeDiscount: String? = null
    /**
     * Int fields fail to parse a fractional value such as 12.5, while String amounts accept either
     * form.
     */
    @Expose
    @SerializedName("base_fare")
    var baseFare: Int? = null
    /**
     * This key is camelCase, unlike its neighbours, and must match the JSON exactly or the field
     * stays null.
     */
    @Expose
    @SerializedName("convenienceCharge")
    var convenienceCharge: String? = null
    @Expose
    @SerializedName("coupon_cashback_text")
    var couponCashbackText: String? = null
    @Expose
    @SerializedName("coupon_code")
    var couponCode: String? = null
    @Expose
    @SerializedName("coupon_code_text")
    var couponCodeText: String? = null
    @Expose
    @SerializedName("coupon_descriptions")
    var couponDescriptions: String? = null
    @Expose
    @SerializedName("coupon_msg")
    var couponMsg: String? = null
    @Expose
    @SerializedName("coupon_sub_descriptions")
    var couponSubDescriptions: String? = null
    /**
     * Typed Any, so Gson gives a String, Double or LinkedTreeMap depending on the JSON value.
     */
    @Expose
    @SerializedName("deep_link")
    var deepLink: Any? = null
    @Expose
    @SerializedName("cashback_offer_rate")
    var cashbackOfferRate: Int? = null
    @Expose
    @SerializedName("op_service_charge")
    var opServiceCharge: Int? = null
    @Expose
    @SerializedName("offer_rate")
    var offerRate: Int? = null
    @Expose
    @SerializedName("operator_service_charge")
    var operatorServiceCharge: Int? = null
    @Expose
    @SerializedName("payment_description")
    var paymentDescription: String? = null
    @Expose
    @SerializedName("payment_type")
    var paymentType: Int? = null
    @Expose
    @SerializedName("reduced_discount")
    var reducedDiscount: Int? = null
    @Expose
    @SerializedName("rounded_amount")
    var roundedAmount: String? = null
    @Expose
    @SerializedName("service_tax")
    var serviceTax: Int? = null
    @Expose
    @SerializedName("total_amount")
    var totalAmount: String? = null
    @Expose
    @SerializedName("total_cashback")
    var totalCashback: Int? = null
    @Expose
    @SerializedName("total_discount")
    var totalDiscount: String? = null
    @Expose
    @SerializedName("trip_fare")
    var tripFare: String? = null
    /**
     * A nullable Boolean has three states, so a missing key reads as null rather than false.
     */
    @Expose
    @SerializedName("is_valid")
    var isValid: Boolean? = null
    @Expose
    @SerializedName("is_coupon_cashback")
    var isCouponCashback: Boolean? = null
    @Expose
    @SerializedName("coupon_id")
    var couponId: Int? = null

}
