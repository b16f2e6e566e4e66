package com.garmebex.in.astro;

import com.garmebex.in.astro.Entities.AstroEntity;

/**
 * Posted on the event bus when a passenger's travel horoscope has arrived.
 */
public class AstroFetchedEvent {
    private final AstroEntity astroEntity;

    public AstroFetchedEvent(AstroEntity astroEntity) {
        this.astroEntity = astroEntity;
    }

    public AstroEntity getAstroEntity() {
        return astroEntity;
    }
}
