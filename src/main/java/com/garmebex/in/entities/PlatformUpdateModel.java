/*
 * Holds the reply to a platform-number update: the sucess flag, the add_platform flag and a
 * message. Both flags start as false.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class PlatformUpdateModel implements Serializable {

	private boolean add_platform;
	private String msg;
	private boolean sucess;

	public boolean isAdd_platform() {
		return add_platform;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSucess() {
		return sucess;
	}

	public void setAdd_platform(boolean add_platform) {
		this.add_platform = add_platform;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSucess(boolean sucess) {
		this.sucess = sucess;
	}
}
