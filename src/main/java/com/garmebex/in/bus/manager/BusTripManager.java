package com.garmebex.in.bus.manager;

import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;

/**
 * The bus booking under way, shared by the bus screens from the search to the ticket. Its fields
 * are also what an incomplete bus cart keeps (as JSON) to resume the booking.
 */
public class BusTripManager {

    private static BusTripManager instance;

    private BusTripDetailedEntity busTripDetailedEntity;
    /** The trip as first chosen, before seats were changed. */
    private BusTripDetailedEntity originalBusDetailsEntity;
    private boolean src;
    private boolean rtc;
    private boolean fromIncompleteTransactionCard;

    public static synchronized BusTripManager getInstance() {
        if (instance == null) {
            instance = new BusTripManager();
        }
        return instance;
    }

    public BusTripDetailedEntity getBusTripDetailedEntity() {
        return busTripDetailedEntity;
    }

    public void setBusTripDetailedEntity(BusTripDetailedEntity busTripDetailedEntity) {
        this.busTripDetailedEntity = busTripDetailedEntity;
    }

    public BusTripDetailedEntity getOriginalBusDetailsEntity() {
        return originalBusDetailsEntity;
    }

    public void setOriginalBusDetailsEntity(BusTripDetailedEntity originalBusDetailsEntity) {
        this.originalBusDetailsEntity = originalBusDetailsEntity;
    }

    public boolean isSrc() {
        return src;
    }

    public void setSrc(boolean src) {
        this.src = src;
    }

    /** A state transport (RTC) bus: no boarding and dropping tabs. */
    public boolean isRtc() {
        return rtc;
    }

    public void setFromIncompleteTransactionCard(boolean fromIncompleteTransactionCard) {
        this.fromIncompleteTransactionCard = fromIncompleteTransactionCard;
    }
}
