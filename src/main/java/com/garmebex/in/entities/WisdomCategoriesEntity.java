/*
 * Serializable holder for two lists of FromToList entries, fromList and toList, each stored and
 * returned by reference without checks.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class WisdomCategoriesEntity implements Serializable
{
    private List<FromToList> fromList;
    private List<FromToList> toList;


    public List<FromToList> getFromList()
    {
        return fromList;
    }

    public void setFromList(List<FromToList> fromList)
    {
        this.fromList = fromList;
    }

    public List<FromToList> getToList()
    {
        return toList;
    }

    public void setToList(List<FromToList> toList)
    {
        this.toList = toList;
    }
}
