/*
 * Gson fills the question and the answer from their JSON keys; with no setters, either one stays
 * null if its key is missing.
 */
package com.garmebex.in.cab.cab_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question of the outstation cabs' FAQ, with its answer.
 */
public class CabFaq implements Serializable {

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("answer")
    @Expose
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
