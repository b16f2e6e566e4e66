/*
 * Lets the user search for a place. It first geocodes the place name passed in the intent to get
 * coordinates, then on each non-blank keystroke builds a PlaceSuggestionAdapter around those
 * coordinates and filters it with the typed text. Coordinates arrive through the ApiCallback
 * methods, which also dismiss the progress dialog shown while a request runs. Events on the
 * default EventBus decide the outcome: a selected place finishes with RESULT_OK and its name, and
 * an error finishes with RESULT_CANCELED. The back key returns result code 5 with the typed text,
 * and subscriptions last only from onStart to onStop.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.garmebex.in.adapter.PlaceSuggestionAdapter;
import com.garmebex.in.cab.GooglePlace.Result;
import com.garmebex.in.cab.geocode.GeocodeEntry;
import com.garmebex.in.cab.geocode.GeocodeResponse;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.events.PlaceSelectedEvent;
import com.garmebex.in.events.PlacesFoundEvent;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class GooglePlaceActivity extends AppCompatActivity implements ApiCallback {
    protected ProgressDialog progressDialog;
    private Context context;
    private RecyclerView placesRecycler;
    private PlaceSuggestionAdapter adapter;
    private EditText searchField;
    private String placeName;
    /**
     * The pair lat 0 and lang 0 means no coordinates yet; the text watcher and onResponse both use
     * it as the not-yet-known marker.
     */
    double lat = 0;
    double lang = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        progressDialog = new ProgressDialog(context);
        placeName = getIntent().getStringExtra("placeName");
        setContentView(R.layout.auto_complete_place);
        searchField = (EditText) findViewById(R.id.places);
        placesRecycler = (RecyclerView) findViewById(R.id.rv_places);
        geocodePlace(placeName);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is stripped before the test, so input of only spaces counts as empty
                // and clears the list.
                if (!(s.toString().replaceAll("\\s+", "").equals(""))) {
                    // Suggestions need the place's coordinates; fetch them first if still unknown
                    if (lat == 0 && lang == 0) {
                        // Requests coordinates again for the intent's place name, not the typed
                        // text; this keystroke yields no suggestions, but typing after the
                        // response arrives does.
                        geocodePlace(placeName);
                    }
                    else {
                        // A new adapter and layout manager are built on every keystroke that has
                        // coordinates, replacing the previous ones.
                        adapter = new PlaceSuggestionAdapter(GooglePlaceActivity.this, placeName, placesRecycler,lat,lang);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        placesRecycler.setLayoutManager(mLayoutManager);
                        placesRecycler.setItemAnimator(new DefaultItemAnimator());
                        placesRecycler.setAdapter(adapter);
                        adapter.getFilter().filter(s);
                    }
                } else {
                    if (adapter != null) {
                        // Detaching empties the visible list, but the adapter field keeps the old
                        // instance, so a PlacesFoundEvent can still refresh it.
                        placesRecycler.setAdapter(null);
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the @Subscribe methods get events
        // only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open progress dialog before teardown so it does not outlive the activity's
        // window.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("nameOfPlace", searchField.getText().toString());
        data.putExtra("exceptionHandler", false);
        // 5 is a custom code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
        // can tell a back-key exit apart.
        setResult(5, data);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(PlaceSelectedEvent placeSelectedEvent) {
        String name = placeSelectedEvent.getPlaceName();
        boolean exceptionEncountered = placeSelectedEvent.isExceptionHandler();
        // A name with no exception finishes with RESULT_OK; a null or empty name with no exception
        // leaves the screen open.
        if (name != null && !name.equals("") && exceptionEncountered == false) {
            Intent intent = new Intent();
            intent.putExtra("nameOfPlace", name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        // On an exception the typed text is returned with RESULT_CANCELED and the flag set to
        // true.
        if (exceptionEncountered == true) {
            Intent intent = new Intent();
            intent.putExtra("nameOfPlace", searchField.getText().toString());
            intent.putExtra("exceptionHandler", exceptionEncountered);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    @Subscribe
    public void onEvent(PlacesFoundEvent placesFoundEvent) {
        List<Result> result = placesFoundEvent.getResults();
        // The event is ignored while no adapter exists; removing index 0 once per original element
        // empties the list, e.g. three results take three removals.
        if (result != null && result.size() > 0 && adapter != null) {
            int len = result.size();
            if (len > 0) {
                // Empty the received list, then refresh the suggestions
                for (int i = 0; i < len; i++) {
                    result.remove(0);
                }
                adapter.refresh();
            }

        }
    }

    public void geocodePlace(String placeName){

        // The isShowing check keeps a second request from showing the dialog again while one is
        // already open.
        if(progressDialog!=null && !progressDialog.isShowing()){
            showProgress();
        }
        String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + Uri.encode(placeName) + "&sensor=false";
        // The URL is logged before the key parameter is appended, so the log line leaves it out.
        DebugLog.log("GOOGLE",url);
        url = url + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        // The request is tagged GET_LAT_LONG, the tag onResponse checks before reading the body as
        // a GeocodeResponse.
        new ApiRequest<GeocodeResponse>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_LAT_LONG, url, context).execute();
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // The dialog is dismissed before any check, so a failed or empty response still clears it.
        hideProgress();

        if(response!=null && response.isSuccessful()){

            if(callerFunction== CommonKeyUtility.CallerFunction.GET_LAT_LONG){
                GeocodeResponse finalresponse = (GeocodeResponse) response.body();
                if(finalresponse!=null &&finalresponse.getResults().size()>0){
                    for(int i=0;i<finalresponse.getResults().size();i++){
                        // Only the first result with both coordinates present is taken: once lat
                        // and lang are set, the zero test fails for the rest. For example, a first
                        // result with a null latitude and a complete second one yield the second.
                        // Later responses also keep coordinates that are already set.
                        if(lat==0 && lang==0 && finalresponse.getResults().get(i).getGeometry().getLocation().getLat()!=null && finalresponse.getResults().get(i).getGeometry().getLocation().getLng()!=null){
                            lat = finalresponse.getResults().get(i).getGeometry().getLocation().getLat();
                            lang = finalresponse.getResults().get(i).getGeometry().getLocation().getLng();
                            DebugLog.log("GOOGLE", String.valueOf(lat)+String.valueOf(lang));
                        }
                    }

                }
            }

        }


    }



    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Both error callbacks clear the dialog and show the same network alert; the coordinates
        // stay unset, so the next keystroke requests them again.
        hideProgress();
        Toast.makeText(context, context.getResources().getString(R.string.network_alert),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        hideProgress();
        Toast.makeText(context, context.getResources().getString(R.string.network_alert),
                Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        // The dialog cannot be cancelled with back or an outside touch, so only hideProgress
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
