/*
 * Shows a titled alert that cannot be dismissed by back or an outside tap. Its single Ok button
 * has an empty handler, and AlertDialog buttons dismiss the dialog by default.
 */
package com.garmebex.in.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogBuilder {
	Context _context;

	public AlertDialogBuilder(Context context) {
		this._context = context;
	}

	public void alertmsg(String title, String message) {
		// The context must be able to host a dialog, typically an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
