/*
 * Verifies a phone number by asking a server to send an SMS with a random four-digit code, then
 * looking for that code in the device's SMS inbox. sendAndVerify sends the request and blocks on a
 * MyThread that rereads the inbox every five seconds; the server reply in onNetworkTaskComplete
 * also triggers one inbox read. Both paths write the shared verify field, which sendAndVerify and
 * forceRead return. sendOtp must set randumnum before any read can match.
 */
package com.garmebex.in.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.garmebex.in.mobile.R;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberVerification implements NetworkAsyncListener<Boolean> {
	final String numberstring = "0123456789";
	static Random rnd = new Random();
	private String  phonenumber;
	Context _context;
	String randumnum;
	/**
	 * Matches the code's digit ranges: generateNumber(6,10), (0,10), (1,5) and (0,10) give 6-9,
	 * 0-9, 1-4 and 0-9. For example, digits 7, 3, 2 and 8 give 7328.
	 */
	String regpattern = "[6-9][0-9][1-4][0-9]";
	int MY_REQUEST_CODE = 10;
	String response = "default";
	boolean verify =false;

	public NumberVerification(Context context) {
		this._context = context;
	}

	public boolean sendAndVerify(String phonenumber, String name) {
		this.phonenumber=phonenumber;
		sendOtp(phonenumber,name);
		// Thread Implementation For Read SMS from Inbox
		MyThread r1 = new MyThread(phonenumber);
		Thread t1 = new Thread(r1);
		t1.start();
		try {
			// Blocks the caller until the polling thread ends: up to 11 waits of five seconds,
			// about 55 seconds, or sooner once the code is found.
			t1.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return verify;
	}

	/*
	 * This function will simply read the sms from inbox
	 */
	public boolean forceRead(String phonenumber) throws InterruptedException{
		// Thread Implementation For Read SMS from Inbox
		MyThread r1 = new MyThread(phonenumber);
		Thread t1 = new Thread(r1);
		t1.start();
		t1.join();

		return verify;
	}
	/*
	 * Generating number between two bound start>=x<end
	 */
	public int generateNumber(int start, int end) {
		Random rand = new SecureRandom();
		// Returns a value in [start, end); for example (1,5) gives 1 to 4. end must exceed start,
		// or nextInt throws IllegalArgumentException.
		return rand.nextInt(end - start) + start;
	}

	/*
	 * Request to OTP server for OTP
	 */
	public void sendOtp(String phonenumber, String name) {

		StringBuilder sb = new StringBuilder("APPSENDER");
		sb.replace(1, 3, randomString(2));
		sb.replace(4, 6, randomString(2));
		sb.replace(7, 9, randomString(2));
		randumnum = String.valueOf(generateNumber(6, 10))
				+ String.valueOf(generateNumber(0, 10))
				+ String.valueOf(generateNumber(1, 5))
				+ String.valueOf(generateNumber(0, 10));
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(_context);
		sharedPref.edit().putString("name", name).commit();
		String sendMessageText = String.format(_context.getResources()
				.getString(R.string.send_msg_text),randumnum);
		
		// Request to Get OTP From server
		TelephonyInfo.getInstance(_context);
		String URL_SEND_SMS = String.format(ServerConfig.URL_FOR_SEND_SMS(),
				phonenumber, sendMessageText,
				SharedPreferenceManager.getSharedPrefrenceAppId(_context));

		// Spaces in the message are encoded as %20 because the text goes into the GET URL.
		NetAsyncTask<Boolean> netAsync = new NetAsyncTask<Boolean>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
				CommonKeyUtility.CallerFunction.Request_for_OTP, URL_SEND_SMS.replaceAll(" ",
						"%20"), _context);
		netAsync.execute(new String[0]);
	}

	/*
	 * Random digit string generator
	 */
	String randomString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(numberstring.charAt(rnd.nextInt(numberstring.length())));
		return sb.toString();
	}

	/*
	 * On server success read the inbox once
	 */
	@Override
	public void onNetworkTaskComplete(Boolean result, Context _context,
			CommonKeyUtility.CallerFunction callerFunction) {
		if (result != null){
			if (result) {
				verify=readSms(phonenumber);
			}
		}
		
	}

	public class MyThread implements Runnable {
		String number;
		public  MyThread(String number){
			this.number=number;
		}
		@Override
		public void run() {
			// Sleeps before each read, so the first inbox check happens five seconds after start;
			// an interrupt ends the polling.
			for (int i = 0; i <= 10; i++) {
				try {
					Thread.sleep(5 * 1000);
					
					verify = readSms(number);
					if (verify) {
						
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		
		}
	}

	public Boolean readSms(String phonenumber) {
		Cursor cursor = null;
		Boolean status = false;
		try {
			String[] PROJECTION = { "_id", "address", "body" };
			// The inbox address is compared with the number prefixed by +91.
			String phno = "+91" + phonenumber;

			ContentResolver cr = _context.getContentResolver();
			cursor = cr
					.query(Uri.parse("content://sms/inbox"), PROJECTION,
							null, null, "date desc limit 3");
			if (cursor.moveToFirst()) { // must check the result to prevent exception
				do {
					String add = cursor.getString(cursor
							.getColumnIndexOrThrow("address")).toString();
					String msg = cursor.getString(
							cursor.getColumnIndexOrThrow("body")).toString();

					if (add.equals(phno) || add.contains("RYATRI")) {
						Pattern pattern = Pattern.compile(regpattern);
						Matcher matcher = pattern.matcher(msg);
						// Every four-digit run matching regpattern is compared with randumnum; the
						// first equal one ends both loops.
						while (matcher.find()) {
							if (matcher.group().equals(randumnum)) {
								status = true;
								break;
							}
						}
						if (status) {
							break;
						}
					}
				} while (cursor.moveToNext());
			} else {
				status = false;
			}
		} catch (Exception e) {
			status = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return status;
	}

}
