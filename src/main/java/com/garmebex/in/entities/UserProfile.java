package com.garmebex.in.entities;

import java.io.Serializable;

public class UserProfile implements Serializable {

	/** How the user signed in; stored by its ordinal. */
	public enum LoginType {
		FACEBOOK, GOOGLE, GARMEBEX
	}
}
