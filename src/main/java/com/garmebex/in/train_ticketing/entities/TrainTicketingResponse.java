/*
 * Gson reply to a ticketing request: a list of agents, a calling message, a success flag and a
 * user token wrapped in its own object. The token string is therefore reached through
 * getUserToken().getUserToken(), and the outer call returns null when that object is absent.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TrainTicketingResponse implements Serializable {

	@SerializedName("agent_list")
	@Expose
	private List<TicketingAgent> agentList;
	@SerializedName("calling_message")
	@Expose
	private String callingMessage;
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("user_token")
	@Expose
	private UserToken userToken;

	public List<TicketingAgent> getAgentList() {
		return agentList;
	}

	public String getCallingMessage() {
		return callingMessage;
	}

	public boolean getSuccess() {
		return success;
	}

	public UserToken getUserToken() {
		return userToken;
	}

	/**
	 * Mirrors the nested JSON object, whose inner key is also "user_token".
	 */
	public static class UserToken implements Serializable {

		@SerializedName("user_token")
		@Expose
		private String userToken;

		public String getUserToken() {
			return userToken;
		}
	}
}
