/*
 * Read-only holder that Gson fills by the snake_case keys named in its annotations: a journey ID,
 * a train number, the train_rout text and two flags. With no setters, any key missing from the
 * JSON leaves 0, false or null.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FoodIncompleteCartEntity implements Serializable {

	@SerializedName("journey_id")
	@Expose
	private int journeyId;
	@SerializedName("show_chat")
	@Expose
	private boolean showChat;
	@SerializedName("train_no")
	@Expose
	private String trainNo;
	@SerializedName("train_rout")
	@Expose
	private String trainRout;
	@SerializedName("virtual_journey")
	@Expose
	private boolean virtualJourney;

	public int getJourneyId() {
		return journeyId;
	}

	public boolean isShowChat() {
		return showChat;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public String getTrainRout() {
		return trainRout;
	}

	public boolean isVirtualJourney() {
		return virtualJourney;
	}
}
