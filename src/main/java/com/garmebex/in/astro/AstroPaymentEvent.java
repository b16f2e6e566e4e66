package com.garmebex.in.astro;

import com.garmebex.in.pg.ProceedToPayEntity;

/**
 * Posted on the event bus when a horoscope order has its invoice, to be paid.
 */
public class AstroPaymentEvent {
    private final ProceedToPayEntity proceedToPayEntity;

    public AstroPaymentEvent(ProceedToPayEntity proceedToPayEntity) {
        this.proceedToPayEntity = proceedToPayEntity;
    }

    public ProceedToPayEntity getProceedToPayEntity() {
        return proceedToPayEntity;
    }
}
