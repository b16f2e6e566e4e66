/*
 * Serializable result of an update check: whether an update is available, a features string and an
 * error flag. The availability flag is read and written through getUpdate and setUpdate, not
 * through accessors named after the field.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class Update implements Serializable {
    private boolean updateAvailable;
    private String features;
    private boolean error;

    public boolean getUpdate ()
    {
        return updateAvailable;
    }

    public void setUpdate (boolean update)
    {
        this.updateAvailable = update;
    }

    public boolean getError ()
    {
        return error;
    }

    public void setError (boolean error)
    {
        this.error = error;
    }

    public String getFeatures()
    {
        return features;
    }

    public void setFeatures(String features)
    {
        this.features = features;
    }


}
