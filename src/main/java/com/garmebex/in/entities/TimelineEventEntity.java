/*
 * Public-field event record holding a media URL, headline, description and date, all as plain
 * strings.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class TimelineEventEntity implements Serializable {

	public String mediaUrl;
	public String headline;
	public String description;
	public String date;
}
