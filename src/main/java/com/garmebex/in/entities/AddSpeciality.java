/*
 * Empty class with no members; AddStationList only holds a reference of this type.
 */
package com.garmebex.in.entities;

public class AddSpeciality 
{
}
