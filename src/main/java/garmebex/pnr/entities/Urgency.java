/*
 * A Serializable class with no fields, so it can be put into an Intent or Bundle.
 */
package garmebex.pnr.entities;

import java.io.Serializable;

public class Urgency implements Serializable {
}
