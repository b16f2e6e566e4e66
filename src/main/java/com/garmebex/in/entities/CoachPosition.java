/*
 * Holds a coach position string and a final_WL string, each read and written through plain
 * accessors.
 */
package com.garmebex.in.entities;

public class CoachPosition
{
	private String coach_position;

	private String final_WL;

	public String getFinal_WL() {
		return final_WL;
	}

	public void setFinal_WL(String final_WL) {
		this.final_WL = final_WL;
	}

	public String getCoach_position() {
		return coach_position;
	}

	public void setCoach_position(String coach_position) {
		this.coach_position = coach_position;
	}

}
