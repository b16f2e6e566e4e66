/*
 * Two flags: whether food can be ordered and whether the time zone differs. Both are false until
 * set.
 */
package com.garmebex.in.entities;

public class CanOrderFoodEntity
{
    boolean canOrder;
    boolean timezoneDifferent;

    public boolean isCanOrder()
    {
        return canOrder;
    }

    public void setCanOrder(boolean canOrder)
    {
        this.canOrder = canOrder;
    }

    public boolean isTimezoneDifferent()
    {
        return timezoneDifferent;
    }

    public void setTimezoneDifferent(boolean timezoneDifferent)
    {
        this.timezoneDifferent = timezoneDifferent;
    }
}
