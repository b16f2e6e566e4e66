/*
 * Sends a GET or a JSON POST with DefaultHttpClient on a background thread and returns the
 * response body as text to an IAsyncTaskCompleteListener on the main thread. The URL, method and
 * optional JSON body come from the constructor; the varargs passed to execute are ignored. Any
 * failure yields an empty string rather than an exception.
 */
package com.garmebex.in.common;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkAsyncTask extends AsyncTask<String, Void, String> {

	private IAsyncTaskCompleteListener<String> callback;
	private CommonKeyUtility.HTTP_REQUEST_TYPE _methodType;
	private String URL;
	private JSONObject _params;
	public NetworkAsyncTask(IAsyncTaskCompleteListener<String> cb,
			CommonKeyUtility.HTTP_REQUEST_TYPE methodType, String _URL, JSONObject _params) {
		this.callback = cb;
		this._methodType = methodType;
		this.URL = _URL;
		this._params = _params;
	}

	@Override
	protected String doInBackground(String... urls) {

		HttpEntity entity;
		HttpResponse response;
		String result = "";
		BufferedReader reader = null;
		InputStream inputStream = null;
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			 switch (_methodType) {

			case GET:
				HttpGet httpGet = new HttpGet(this.URL);
				response = httpClient.execute(httpGet);
				entity = response.getEntity();
				inputStream = entity.getContent();
				break;

			case POST:
				HttpPost httppost = new HttpPost(this.URL);
				httppost.setHeader("Content-Type", "application/json");
				httppost.setHeader("Accept", "application/json");
				// With null params the POST is sent with no body.
				if (_params != null)
					httppost.setEntity(new StringEntity(_params.toString(), "UTF-8"));
				response = httpClient.execute(httppost);
				entity = response.getEntity();
				inputStream = entity.getContent();
				break;
			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		} catch (ClientProtocolException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		// If the request failed, or the method was neither GET nor POST, inputStream is null.
		// Building the reader then throws, and the catch below logs it and leaves result empty.
		try

		{

			reader = new BufferedReader(new InputStreamReader(inputStream,

			"UTF-8"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;

			while ((line = reader.readLine()) != null)

			{

				// Each line gets a newline appended, so a non-empty body always ends with a
				// newline.
				sb.append(line + "\n");

			}

			result = sb.toString();
		} catch (Exception e)

		{

			DeBug.showLog("Buffer Error", "Error converting result "

			+ e.toString());

		} finally {
			try {
				// Closing the reader also closes the stream beneath it, so the stream is closed
				// directly only when the reader was never built.
				if (reader != null)
					reader.close();
				else if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		callback.onTaskComplete(result);
	}
}
