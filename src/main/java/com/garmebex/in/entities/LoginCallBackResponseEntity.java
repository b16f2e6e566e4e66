/*
 * Three boolean flags, for profile, city and trusted-contact information, each read through its
 * is-getter. Each flag is false until its setter is called, and no flag depends on another.
 */
package com.garmebex.in.entities;

/**
 * Entity class for the login callback response
 *
 */
public class LoginCallBackResponseEntity {

    private boolean profile_info;
    private boolean city_info;
    private boolean trusted_contact;

    public boolean isProfile_info() {
        return profile_info;
    }

    public void setProfile_info(boolean profile_info) {
        this.profile_info = profile_info;
    }

    public boolean isCity_info() {
        return city_info;
    }

    public void setCity_info(boolean city_info) {
        this.city_info = city_info;
    }

    public boolean isTrusted_contact() {
        return trusted_contact;
    }

    public void setTrusted_contact(boolean trusted_contact) {
        this.trusted_contact = trusted_contact;
    }
}
