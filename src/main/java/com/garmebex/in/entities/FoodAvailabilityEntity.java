/*
 * Holds a boxed success flag and a VenderListEntity list; no methods.
 */
package com.garmebex.in.entities;

import java.util.List;

public class FoodAvailabilityEntity
{

    private java.lang.Boolean success;

    private List<VenderListEntity> venderList;
}
