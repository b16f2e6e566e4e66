/*
 * Error outcome: a flag plus an exception type and a message for display. The strings start empty
 * and the flag false, so a fresh instance reads as no error with blank text.
 */
package com.garmebex.in.entities;

public class ErrorEntity {

	boolean errorOccurred;
	String exceptionType = "";
	String errorMessageToBeDisplayed = "";

	public String getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	public void setErrorOccurred(boolean errorOccurred) {
		this.errorOccurred = errorOccurred;
	}

	public String getErrorMessageToBeDisplayed() {
		return errorMessageToBeDisplayed;
	}

	public void setErrorMessageToBeDisplayed(String errorMessageToBeDisplayed) {
		this.errorMessageToBeDisplayed = errorMessageToBeDisplayed;
	}
	
}
