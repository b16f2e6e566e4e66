package com.garmebex.in.pg.entities;

import java.io.Serializable;

/**
 * One order of a combined checkout (several orders paid together), sent with a coupon request so
 * that the server can tell which coupons apply to the whole.
 */
public class ComboOrder implements Serializable {
}
