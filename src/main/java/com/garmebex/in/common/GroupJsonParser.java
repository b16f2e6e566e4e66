/*
 * Turns JSON responses about a group into Group objects holding a member list and a pending list,
 * or into a plain success flag. Both Group parsers return null unless the response has a true
 * "success" field, and then fill only the lists whose keys are present. A missing required field
 * inside any entry throws JSONException out of the whole call. Member entries without a phone
 * number are skipped, and each kept member gets the parse time as its modified date.
 */
package com.garmebex.in.common;

import com.garmebex.in.entities.Group;
import com.garmebex.in.entities.GroupMember;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupJsonParser {

	/**
	 * Unlike Parserequest, this requires a top-level "group_id" once success is true and stores it
	 * on the Group.
	 */
	public Group parseGroupResult(String groupResult) throws JSONException {
		DeBug.showLog("Response on result is========", groupResult);
		Group groupResults = null;
		JSONObject jsonObject = new JSONObject(groupResult);
		// A missing or false "success" leaves groupResults null, so callers get null rather than
		// an empty Group.
		if (jsonObject.has("success")) {
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				groupResults = new Group();
				Integer groupId = jsonObject.getInt("group_id");
				groupResults.setGroupId(groupId);

				// Each pending entry must carry mobile_number, name, group_id and user_id;
				// getString and getInt throw if any is absent, so one bad entry fails the whole
				// parse.
				if (jsonObject.has("pending_groups")) {
					JSONArray jsonArray = jsonObject.getJSONArray("pending_groups");
					List<GroupMember> pendingList = new ArrayList<GroupMember>();
					String phone = "";
					String name = "";
					int user_id = 0;
					int group_id = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						GroupMember pending = new GroupMember();
						JSONObject jobj = jsonArray.getJSONObject(i);
						phone = jobj.getString("mobile_number");
						name = jobj.getString("name");
						group_id = jobj.getInt("group_id");
						user_id = jobj.getInt("user_id");

						pending.setMemberPhoneNo(phone);
						pending.setFirstName(name);
						pending.setGroupId(group_id);
						pending.setUserId(user_id);

						pendingList.add(pending);
					}
					groupResults.setPendinglist(pendingList);
				}

				if (jsonObject.has("members")) {
					JSONArray jsonArray = jsonObject.getJSONArray("members");
					List<GroupMember> memberList = new ArrayList<GroupMember>();
					for (int i = 0; i < jsonArray.length(); i++) {
						GroupMember member = new GroupMember();
						JSONObject jobj = jsonArray.getJSONObject(i);
						// isNull is true for both an absent key and a JSON null, so such entries
						// are dropped: a members array of three entries, one without phone_number,
						// yields a list of two.
						if (!jobj.isNull("phone_number")) {
							String memberPhoneNo = jobj.getString("phone_number");
							int memberStatus = jobj.getInt("status");
							member.setMemberPhoneNo(memberPhoneNo);
							member.setMemberStatus(memberStatus);
							// Here user_id is optional, unlike in pending entries; when it is
							// absent setUserId is simply not called.
							if (!jobj.isNull("user_id")) {
								member.setUserId(jobj.getInt("user_id"));
							}
							// The modified date is the device time at parsing, not a value taken
							// from the response.
							Date date = Calendar.getInstance().getTime();

							member.setModifiedDate(date);
							memberList.add(member);
						}
					}
					groupResults.setMemberList(memberList);
				}
			}
		}
		return groupResults;
	}

	/**
	 * Follows the same rules as parseGroupResult, except that no group_id is read, so setGroupId
	 * is never called on the returned Group.
	 */
	public Group Parserequest(String result) throws JSONException {
		Group parseRequest = null;
		JSONObject jsonobj = new JSONObject(result);
		if (jsonobj.has("success")) {
			boolean success = jsonobj.getBoolean("success");
			if (success) {
				parseRequest = new Group();

				if (jsonobj.has("members")) {
					List<GroupMember> memberList = new ArrayList<GroupMember>();
					JSONArray jsonarray = jsonobj.getJSONArray("members");

					for (int i = 0; i < jsonarray.length(); i++) {

						GroupMember member = new GroupMember();
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						if (!jsonobject.isNull("phone_number")) {
							String memberPhoneNo = jsonobject.getString("phone_number");
							int memberStatus = jsonobject.getInt("status");
							member.setMemberPhoneNo(memberPhoneNo);
							member.setMemberStatus(memberStatus);

							if (!jsonobject.isNull("user_id")) {
								member.setUserId(jsonobject.getInt("user_id"));
							}
							Date date = Calendar.getInstance().getTime();

							member.setModifiedDate(date);

							memberList.add(member);

						}

					}
					parseRequest.setMemberList(memberList);
				}
				if (jsonobj.has("pending_groups")) {
					JSONArray jsonArray = jsonobj.getJSONArray("pending_groups");
					List<GroupMember> pendinglist = new ArrayList<GroupMember>();
					String phone = "";
					String name = "";
					int user_id = 0;
					int group_id = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						GroupMember pend = new GroupMember();
						JSONObject jobj1 = jsonArray.getJSONObject(i);

						phone = jobj1.getString("mobile_number");
						name = jobj1.getString("name");
						group_id = jobj1.getInt("group_id");
						user_id = jobj1.getInt("user_id");

						pend.setMemberPhoneNo(phone);
						pend.setFirstName(name);
						pend.setGroupId(group_id);
						pend.setUserId(user_id);
						pendinglist.add(pend);
					}
					parseRequest.setPendinglist(pendinglist);
				}

			}
		}

		return parseRequest;
	}

	/**
	 * Returns true only when "success" exists and is true; a missing key gives false, while text
	 * that is not a JSON object throws.
	 */
	public Boolean userStatus(String result) throws JSONException {
		Boolean userStatus = false;
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("success")) {
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				userStatus = true;
			}
		}
		return userStatus;
	}
}
