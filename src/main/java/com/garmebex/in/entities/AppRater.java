/*
 * Decides when to ask the user to rate the app and shows the rating dialog. app_launched keeps a
 * launch count in the private "rate_app" preferences and calls showRateDialog only on launches 3,
 * 7, 10, 15 and 20. Either dialog button sets dontshowagain, after which app_launched returns at
 * once and stops counting. Dialog text comes from the stored app configuration, with string
 * resources as the fallback.
 */
package com.garmebex.in.entities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.co.AppConfiguration;
import com.garmebex.in.utility.retrofitentities.RateUsDialogEntity;

import in.garmebex.rylocation.preferences.LocationPreferences;

public class AppRater
{
	private final static String APP_TITLE = "Journey Planner";

	/**
	 * app_launched tests each of these counts exactly, so counts between them or past 20 never
	 * prompt.
	 */
	private final static int LAUNCH_UNTIL_PROMPT = 3;
	private final static int LAUNCH_UNTIL_PROMPT1 = 7;
	private final static int LAUNCH_UNTIL_PROMPT2 = 10;
	private final static int LAUNCH_UNTIL_PROMPT3 = 15;
	private final static int LAUNCH_UNTIL_PROMPT4 = 20;

	/**
	 * Call once per launch. With a stored count of 2, the count becomes 3, the dialog is shown and
	 * 3 is committed; on the next launch the count becomes 4 and nothing is shown.
	 */
	public static void app_launched(final Context mContext)
	{
		SharedPreferences prefs = mContext.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
		{
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
		// Zero means no first-launch time was stored yet, so the current time is recorded once and
		// kept on later launches.
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_first_launch", date_firstLaunch);
		}
		// Prompt only on specific launch counts
		if (launch_count == LAUNCH_UNTIL_PROMPT || launch_count == LAUNCH_UNTIL_PROMPT1
				|| launch_count == LAUNCH_UNTIL_PROMPT2 || launch_count == LAUNCH_UNTIL_PROMPT3
				|| launch_count == LAUNCH_UNTIL_PROMPT4)
		{

			showRateDialog(mContext, editor);

		}
		// show() does not wait for a button, so this commit runs first and the new count is saved
		// even if the dialog is dismissed without a choice.
		editor.commit();
	}

	/**
	 * Reads the texts, then builds and shows a cancelable AlertDialog whose buttons write
	 * dontshowagain into the caller's editor and commit it again.
	 */
	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor)
	{
		// get configurable text from shared pref
		String desc;
		String title;
		String btn1, btn2;
		// A missing rate-us entry falls back to the four resource strings, and so does any
		// exception while loading the configuration.
		try
		{
			LocationPreferences ap = new LocationPreferences(mContext);
			AppConfiguration appConfiguration = (AppConfiguration) ap.getObject("app_configuration", AppConfiguration.class);
			RateUsDialogEntity dialogRateus = appConfiguration.getRateUsDialogEntity();
			if (dialogRateus != null)
			{
				desc = dialogRateus.getDescription();
				title = dialogRateus.getTitle();
				btn1 = dialogRateus.getButton1Text();
				btn2 = dialogRateus.getButton2Text();

			} else
			{
				desc = mContext.getResources().getString(R.string.team_work);
				title = mContext.getResources().getString(R.string.five_star);
				btn1 = mContext.getResources().getString(R.string.str_need_work);
				btn2 = mContext.getResources().getString(R.string.rate_dialog_btn1);
			}

		} catch (Exception e)
		{
			desc = mContext.getResources().getString(R.string.team_work);
			title = mContext.getResources().getString(R.string.five_star);
			btn1 = mContext.getResources().getString(R.string.str_need_work);
			btn2 = mContext.getResources().getString(R.string.rate_dialog_btn1);
		}

		final Dialog dialog = new Dialog(mContext);
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(desc).setTitle(title).setIcon(mContext.getApplicationInfo().icon)

		.setCancelable(true).setNeutralButton(btn1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();

					CommonMenuMethods.Email_Feedback(mContext);
					GoogleAnalyticsConfig.createGoogleAnalyticEvent(mContext,
							"App rater", "clicked",
							"Needs work");
				}

				dialog.dismiss();
			}
		}).setNegativeButton(btn2, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				GoogleAnalyticsConfig.createGoogleAnalyticEvent(mContext,
						"App rater", "clicked",
						"5 star");
				// Opens the app's store page through an ACTION_VIEW intent after the flag is
				// committed, so the prompt does not return.
				mContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.garmebex.in.mobile")));

				dialog.dismiss();
			}

		});

		builder.create().show();
	}
}
