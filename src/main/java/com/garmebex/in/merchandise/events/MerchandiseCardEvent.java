package com.garmebex.in.merchandise.events;

import com.garmebex.in.entities.MerchandiseCardEntity;

/** The travel-store home card's content changed (null: the card has nothing to show). */
public class MerchandiseCardEvent {

    private final MerchandiseCardEntity entity;

    public MerchandiseCardEvent(MerchandiseCardEntity entity) {
        this.entity = entity;
    }

    public MerchandiseCardEntity getEntity() {
        return entity;
    }
}
