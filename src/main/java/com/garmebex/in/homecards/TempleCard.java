/*
 * A home-page card of the temple type that carries one TempleEntity. The setter stores the entity
 * and the getter reads it back.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.TempleEntity;
import java.io.Serializable;

public class TempleCard implements Serializable, IHomeCardData {

	/**
	 * Null until setTempleEntity is called; the getter returns null before then.
	 */
	private TempleEntity templeEntity;

	public TempleEntity getTempleEntity() {
		return templeEntity;
	}

	public void setTempleEntity(TempleEntity templeEntity) {
		this.templeEntity = templeEntity;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.TEMPLE_CARD;
	}
}
