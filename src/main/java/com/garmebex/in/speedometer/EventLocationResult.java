/*
 * Carries one boolean, set by the constructor and read through isEnabled().
 */
package com.garmebex.in.speedometer;

public class EventLocationResult {

    boolean isEnabled;

    public EventLocationResult(boolean isEnabled){
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
