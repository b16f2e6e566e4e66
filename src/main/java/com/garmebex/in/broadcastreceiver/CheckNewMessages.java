/*
 * Handles incoming SMS broadcasts. It joins the text of every PDU into one message, looks up the
 * sender's contact name when allowed, and passes ticket numbers it finds to PNRFetchService
 * through startPnrService. Messages carrying PNR, TRAIN, DOJ and TIME or Dep are split on commas
 * into PNR, train, journey date and stations. They are forwarded only for a journey today or later
 * that the three DBAdapter checks report as unseen. IRCTC text without PNR has its second comma
 * field forwarded directly, and other messages mentioning PNR are scanned for ten-digit runs; the
 * fields are scratch state written during onReceive.
 */
package com.garmebex.in.broadcastreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.Logger;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckNewMessages extends BroadcastReceiver {

	/**
	 * Recreated from the context on every onReceive call, before any lookup uses it.
	 */
	DBAdapter dbAdapter;
	String defaultPnr = "";
	/**
	 * Starts true and is set false only when the fallback scan finds a ten-digit run; nothing in
	 * this class sets it back to true.
	 */
	boolean noPnrFound = true;
	DateFormat dateFormat;
	String fromStation;
	String toStation;
	String senderName;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		DeBug.showLog("OnReceive Called", " Calling from Onreceived");
		dbAdapter = new DBAdapter(context);

		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;

			if (bundle != null) {

				// Each element of "pdus" holds the raw bytes of one part of a possibly multipart
				// SMS.
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				// Only the first part is decoded here, to read the sender address and, below, the
				// timestamp used for the whole message.
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
				String senderNumber = sms.getOriginatingAddress();

				// Above Lollipop the contact lookup runs only when READ_CONTACTS is granted;
				// otherwise the sender name stays empty.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP  && context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
						senderName = "";
				}else
				{
					Cursor cursor = null;
					try {
						Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(senderNumber));

						cursor = context.getContentResolver().query(uri,
								new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

						if (cursor != null) {
							// When no contact matches, moveToFirst finds no row, getString throws,
							// and the catch below leaves the name empty.
							cursor.moveToFirst();
							senderName = cursor.getString(0);
							if (senderName == null || senderName.isEmpty()) {
								senderName = "";
							}
						} else {
							senderName = "";
						}

					} catch (Exception e) {

						senderName = "";
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				long smsTimeStamp = 0;
				smsTimeStamp = sms.getTimestampMillis();
				if (sms != null && senderNumber != null) {

					// strip the country dialling code
					if (senderNumber.startsWith("+91")) {

						senderNumber = senderNumber.substring(3);
					}
					// Decodes every part so the body can be rebuilt; msgs has one slot per PDU.
					for (int loop = 0; loop < pdus.length; loop++) {

						msgs[loop] = SmsMessage.createFromPdu((byte[]) pdus[loop]);
					}
					if (msgs.length > 0) {
						StringBuilder messageBuilder = new StringBuilder();
						// Parts are appended in PDU order and null bodies are skipped, so a
						// two-part SMS becomes one continuous string.
						for (SmsMessage part : msgs) {
							if (part != null && part.getMessageBody() != null) {
								messageBuilder.append(part.getMessageBody());
							}
						}
						String message = messageBuilder.toString();

					/* messages from IRCTC */
						if (senderNumber.toUpperCase().contains("IRCTC")) {

							String messageBody = message;

							if (messageBody.contains("PNR")) {

								/* Booked ticket */
								if (messageBody.contains("PNR") && messageBody.contains("TRAIN")
										&& messageBody.contains("DOJ") && (messageBody.contains("TIME") || messageBody.contains("Dep"))) {

									// Any failure while splitting throws into the catch at the end
									// and the message is dropped, for example a message with fewer
									// than five comma fields or a field without a colon.
									try {
									String dojInString;
									String[] arrayOfString = messageBody.split(",");
									// Example: "PNR:1234567890,TRAIN:12345,DOJ:05-03-24,..." gives
									// field 0 "PNR:1234567890", whose text after the first colon,
									// "1234567890", becomes pnrNo; train and date come from fields
									// 1 and 2 the same way.
									String pnrNo = arrayOfString[0].split(":")[1];
									String trainNo = arrayOfString[1].split(":")[1];
									dojInString = arrayOfString[2].split(":")[1];

									// The Dep layout keeps stations in field 4 as FROM-TO with a
									// two-digit year. The TIME layout keeps them in field 5 as
									// "FROM TO TO" with a four-digit year, so the date pattern
									// must match the layout or parsing fails.
									if (messageBody.contains("PNR") && messageBody.contains("TRAIN")
											&& messageBody.contains("DOJ") &&  messageBody.contains("Dep"))
									{

										fromStation = arrayOfString[4].split("-")[0];
										toStation = arrayOfString[4].split("-")[1];
										dateFormat = new SimpleDateFormat("dd-MM-yy");

									}else {
										dateFormat = new SimpleDateFormat("dd-MM-yyyy");
										fromStation = arrayOfString[5].split(" TO ")[0];
										toStation = arrayOfString[5].split(" TO ")[1];

									}

									Date currentdate = new Date();
									// Formatting now and parsing it back drops the time of day, so
									// both dates sit at midnight and a journey today compares
									// equal rather than earlier.
									String currentDateInString = dateFormat.format(currentdate);

									Date currentDate = null;
									Date doj = null;

									try {
										currentDate = dateFormat.parse(currentDateInString);
										doj = dateFormat.parse(dojInString);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									Calendar c = Calendar.getInstance();
									Calendar dojCal = Calendar.getInstance();
									c.setTime(currentDate);
									dojCal.setTime(doj);

									// Only journeys dated today or later pass; past journeys are
									// ignored without logging.
									if (dojCal.after(c) || dojCal.equals(c)) {

										// The service starts only when isPnrAlreadyExist with
										// "no", checkPNRForJourney and checkPNR all return false;
										// a true result only logs.
										if (!(dbAdapter.isPnrAlreadyExist(pnrNo, "no")) && !(dbAdapter.checkPNRForJourney(pnrNo))) {

											if (!dbAdapter.checkPNR(pnrNo)) {

												SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
												Date date = null;
												try {
													date = sdfSource.parse(dojInString);
												} catch (ParseException e) {
													e.printStackTrace();
												}
												SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
												String str = sdfDestination.format(date);
												// The full body is passed, so startPnrService also
												// sends the SMS text, timestamp, sender number and
												// name.
												startPnrService(context, pnrNo, messageBody, smsTimeStamp, senderNumber, senderName, false);
											} else {

												DeBug.showLog("Trainenquiry Mobile", "Ticket already exists in db");
											}
										} else {

											Logger.LogMessage(context, pnrNo, "PNRReceiver Ticket already exist in db");

										}
									}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							} else {
								// IRCTC text without PNR is taken as comma-separated, with the
								// number in the second field: "X,1234567890,Y" forwards
								// "1234567890" with no date or database check.
								String[] arrayOfString = messageBody.split(",");

								if(arrayOfString.length > 1) {

									String pnrNo = arrayOfString[1];
									startPnrService(context, pnrNo, messageBody, smsTimeStamp, senderNumber, senderName, false);
								}
							}
						}

						else {
							// Non-IRCTC senders using the same keyword layout get the same
							// parsing, date test and database checks as the IRCTC branch above.
							if (message != null && (message.contains("PNR") && message.contains("TRAIN")
									&& message.contains("DOJ") && (message.contains("TIME") || message.contains("Dep")))) {
								try {

									String pnrNo = "";

									String dojInString = "" ;

									String[] arrayOfString = message.split(",");

									pnrNo = arrayOfString[0].split(":")[1];

									String trainNo = arrayOfString[1].split(":")[1];

									dojInString = arrayOfString[2].split(":")[1];

									if (message.contains("PNR") && message.contains("TRAIN")
											&& message.contains("DOJ") &&  message.contains("Dep"))
									{

										fromStation = arrayOfString[4].split("-")[0];
										toStation = arrayOfString[4].split("-")[1];
										dateFormat = new SimpleDateFormat("dd-MM-yy");

									}else{

										dateFormat = new SimpleDateFormat("dd-MM-yyyy");

										fromStation = arrayOfString[5].split(" TO ")[0];
										toStation = arrayOfString[5].split(" TO ")[1];

									}

									Date currentdate = new Date();

									String currentDateInString = dateFormat.format(currentdate);

									Date currentDate = null;

									Date doj = null;

									try {
										currentDate = dateFormat.parse(currentDateInString);
										doj = dateFormat.parse(dojInString);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									Calendar c = Calendar.getInstance();
									Calendar dojCal = Calendar.getInstance();
									c.setTime(currentDate);
									dojCal.setTime(doj);

									if (dojCal.after(c) || dojCal.equals(c)) {

										if (!(dbAdapter.isPnrAlreadyExist(pnrNo, "no")) && !(dbAdapter.checkPNRForJourney(pnrNo))) {

											if (!dbAdapter.checkPNR(pnrNo)) {

												SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");

												Date date = null;

												try {
													date = sdfSource.parse(dojInString);
												} catch (ParseException e) {
													e.printStackTrace();
												}

												SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");

												String str = sdfDestination.format(date);

												startPnrService(context, pnrNo, message, smsTimeStamp, senderNumber, senderName, false);

											} else {

												DeBug.showLog("Trainenquiry Mobile", "Ticket already exists in db");
											}

										} else {

											Logger.LogMessage(context, pnrNo, "PNRReceiver Ticket already exist in db");

										}

									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								// Fallback for any other message mentioning PNR in any letter
								// case.
								if (message != null
										&& message.toUpperCase().contains("PNR")) {

									String pnrNo = "";

									// Removing line breaks joins digits split across lines, so
									// "12345\n67890" becomes "1234567890" and can match.
									String singleLineBody = message.trim().replaceAll("\n ", "").replaceAll("\n", "");
									// Each match is exactly ten digits, so a longer digit run
									// yields its consecutive ten-digit chunks and drops any
									// shorter remainder.
									Pattern p = Pattern.compile("(\\d{10})");
									Matcher m = p.matcher(singleLineBody);
									while (m.find()) {
										pnrNo = m.group(1);
										if (pnrNo.length() == 10) {
											noPnrFound = false;
											// Here a number that isPnrAlreadyExist or
											// checkPNRForJourney reports still starts the service;
											// only a checkPNR hit alone is skipped.
											if (!(dbAdapter.isPnrAlreadyExist(pnrNo, "no")) && !(dbAdapter.checkPNRForJourney(pnrNo))) {

												if (!dbAdapter.checkPNR(pnrNo))
												{

													// An empty body means startPnrService sends no SMS
													// text, timestamp or sender details.
													startPnrService(context, pnrNo, "", smsTimeStamp, "", "", false);

												} else
												{
													DeBug.showLog("Trainenquiry Mobile", "Ticket already exists in db");
												}

											} else {

                                                startPnrService(context, pnrNo, "", smsTimeStamp, "", "", false);

                                            }
											DeBug.showLog("SMS", pnrNo);
										}
									}

									// With no ten-digit run in the text, the service still starts,
									// with defaultPnr and the nonPnr flag set.
									if (noPnrFound) {
										startPnrService(context, this.defaultPnr, "", smsTimeStamp, "", "", true);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Packs the request for PNRFetchService: pnrNo, nonPnr and the request source are always set,
	 * and SMS text, timestamp, sender number and name are added only for a non-empty body. smsBody
	 * must not be null, since isEmpty is called on it.
	 */
	private void startPnrService(Context context, String pnrNo, String smsBody, long smsTimeStamp,
			String smsSenderNumber, String smsSenderName, boolean pnrLessSMS) {

		Intent i = new Intent(context, PNRFetchService.class);

		Bundle bundle = new Bundle();
		bundle.putString("pnrNo", pnrNo);

		if (!smsBody.isEmpty()) {
			bundle.putString("pnrSMS", smsBody);
			bundle.putLong("pnrSMSTimeStamp", smsTimeStamp);
			bundle.putString("smsSenderNumber", smsSenderNumber);
			bundle.putString("smsSenderName", smsSenderName);
		}
		bundle.putBoolean("nonPnr", pnrLessSMS);

		bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.NEW_MESSAGE_RECEIVER);

		i.putExtras(bundle);

		context.startService(i);
	}
}
