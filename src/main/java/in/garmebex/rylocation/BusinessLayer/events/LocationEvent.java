package in.garmebex.rylocation.BusinessLayer.events;

import in.garmebex.rylocation.BusinessLayer.BusinessEntity.RYLocation;

/**
 * Posted on the default EventBus for every location fix the tracker receives.
 */
public class LocationEvent {

    private final RYLocation location;

    public LocationEvent(RYLocation location) {
        this.location = location;
    }

    public RYLocation getLocation() {
        return location;
    }
}
