/*
 * A Serializable Gson type with no fields; any JSON maps to an empty instance.
 */
package com.garmebex.in.utility.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TrainFeedbackConfiguration implements Serializable {
}
