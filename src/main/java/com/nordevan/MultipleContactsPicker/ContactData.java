/*
 * A Parcelable record of one contact number, with its names, email and checked flag, so that
 * picker entries can cross screens. The parcel constructor reads the six strings and the flag in
 * exactly the order writeToParcel writes them.
 */
package com.nordevan.MultipleContactsPicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a contact in the picker; handed back to the caller under "CONTACTS_DATA".
 * selectedCount counts the checked entries of the open picker.
 */
public class ContactData implements Parcelable {

	/**
	 * Static, so one count is shared by every instance in the process. It is not part of the
	 * parcel, and nothing in this class resets it.
	 */
	public static int selectedCount = 0;

	public String id;
	public String firstName;
	public String lastName;
	public String displayName;
	public String phoneNumber;
	public String email;
	public boolean checked;

	public ContactData(String id, String firstName, String lastName, String displayName, String phoneNumber, String email, boolean checked) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.displayName = displayName;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.checked = checked;
	}

	protected ContactData(Parcel in) {
		// The argument order here is the read order. Moving a field in writeToParcel without
		// moving it here shifts every later value.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(displayName);
		dest.writeString(phoneNumber);
		dest.writeString(email);
		// The flag travels as one byte, 1 when checked and 0 otherwise; any non-zero byte reads
		// back as checked.
		dest.writeByte((byte) (checked ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
	 * parcel.
	 */
	public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
		@Override
		public ContactData createFromParcel(Parcel in) {
			return new ContactData(in);
		}

		@Override
		public ContactData[] newArray(int size) {
			return new ContactData[size];
		}
	};
}
