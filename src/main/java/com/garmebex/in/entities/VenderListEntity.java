/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.garmebex.in.entities;

public class VenderListEntity {
}
