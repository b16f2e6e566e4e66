package com.garmebex.in.pg;

import java.io.Serializable;

/**
 * The payment options and offers an order answer carries ("payment_options"); the order screens
 * hand it on to the payment screen whole.
 */
public class PaymentAndOffersEntity implements Serializable {
}
