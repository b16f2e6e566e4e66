package com.garmebex.in.merchandise.entities;

import java.io.Serializable;

/**
 * One brand of the store's listing ("brand_array"); the screens hand the list on without reading
 * its fields.
 */
public class BrandArray implements Serializable {
}
