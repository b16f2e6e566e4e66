/*
 * Declares no fields or methods and only marks its instances Serializable.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SelectedVendor implements Serializable {
}
