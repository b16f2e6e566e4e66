package in.garmebex.rylocation.BusinessLayer.BusinessEntity;

import android.location.Location;

/**
 * A location fix as the location module hands it on.
 */
public class RYLocation extends Location {

    public RYLocation() {
        super("ry");
    }

    public RYLocation(Location location) {
        super(location);
    }
}
