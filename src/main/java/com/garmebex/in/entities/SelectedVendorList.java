/*
 * Wraps a list of selected vendors; the field is public, so callers can read or replace it without
 * the accessors.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class SelectedVendorList implements Serializable
{
    public List<SelectedVendor> selectedVendorList;

    public List<SelectedVendor> getSelectedVendorList() {
        return selectedVendorList;
    }

    public void setSelectedVendorList(List<SelectedVendor> selectedVendorList) {
        this.selectedVendorList = selectedVendorList;
    }
}
