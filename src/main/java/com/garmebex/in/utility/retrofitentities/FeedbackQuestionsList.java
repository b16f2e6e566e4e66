/*
 * Gson model of the feedback questions: a list of Question entries, each tagged with an ecomm type
 * and carrying three numbered questions, each with an id, a text and a description. All fields are
 * read-only.
 */
package com.garmebex.in.utility.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class FeedbackQuestionsList implements Serializable {

	@SerializedName("questions_list")
	@Expose
	private List<Question> questionsList;

	public List<Question> getQuestionsList() {
		return questionsList;
	}

	/**
	 * Each entry holds exactly three questions as separate fields rather than as a list. A
	 * question key missing from the JSON leaves its text null.
	 */
	public static class Question implements Serializable {

		@SerializedName("ecomm_type")
		@Expose
		private int ecommType;
		@SerializedName("feedback_description1")
		@Expose
		private String feedbackDescription1;
		@SerializedName("feedback_description2")
		@Expose
		private String feedbackDescription2;
		@SerializedName("feedback_description3")
		@Expose
		private String feedbackDescription3;
		/**
		 * The ids are ints, so an absent key reads as 0.
		 */
		@SerializedName("feedback_que1_id")
		@Expose
		private int feedbackQue1Id;
		@SerializedName("feedback_que2_id")
		@Expose
		private int feedbackQue2Id;
		@SerializedName("feedback_que3_id")
		@Expose
		private int feedbackQue3Id;
		@SerializedName("feedback_question1")
		@Expose
		private String feedbackQuestion1;
		@SerializedName("feedback_question2")
		@Expose
		private String feedbackQuestion2;
		@SerializedName("feedback_question3")
		@Expose
		private String feedbackQuestion3;

		public int getEcommType() {
			return ecommType;
		}

		public String getFeedbackDescription1() {
			return feedbackDescription1;
		}

		public String getFeedbackDescription2() {
			return feedbackDescription2;
		}

		public String getFeedbackDescription3() {
			return feedbackDescription3;
		}

		public int getFeedbackQue1Id() {
			return feedbackQue1Id;
		}

		public int getFeedbackQue2Id() {
			return feedbackQue2Id;
		}

		public int getFeedbackQue3Id() {
			return feedbackQue3Id;
		}

		public String getFeedbackQuestion1() {
			return feedbackQuestion1;
		}

		public String getFeedbackQuestion2() {
			return feedbackQuestion2;
		}

		public String getFeedbackQuestion3() {
			return feedbackQuestion3;
		}
	}
}
