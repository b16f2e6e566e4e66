/*
 * Serializable event that carries one SACrossPromotionEntity, given to the constructor and
 * replaceable through the setter.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.seatavailability.entities.SACrossPromotionEntity;

import java.io.Serializable;

/**
 * Serialization also writes the held entity, since the field is not transient.
 */
public class SACrossPromotionCallComplete implements Serializable{
    private SACrossPromotionEntity crossPromotionEntity;

    public SACrossPromotionCallComplete(SACrossPromotionEntity crossPromotionEntity) {
        this.crossPromotionEntity = crossPromotionEntity;
    }

    public SACrossPromotionEntity getCrossPromotionEntity() {
        return crossPromotionEntity;
    }

    public void setCrossPromotionEntity(SACrossPromotionEntity crossPromotionEntity) {
        this.crossPromotionEntity = crossPromotionEntity;
    }
}
