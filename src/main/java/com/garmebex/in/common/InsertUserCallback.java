package com.garmebex.in.common;

import com.garmebex.in.retrofitentities.GarmebexUser;

/**
 * This interface has two functions, onInsertUserCallCompletion is called when the user is inserted successfully,
 * on failure the function onInsertUserCallFailure is called
 * 
 *  
 */
public interface InsertUserCallback
{
	void onInsertUserCallCompletion(GarmebexUser garmebexUser);
	/**
	 * The failure callback carries no error detail, so callers cannot tell causes apart.
	 */
	void onInsertUserCallFailure();
}
