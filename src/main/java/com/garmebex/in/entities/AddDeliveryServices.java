/*
 * Plain holder pairing a delivery service's numeric id with its display name; AddStationList keeps
 * one as a nested object.
 */
package com.garmebex.in.entities;

public class AddDeliveryServices
{
	public int DeliveryId;
	public String DeliveryServiceName;
	public int getDeliveryId() {
		return DeliveryId;
	}
	public void setDeliveryId(int deliveryId) {
		DeliveryId = deliveryId;
	}
	public String getDeliveryServiceName() {
		return DeliveryServiceName;
	}
	public void setDeliveryServiceName(String deliveryServiceName) {
		DeliveryServiceName = deliveryServiceName;
	}
}
