package com.garmebex.in.hotel.helper;

/**
 * The short-stay coupon of the booking in progress, shared by the details screen, the coupon screen and the
 * booking: whether one is applied or was removed, its code and id, and where the booking was entered from.
 */
public class CouponState {

    private static CouponState instance;

    private boolean couponApplied;
    private boolean couponRemoved;
    private String couponCode;
    private String couponId;
    private String entryPoint;

    private CouponState() {
    }

    public static synchronized CouponState getInstance() {
        if (instance == null) {
            instance = new CouponState();
        }
        return instance;
    }

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public boolean isCouponRemoved() {
        return couponRemoved;
    }

    public void setCouponRemoved(boolean couponRemoved) {
        this.couponRemoved = couponRemoved;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }
}
