/*
 * Runs one HTTP GET or POST off the UI thread and returns the response body as text to a listener.
 * The framework calls onPreExecute first, which shows a non-cancelable progress dialog. It then
 * calls doInBackground on a worker thread, then onPostExecute, which dismisses the dialog and
 * passes the body to the callback. The URL, method and JSON body all come from the constructor,
 * and arguments passed to execute are ignored. A network or read failure yields an empty string
 * rather than an exception.
 */
package com.garmebex.in.common;

import android.app.ProgressDialog;
import android.content.Context;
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

//we have made this class independent for doing post and get request using Asynctask.

public class DemoAsynctask extends AsyncTask<String,Void,String>{
	/**
	 * Created in onPreExecute and dismissed only in onPostExecute, since the user cannot cancel
	 * it.
	 */
	ProgressDialog progressDialog;
	private IAsyncTaskCompleteListener<String> _callback;
	private CommonKeyUtility.HTTP_REQUEST_TYPE _methodType;
	private String URL;
	private JSONObject _params;
	private Context _context;
	private String JSON_ParserName;

	public DemoAsynctask(IAsyncTaskCompleteListener<String> callback,
			CommonKeyUtility.HTTP_REQUEST_TYPE methodType,
			String URL,
			JSONObject params, Context context)
	{
		this._callback = callback;
		this._methodType = methodType;
		this.URL = URL;
		this._params = params;
		_context = context;

	}
	
	
	@Override
	protected String doInBackground(String... args) {
		
			InputStream is = null;
			
            // Each branch sets is only when the request succeeds. A failed request, or a type
            // other than GET and POST, leaves it null, and the read step then turns that into an
            // empty result.
            switch (_methodType){
            
            case GET:
            {
			try{
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(URL);
				HttpResponse response = httpclient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();				
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}catch(ClientProtocolException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}
            }
				break;
			case POST:
			{
				
				try{
	
				  DefaultHttpClient httpClient = new DefaultHttpClient();
		
				  HttpPost httpPost = new HttpPost(URL);
				
						// passing post parameters
						StringEntity se = new StringEntity(this._params.toString(), "UTF-8");
						httpPost.setEntity(se);					
	
					httpPost.setHeader( "Content-Type", "application/json" );// request body is JSON
				    httpPost.setHeader( "Accept", "application/json" );
	
					HttpResponse httpResponse = httpClient.execute(httpPost);
	
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
				}catch (UnsupportedEncodingException e){
					e.printStackTrace();
				}catch (ClientProtocolException e){
					e.printStackTrace();
	
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
				break;
             default:
            	 break;
            }
			
				
			try{
				// The response is decoded as UTF-8 with an 8-char buffer. Any failure here,
				// including a null stream, lands in the catch below.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Lines are rejoined with \n, so a non-empty result always ends in a newline and
				// CRLF breaks are normalised; for example, a\r\nb becomes a\nb\n.
				while ((line = reader.readLine()) != null){
					sb.append(line + "\n");
				}
				return sb.toString();
			}catch(Exception e){
				DeBug.showLog("Buffer Error", "Error converting result " + e.toString());				
			}finally{
				// The stream is closed after the result is built, whether reading succeeded or
				// not.
				try{
					if(is!=null){
						is.close();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			
			return "";
			
			
		}

	
	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null) progressDialog.dismiss();
		this._callback.onTaskComplete(result);
	}

	@Override
	protected void onPreExecute() {
		// The framework's no-argument hook delegates to the overload, which ignores its String
		// argument.
		onPreExecute(null);
	}

	protected void onPreExecute(String result) {
		progressDialog=new ProgressDialog(_context);
		progressDialog.setTitle("Please wait..");
			
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
	
}
