/*
 * Lazily creates one shared holder for a SeatAvailabilityNewEntity, so every caller of getInstance
 * reads and writes the same entity.
 */
package com.garmebex.in.train_ticketing.entities;

import com.garmebex.in.pnr.entities.SeatAvailabilityNewEntity;

public class TrainTicketingSingletonEntity {

    private static TrainTicketingSingletonEntity mInstance =null;



    private SeatAvailabilityNewEntity seatAvailabilityNewEntity;



    /**
     * Public getter
     *
     * @return mInstance of singleton manage
     */
    public static TrainTicketingSingletonEntity getInstance() {
        // The first call creates the instance; later calls return that same one.
        if (mInstance == null) {
            mInstance = new TrainTicketingSingletonEntity();
        }
        return mInstance;
    }

    public SeatAvailabilityNewEntity getSeatAvailabilityNewEntity() {
        return seatAvailabilityNewEntity;
    }

    /**
     * Since there is one shared instance, the new entity is seen by every caller of getInstance.
     */
    public void setSeatAvailabilityNewEntity(SeatAvailabilityNewEntity seatAvailabilityNewEntity) {
        this.seatAvailabilityNewEntity = seatAvailabilityNewEntity;
    }
}
