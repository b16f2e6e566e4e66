/*
 * Home card data wrapping a single News item, reported as RY_BULLETIN_CARD.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.News;
import java.io.Serializable;

public class RYBulletinCard implements Serializable, IHomeCardData {

	/**
	 * Null until setNews is called.
	 */
	private News news;

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.RY_BULLETIN_CARD;
	}
}
