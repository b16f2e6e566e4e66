/*
 * Public-field record holding a train number and names, a java.sql.Timestamp of when it was saved,
 * and raw data text.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.sql.Timestamp;

public class TimeTableEntity implements Serializable {

	public int trainNo;
	public String trainName;
	public String slip_train_no;
	public Timestamp savedTimestamp;
	public String data;
}
