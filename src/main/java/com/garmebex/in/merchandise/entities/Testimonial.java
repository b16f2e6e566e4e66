package com.garmebex.in.merchandise.entities;

import java.io.Serializable;

/**
 * The testimonial of a category ("testimonial_data"); the screens hand it on without reading its
 * fields.
 */
public class Testimonial implements Serializable {
}
