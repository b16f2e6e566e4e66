/*
 * Declares no fields, so Gson maps any JSON object to an empty instance.
 */
package com.garmebex.in.seatavailability.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PriceComparisonEntity implements Serializable {
}
