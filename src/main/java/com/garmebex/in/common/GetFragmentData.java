/*
 * Callback contract with a single no-argument click notification method.
 */
package com.garmebex.in.common;

public interface GetFragmentData {

  public void clickEvent();
}
