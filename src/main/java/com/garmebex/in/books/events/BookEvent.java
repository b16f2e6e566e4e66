package com.garmebex.in.books.events;

/**
 * Posted on the event bus when a book has been paid for, so that the screens of the purchase close.
 */
public class BookEvent {
    private final boolean paymentSuccessful;

    public BookEvent(boolean paymentSuccessful) {
        this.paymentSuccessful = paymentSuccessful;
    }

    public boolean isPaymentSuccessful() {
        return paymentSuccessful;
    }
}
