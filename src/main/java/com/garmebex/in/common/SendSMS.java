/*
 * Offers two SMS and contact helpers. sendSmsByVIntent opens the messaging screen with a number
 * and text already filled in. getContactName looks up the display name for a phone number. It
 * starts from the old Contacts filter URI and NAME column, and switches to
 * ContactsContract.PhoneLookup through reflection when that class can be loaded.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.widget.Toast;

import com.garmebex.in.mobile.R;

public class SendSMS {
	Context context;

	public static void sendSmsByVIntent(Context context, String phNo,
			String message) {

		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("address", phNo);
		sendIntent.putExtra("sms_body", message);
		// exit_on_sent is added only below API 16 (Jelly Bean).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			sendIntent.putExtra("exit_on_sent", true);
		}
		// If no activity can handle the intent, a long toast reports the failure instead of the
		// app crashing.
		try {
			context.startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(context,
					context.getResources().getString(R.string.sms_fail),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	public static String getContactName(final String phoneNumber, Context context) {
		Uri uri;
		String[] projection;

		uri = Contacts.Phones.CONTENT_FILTER_URL;
		projection = new String[] { android.provider.Contacts.PeopleColumns.NAME };

		// If the lookup fails, for example when PhoneLookup is absent, the old URI and NAME column
		// stay in use.
		try {
			Class<?> c = Class
					.forName("android.provider.ContactsContract$PhoneLookup");
			// CONTENT_FILTER_URI is a static field, so the argument passed to get is ignored.
			uri = (Uri) c.getField("CONTENT_FILTER_URI").get(uri);
			projection = new String[] { "display_name" };
		} catch (Exception e) {
		}

		// The encoded number is appended to the filter URI, which makes the provider match
		// contacts by that number.
		uri = Uri.withAppendedPath(uri, Uri.encode(phoneNumber));
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		String contactName = "";
		// Only the first matching row is used, and an empty string is returned when no contact
		// matches.
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(0);
		}
		cursor.close();
		cursor = null;

		return contactName;
	}
}
