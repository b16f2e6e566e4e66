/*
 * Lets a signed-in user broadcast an alert for a metro route passed in through the launching
 * intent, using the same layout and flow as the local-train screen but with two alert types. The
 * type list comes first; a tap in onItemClick reveals the message form and sets the type code.
 * onClick checks the network, the stored user id and the message, turns a CreateAlertEntity into
 * JSON and asks for confirmation, and sendAlert then posts it with NetAsyncTask. The finished task
 * calls onNetworkTaskComplete, and handleResponse shows either the server message, whose OK closes
 * the screen, or a generic error.
 */
package com.garmebex.in.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterCreateMetroAlert;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonKeyUtility.LocalSaveType;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CreateAlertEntity;
import com.garmebex.in.entities.CreateAlertResponseEntity;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CreateMetroAlertActivity<T> extends BaseActivity<T> implements OnClickListener, OnItemClickListener, NetworkAsyncListener
{		
	LinearLayout listLayout;
	LinearLayout textLayout;
	EditText messageEdit;
	TextView fromStationText;
	TextView toStationText;
	TextView alertTypeText;
	ImageView alertTypeImage;
	ListView alertListView;
	boolean exitOnBack;
	NetAsyncTask<CreateAlertResponseEntity> serverTask;
	Button broadcastButton;
	/**
	 * Filled from the intent extra in onCreate; its names label the screen and its codes go into
	 * the request.
	 */
	MetroRouteData routeData;
	String alertUrl;
	/**
	 * Two values, 1 and 2, so the adapter shows two rows.
	 */
	List<Integer> alertTypes;
	AdapterCreateMetroAlert adapter;
	Context context;
	/**
	 * Code posted as the alert type; stays 0 until onItemClick sets it.
	 */
	int alertType;
	CreateAlertResponseEntity response;

	/**
	 * Receives the finished task's result, casts it to the response type the task in sendAlert is
	 * declared with and hands it to handleResponse.
	 */
	@Override
	public void onNetworkTaskComplete(Object response, Context context, CallerFunction callerFunction)
	{
		handleResponse((CreateAlertResponseEntity) response, context, callerFunction);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_alert_activity_layout);
		context=this;
		Bundle data = this.getIntent().getExtras();
		if(data!=null)
		{
			// Uses the key "MetroRouteData", which differs from the local screen's key; the
			// launching activity must use this exact spelling.
			routeData = (MetroRouteData) data.getSerializable("MetroRouteData");
		}

		setupToolbar();
		bindViews();
		progressDialog = new ProgressDialog(this);
		alertTypes = new ArrayList<Integer>();
		alertTypes.add(0, 1);
		alertTypes.add(1, 2);
		setupAdapter();
		fromStationText.setText(routeData.getFrom_Station_Name());
		toStationText.setText(routeData.getTo_Station_Name());
		broadcastButton.setOnClickListener(this);
	}
	private void bindViews()
	{
		toStationText = (TextView) findViewById(R.id.to_stn_name);
		fromStationText = (TextView) findViewById(R.id.from_stn_name);
		alertListView=(ListView) findViewById(R.id.alert_listview);
		listLayout = (LinearLayout) findViewById(R.id.create_alert_listview_layout);
		textLayout=(LinearLayout) findViewById(R.id.create_alert_text_layout);
		alertTypeText=(TextView) findViewById(R.id.alert_type_txtvw);
		alertTypeImage=(ImageView) findViewById(R.id.alert_type_imgvw);
		messageEdit = (EditText) findViewById(R.id.alert_edittext);
		broadcastButton = (Button) findViewById(R.id.btn_broadcast_alert);
	}
	private void setupToolbar()
	{
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		this.getSupportActionBar().setTitle(getResources().getString(R.string.broadcast_alrt));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		mToolbar.setNavigationOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				onBackPressed();
			}
		});
	}
	/**
	 * Back from the form returns to the type list; Back from the list leaves the activity.
	 */
	@Override
	public void onBackPressed() 
	{
		if (listLayout.getVisibility() == View.VISIBLE)
		{
			exitOnBack=true;
			if(exitOnBack==true)
			{
				super.onBackPressed();
			}
		}
		else 
		{
			listLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
		}
	}
	public void setupAdapter()
	{
		adapter=new AdapterCreateMetroAlert(context, R.layout.alert_row_layout, alertTypes);
		alertListView.setAdapter(adapter);
		alertListView.setOnItemClickListener(this);
	}
	@Override
	public void onStart() 
	{
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
	}
	/**
	 * Every resume resets the view to the type list, so the form is not shown again after leaving
	 * and returning.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		listLayout.setVisibility(View.VISIBLE);
		textLayout.setVisibility(View.GONE);
	}
	@Override
	public void onStop() 
	{
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
		super.onStop();
	}
	/**
	 * Position 0 maps to code 1 and position 1 to code 2. Only position 0 writes a default
	 * message; position 1 leaves the field's current text, so after picking row 0, going back and
	 * picking row 1, the service-disruption text is still in the field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		listLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		if(position==0)
		{
			alertTypeText.setText(getResources().getString(R.string.service_disruption_heading));
			messageEdit.setText(getResources().getString(R.string.service_disruption_msg));
			alertTypeImage.setBackgroundResource(R.drawable.service_disruption);
			alertType =1;
		}
		else if(position==1)
		{
			alertTypeText.setText(getResources().getString(R.string.other_alert));
			alertTypeImage.setBackgroundResource(R.drawable.other_alerts);
			alertType =2;
		}
	}

	@Override
	public void onClick(View view) 
	{
		// Without a network only the red notice shows; the request is built only for a stored user
		// id and a message that is non-empty after trimming.
		if (CommonUtility.isNetworkAvailable(context))
		{
			switch (view.getId())
			{
			// When the checks pass, this case continues into default, which only breaks.
			case R.id.btn_broadcast_alert:
				if(SharedPreferenceManager.getSharedPrefrenceUserId(context)!= null)
				{
					if(!messageEdit.getText().toString().trim().equalsIgnoreCase(""))
					{
						CreateAlertEntity createAlertEntity = new CreateAlertEntity();
						String message = messageEdit.getText().toString().trim();
						createAlertEntity.setApp_id(SharedPreferenceManager.getSharedPrefrenceAppId(context));
						createAlertEntity.setUser_id(SharedPreferenceManager.getSharedPrefrenceUserId(context));
						createAlertEntity.setFrom_st_code(routeData.getFrom_Station_Code());
						createAlertEntity.setTo_st_code(routeData.getTo_Station_Code());
						createAlertEntity.setAlert_type(alertType);
						// METRO's ordinal tells the server this is a metro alert; the value
						// depends on the enum's declaration order.
						createAlertEntity.setTrain_type(LocalSaveType.METRO.ordinal());
						createAlertEntity.setMessage(message);
						Gson gson = new Gson();
						String jsonObject = gson.toJson(createAlertEntity);
						// Only serializes here; confirmBroadcast decides whether it is sent.
						confirmBroadcast(jsonObject); 
					}
					else 
					{
						messageEdit.setError(getResources().getString(R.string.decription_blank));	
					}
				}
			default:
				break;
			}
		}
		else
		{
			CustomCrouton.make(this, getResources().getString(R.string.network_alert), R.color.angry_red);
		}
	}

	/**
	 * Called from the confirm dialog's OK. Shows a spinner that Back can cancel but an outside
	 * touch cannot, appends both location flags to the create-alert URL, and POSTs the JSON body
	 * with CallerFunction.CREATE_ALERT so the reply comes back through onNetworkTaskComplete.
	 */
	protected void sendAlert(String jsonObject)
	{
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		alertUrl=String.format(ServerConfig.URL_TO_CREATE_ALERT());
		try
		{
			// A throw from the GPS check leaves the location-access flag already appended; a throw
			// from the first check leaves neither.
			alertUrl += "?is_location_access_enabled="+LocationSettings.isLocationAccessEnabled(context);
			alertUrl += "&is_gps_enabled="+LocationSettings.isGpsEnabled(context);
		}
		catch (Exception e)
		{
			// the URL is sent without the location flags
		}
		DeBug.showLog("create alert url",alertUrl );
		serverTask =new NetAsyncTask<CreateAlertResponseEntity>(this,HTTP_REQUEST_TYPE.POST,CallerFunction.CREATE_ALERT,alertUrl,this,jsonObject);
		serverTask.execute();
		this.finishActivity(context, progressDialog, (NetAsyncTask<T>) serverTask, null, null);
	}
	/**
	 * Closes the spinner first, then shows the server message on success, or a generic error
	 * dialog for a null result or a response with success false.
	 */
	public void handleResponse(CreateAlertResponseEntity result, Context context,CallerFunction callerFunction)
	{
		if(progressDialog!=null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if(result!=null)
		{
			response=result;
			if(response.isSuccess())
			{
				// Both branches pass the same values to showMessageDialog.
				if(response.isBroadcast_alert())
				{	
					showMessageDialog(response.isBroadcast_alert(), response.getMessage());
				}
				else
				{
					showMessageDialog(response.isBroadcast_alert(), response.getMessage());
				}
			}
			else
			{
				CommonUtility.simpleAlertDialog(this, "", context.getResources().getString(R.string.Str_err_msg),"Ok");
			}
		}
		else
		{
			CommonUtility.simpleAlertDialog(this, "", context.getResources().getString(R.string.Str_err_msg),"Ok");
		}
	}
	
	/**
	 * Tapping OK finishes the activity, ending the flow after the server's message has been shown.
	 */
	public void showMessageDialog(boolean flag, String message)
	{
		AlertDialog alertDialog=new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id)
			{
				finish();
			}    
		});
		alertDialog.show();
	}
	
	/**
	 * Holds the JSON in a final local for the listener; OK dismisses and sends, Cancel dismisses
	 * and keeps the form unchanged.
	 */
	public void confirmBroadcast(String jsonObject)
	{
		final String postData = jsonObject;
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.confirm_add_alrt));
		alertDialog.setMessage(getResources().getString(R.string.ask_broadcast_alert));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				sendAlert(postData);
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
