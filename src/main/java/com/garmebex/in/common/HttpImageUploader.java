/*
 * Posts form fields to a URL on a background thread, optionally adding a bitmap that is scaled to
 * 400 pixels wide, JPEG encoded and Base64 encoded as a "pic" field. The response body is kept in
 * genricList during doInBackground and handed to the listener in onPostExecute on the UI thread.
 * The task's own String result is always empty.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpImageUploader<M> extends AsyncTask<String, Void, String> {
	M genricList;
	private NetworkAsyncListener<M> _callback;
	ArrayList<NameValuePair> nameValuePairs;
	private CommonKeyUtility.CallerFunction _callerFunction;
	private Context _context;
	private String URL;
	private Bitmap bitmapOrg;

	public HttpImageUploader(NetworkAsyncListener<M> callback, String URL,
			Bitmap bitmapOrg,
			ArrayList<NameValuePair> nameValuePairs, Context context) {
		this._callback = callback;
		this.URL = URL;
		this.bitmapOrg = bitmapOrg;
		this.nameValuePairs = nameValuePairs;
		this._context = context;
	}

	@Override
	protected String doInBackground(String... uri) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		String result = null;

		// The height keeps the aspect ratio and is truncated to an int: a 1000x333 image becomes
		// 400x133.
		if (bitmapOrg != null) {

			// resize to a width of 400, keeping the aspect ratio
			double width = bitmapOrg.getWidth();
			double height = bitmapOrg.getHeight();

			System.out.println("width" + width);

			System.out.println("height" + height);

			bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, 400,
					(int) ((400.0 / width) * height), true);

			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] photo = baos.toByteArray();

			String strBitmap = Base64.encodeBytes(photo);

			System.out.println("uploading image now " + strBitmap);

			// This adds to the very list the caller passed in, so reusing that list for another
			// upload would send this picture again.
			nameValuePairs.add(new BasicNameValuePair("pic", strBitmap));

		}

		HttpClient shttpClient = new DefaultHttpClient();
		try {
			HttpPost shttpPost = new HttpPost(URL);
			shttpPost.setEntity(new UrlEncodedFormEntity(this.nameValuePairs));
			HttpResponse sresponse = shttpClient.execute(shttpPost);
			HttpEntity shttpEntity = sresponse.getEntity();
			result = EntityUtils.toString(shttpEntity);
			DeBug.showLog("GET RESPONSE-", result);
			DeBug.showLog("log_tag", "good connection");
			// The bitmap is recycled only after a successful response; on an exception it is left
			// as it is.
			if (bitmapOrg != null) {
				bitmapOrg.recycle();
			}
		} catch (Exception e) {
			DeBug.showLog("log_tag", "Error in http connection " + e.toString());

		} finally {
			shttpClient.getConnectionManager().shutdown();
		}
		// If the request failed, result is still null and the listener receives null; the cast to
		// M is unchecked and only holds when M is String.
		this.genricList = (M) result;
		return "";
	}

	@Override
	protected void onPostExecute(String NothingReturned) {
		_callback.onNetworkTaskComplete(genricList, _context, _callerFunction);
	}
}
