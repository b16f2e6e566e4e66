/*
 * Drives a station-and-city search on an AutoCompleteTextView. The dropdown is filled from a local
 * database first and a network service second, and the chosen entry goes to a
 * SearchStationWithCityListener. Text changes flow through afterTextChanged: inputs of one to
 * three characters start a local DBAsyncTask, and longer inputs refilter the last result list.
 * bindAdapter either shows the matches or, when none remain, starts a NetAsyncTask. Both tasks
 * report back to onDBTaskComplete and onNetworkTaskComplete, which replace the shared
 * searchedStationList and rebind. A side ImageView, told apart by its tag, either clears the text
 * or opens a dialog of previously chosen stations read from the Stations table.
 */
package com.garmebex.in.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garmebex.in.adapters.AdapterOnTheGo_datbase_spinner;
import com.garmebex.in.adapters.AdapterSearchStations;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CommonStationSearchBoxWithCity<M> implements TextWatcher, DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener<List<SearchStationEntity>> {

    SearchStationEntity searchStationEntity;
    AdapterSearchStations adapter;
    /**
     * Latest result list from the local search or the network; afterTextChanged and bindAdapter
     * refilter it against the current text instead of querying again.
     */
    List<SearchStationEntity> searchedStationList;
    Context context;
    List<String> stationNameWithCode;
    AutoCompleteTextView edtTxtStation;
    /**
     * The text last sent to the local database search; if the same text arrives again, the stored
     * list is rebound and no new query runs.
     */
    String searched_key;
    DBAdapter db;
    ImageView image;
    InputMethodManager imm;
    ProgressBar progressBarStation;
    SearchStationWithCityListener<M> callback;
    DBAsyncTask<Object> dbAsyncTask;
    NetAsyncTask<List<SearchStationEntity>> task;
    /**
     * Set true on a dropdown pick, a tap on the field or a history pick, and reset to false at the
     * end of every afterTextChanged; it is passed to the callback.
     */
    Boolean listTapped = false;
    /**
     * Both flags are passed only to the local database search task; they stay false unless a
     * constructor sets them.
     */
    public boolean onlyStations = false;
    public boolean onlyCities = false;
    ProgressDialog dbProgressDialog;
    M genricList;
    M historyGenricList;

    /**
     * Each constructor stores its views and callback before calling getStations, because the
     * listeners registered there read these fields.
     */
    public CommonStationSearchBoxWithCity(Context context, AutoCompleteTextView edtTxtStation, ImageView image, SearchStationWithCityListener<M> callback, ProgressBar progressBarStation) {
        this.context = context;
        this.edtTxtStation = edtTxtStation;
        this.image = image;
        this.callback = callback;
        this.progressBarStation = progressBarStation;
        db = new DBAdapter(context);
        searchedStationList = new ArrayList<>();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        dbProgressDialog = new ProgressDialog(context);
        getStations();
    }

    public CommonStationSearchBoxWithCity(Context context, AutoCompleteTextView edtTxtStation, ImageView image, SearchStationWithCityListener<M> callback, ProgressBar progressBarStation, boolean onlyStation) {
        this.context = context;
        this.edtTxtStation = edtTxtStation;
        this.image = image;
        this.callback = callback;
        this.progressBarStation = progressBarStation;
        this.onlyStations = onlyStation;
        db = new DBAdapter(context);
        searchedStationList = new ArrayList<>();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        dbProgressDialog = new ProgressDialog(context);
        getStations();
    }

    public CommonStationSearchBoxWithCity(Context context, AutoCompleteTextView edtTxtStation, ImageView image, SearchStationWithCityListener<M> callback, ProgressBar progressBarStation, boolean onlyStation, boolean onlyCities) {
        this.context = context;
        this.edtTxtStation = edtTxtStation;
        this.image = image;
        this.callback = callback;
        this.progressBarStation = progressBarStation;
        this.onlyCities = onlyCities;
        this.onlyStations = onlyStation;
        db = new DBAdapter(context);
        searchedStationList = new ArrayList<>();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        dbProgressDialog = new ProgressDialog(context);
        getStations();
    }

    public void getStations() {
        // Registers this object as the TextWatcher, so every text change, including the setText
        // calls below, runs afterTextChanged.
        edtTxtStation.addTextChangedListener(this);
        edtTxtStation.setLongClickable(false);

        edtTxtStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listTapped = true;
            }
        });
        edtTxtStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SearchStationEntity entity = (SearchStationEntity) parent.getAdapter().getItem(position);

                // Cancels a running network search so a late reply cannot replace the dropdown
                // after the user has already picked an entry.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }

                // type 1 is a city entry
                if (entity.getType() == 1 && entity.getCityId() != 0 && entity.getCityName() != null) {
                    // Entries with type 1, a non-zero city id and a city name fill the field with
                    // the city name only; nothing is saved to the database for them.
                    edtTxtStation.setText(entity.getCityName().toString());
                } else {
                    if (entity.getStationCode() != null && !entity.getStationCode().equals("") && entity.getStationName() != null && !entity.getStationName().equals("")) {
                        String stationCode = entity.getStationCode();
                        String stationName = entity.getStationName();
                        progressBarStation.setVisibility(View.INVISIBLE);
                        // The field reads like "NEW DELHI [NDLS]"; the brackets keep
                        // afterTextChanged from refiltering it as a search term.
                        edtTxtStation.setText(stationName.concat(" [" + stationCode + "]").toString());

                        //save into db --------
                        stationNameWithCode = CommonUtility.get_station_substring(edtTxtStation.getText().toString());
                        if (stationNameWithCode != null && stationNameWithCode.size() > 0) {
                            if (!db.checkStationsInLocal(stationNameWithCode.get(0).toString())) {
                                // Indexes 0 and 1 of the parsed text are passed as code and name.
                                // The row goes into SearchedStationsData only when
                                // checkStationsInLocal does not find the code.
                                saveNewStationIntoDB(stationNameWithCode.get(0).toString(), stationNameWithCode.get(1).toString());
                            }
                            saveStationIntoDB(stationNameWithCode.get(0).toString(), stationNameWithCode.get(1).toString(), edtTxtStation.getText().toString());
                        }
                    }
                }
                // Set after setText, because setText runs afterTextChanged, which resets
                // listTapped to false.
                listTapped = true;
                // The entity is cast unchecked to M, so the listener's M must accept a
                // SearchStationEntity.
                genricList = (M) entity;
                callback.onStationSearchComplete(genricList, context, listTapped);
                imm.hideSoftInputFromWindow(edtTxtStation.getWindowToken(), 0);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in afterTextChanged: "text_field_clear_btn" while the field has
                // text, "show_history" when it is empty and history or favorites exist.
                if (image.getTag().toString().equals("text_field_clear_btn")) {
                    progressBarStation.setVisibility(View.INVISIBLE);
                    // Clearing the text runs afterTextChanged, which swaps the icon to the history
                    // icon; the lines below keep it visible while either count is non-zero.
                    edtTxtStation.setText("");
                    if (task != null) {
                        task.cancel(true);
                    }
                    if (db.getCount_forStations() != 0 || db.getCountFavorites(4) != 0) {
                        image.setVisibility(View.VISIBLE);
                    }
                } else {
                    retriveStationFromDB();
                }
            }
        });
    }

    /**
     * Records a picked station in the Stations table, which retriveStationFromDB lists newest
     * first by uid. It is skipped when checkStations finds the code or CountFavorites matches the
     * full field text.
     */
    public void saveStationIntoDB(String stationCode, String stationName, String stationSearched) {
        DBAdapter db = new DBAdapter(context);
        if (!db.checkStations(stationCode) && !db.CountFavorites(stationSearched)) {

            // double quotes inside the values are doubled so they stay inside the SQL literals
            String query = String.format("INSERT INTO Stations(StationCode,StationName) VALUES (%s,%s)", "\"" + stationCode.replace("\"", "\"\"") + "\"", "\"" + stationName.replace("\"", "\"\"") + "\"");
            DeBug.showLog("insert Query Station------------------>", query);
            // The insert runs on a DBAsyncTask and reports back to onDBTaskComplete, which ignores
            // INSERT_STATION results apart from dismissing the progress dialog.
            new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_STATION, query, context).execute("");
        }
    }

    /**
     * Unlike saveStationIntoDB this does no checks of its own; the item-click handler calls it
     * only after checkStationsInLocal fails to find the code.
     */
    public void saveNewStationIntoDB(String stationCode, String stationName) {
        DBAdapter db = new DBAdapter(context);
        // single quotes inside the values are doubled so they stay inside the SQL literals
        String query1 = String.format("INSERT INTO SearchedStationsData(stationCode,stationName) VALUES ('%s','%s')", stationCode.replace("'", "''"), stationName.replace("'", "''"));
        DeBug.showLog("insert Query Station------------------>", query1);
        new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_STATIONS_LOCAL_DB, query1, context).execute("");
    }

    /**
     * Reads the history synchronously on the calling thread. The progress dialog is shown and
     * dismissed around the read, and the station chooser dialog opens only if at least one row
     * comes back.
     */
    public void retriveStationFromDB() {
        System.out.println("working Start...................");
        dbProgressDialog.setIndeterminate(true);
        dbProgressDialog.setMessage("Please wait..");
        dbProgressDialog.setCancelable(false);
        dbProgressDialog.show();
        String query = String.format("select StationCode,StationName from Stations ORDER BY uid DESC");

        // The result is cast to M and then back to a raw List, so db.getStations must return a
        // List the spinner adapter can show.
        historyGenricList = (M) db.getStations(query);

        if (dbProgressDialog != null && dbProgressDialog.isShowing()) {
            dbProgressDialog.dismiss();
        }

        if (((List) historyGenricList).size() > 0) {
            AdapterOnTheGo_datbase_spinner adapter = new AdapterOnTheGo_datbase_spinner(context, R.layout.database_on_the_go, (List) historyGenricList);
            showCustomDialog(adapter);
        }

        DeBug.showLog("Select Query Stations------------------>", "" + query);
        System.out.println("working fine...........");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
//Not required
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For an empty field the icon is hidden when there is no history or favorite type 4;
        // otherwise it turns into the history button.
        if (edtTxtStation.getText().length() == 0) {
            if (db.getCount_forStations() == 0 && db.getCountFavorites(4) == 0) {
                image.setVisibility(View.INVISIBLE);
            } else {
                image.setImageResource(R.drawable.show_his);
                image.setTag("show_history");
            }
            progressBarStation.setVisibility(View.INVISIBLE);
        } else {
            image.setImageResource(R.drawable.text_field_clear_btn);
            image.setVisibility(View.VISIBLE);
            image.setTag("text_field_clear_btn");
        }
        if (s != null && s.length() == 0) {
            progressBarStation.setVisibility(View.INVISIBLE);
        } else if (s != null && s.length() > 0 && s.length() <= 3) {
            String searched_key_value = edtTxtStation.getText().toString();

            if (searched_key != null && searched_key.equals(searched_key_value)) {
                // Same text as the last local query, so the stored list is filtered and shown
                // without a new query.
                bindAdapter(searchedStationList, false);
            } else {
                if (dbAsyncTask != null) {
                    if (dbAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        dbAsyncTask.cancel(true);
                    }
                }
                searched_key = searched_key_value;
                if (dbAsyncTask != null) {
                    if (dbAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        dbAsyncTask.cancel(true);
                    }
                }

                progressBarStation.setVisibility(View.VISIBLE);
                // The result arrives in onDBTaskComplete with type
                // SEARCH_STATIONS_FROM_LOCAL_WITH_CITY.
                dbAsyncTask = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.SEARCH_STATIONS_FROM_LOCAL_WITH_CITY, searched_key_value, context, onlyStations, onlyCities);
                dbAsyncTask.execute("");
            }

        } else if ((s != null && s.length() > 3) && (!s.toString().contains("[") && !s.toString().contains("]")) && !s.toString().contains("com.garmebex.in.entities")) {
            bindAdapter(searchedStationList, false);
        }
        // Runs after every change, so code that sets listTapped true must do so after its own
        // setText call.
        listTapped = false;
    }

    /**
     * Shows the filtered matches in the dropdown. With no matches, it starts a network search when
     * the unfiltered list was non-empty or when isReadyToCallApi is true, and the text is at least
     * three characters long or isReadyToCallApi is true.
     */
    public void bindAdapter(List<SearchStationEntity> searchedStationList, boolean isReadyToCallApi) {
        List<SearchStationEntity> entityList = filterList(searchedStationList);
        if (entityList != null && entityList.size() > 0) {
            adapter = new AdapterSearchStations(context, R.layout.row_station_search, entityList);
            edtTxtStation.setAdapter(adapter);
            // Threshold 1 lets the dropdown show for single-character input.
            edtTxtStation.setThreshold(1);
            adapter.notifyDataSetChanged();
            edtTxtStation.showDropDown();

        } else {
            if ((entityList.size() == 0 && searchedStationList.size() != 0) || isReadyToCallApi) {
                String text = edtTxtStation.getText().toString();
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
                if (text.length() >= 3 || isReadyToCallApi) {
                    // The typed text is percent-encoded: "New Delhi" becomes "New%20Delhi".
                    String url = String.format(ServerConfig.URL_GET_STATIONS(), Uri.encode(text)).replace(" ", "%20");
                    progressBarStation.setVisibility(View.VISIBLE);
                    DeBug.showLog("URL is  -------   ", "" + url);
                    // The reply arrives in onNetworkTaskComplete; keeping the task lets later
                    // calls cancel it.
                    task = new NetAsyncTask<List<SearchStationEntity>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_STATIONS_WITH_CITY, url, context);
                    task.execute("");
                }
            }
        }
    }

    /**
     * Matching compares the upper-cased field text. City names are upper-cased before the prefix
     * or word-start check, but station codes and names are compared as stored. For example, "del"
     * becomes "DEL" and matches city "New Delhi" through " DEL", but matches a station only if its
     * name holds "DEL" in capitals.
     */
    public List<SearchStationEntity> filterList(List<SearchStationEntity> searchedStationList) {
        List<SearchStationEntity> temp = new ArrayList<>();

        for (SearchStationEntity entity : getUniqueList(searchedStationList)) {
            if (entity.getCityId() != 0 && entity.getCityName() != null && (entity.getCityName().toUpperCase().startsWith(edtTxtStation.getText().toString().toUpperCase()) || entity.getCityName().toUpperCase().contains(" " + edtTxtStation.getText().toString().toUpperCase()))) {
                temp.add(entity);
            } else if (entity.getStationCode() != null && entity.getStationName() != null && (entity.getStationCode().startsWith(edtTxtStation.getText().toString().toUpperCase()) || entity.getStationName().startsWith(edtTxtStation.getText().toString().toUpperCase()) || entity.getStationName().contains(" " + edtTxtStation.getText().toString().toUpperCase()))) {
                temp.add(entity);
            }
        }
        return temp;
    }

    private List<SearchStationEntity> getUniqueList(List<SearchStationEntity> c) {
        // Two entries are duplicates only when both carry a non-empty station code matching
        // ignoring case; entries without a code, such as city rows, are always added. Insertion
        // order is kept.
        List<SearchStationEntity> t = new ArrayList<SearchStationEntity>();
        Set<String> codes = new HashSet<String>();
        for (SearchStationEntity e : c) {
            String code = e.getStationCode();
            if (code == null || code.equals("") || codes.add(code.toUpperCase())) {
                t.add(e);
            }
        }
        return t;
    }

    @Override
    public void onNetworkTaskComplete(List<SearchStationEntity> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        try {
            if (result != null && result.size() > 0) {
                searchedStationList = result;
                // Rebinding only when something matches avoids bindAdapter's no-match path, which
                // would start another network request for the same text.
                if (filterList(searchedStationList).size() > 0) {
                    bindAdapter(searchedStationList, false);
                }
                progressBarStation.setVisibility(View.INVISIBLE);
            }
            if (result != null && result.size() == 0) {
                progressBarStation.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDBTaskComplete(Object result, Context context1, CommonKeyUtility.DB_QUERY_TYPE db_query_type) {
        if (dbProgressDialog != null && dbProgressDialog.isShowing()) {
            dbProgressDialog.dismiss();
        }
        if (result != null && result instanceof List) {
            // GET_STATION results open the history chooser; the history button itself uses the
            // synchronous read in retriveStationFromDB instead.
            if (db_query_type == CommonKeyUtility.DB_QUERY_TYPE.GET_STATION && ((List) result).size() > 0) {
                AdapterOnTheGo_datbase_spinner adapter = new AdapterOnTheGo_datbase_spinner(CommonStationSearchBoxWithCity.this.context, R.layout.database_on_the_go, (List) result);
                showCustomDialog(adapter);
            } else if (db_query_type == CommonKeyUtility.DB_QUERY_TYPE.SEARCH_STATIONS_FROM_LOCAL_WITH_CITY) {
                progressBarStation.setVisibility(View.INVISIBLE);
                if (((List) result).size() > 0) {
                    searchedStationList = (List<SearchStationEntity>) result;
                    bindAdapter(searchedStationList, false);
                    progressBarStation.setVisibility(View.INVISIBLE);
                } else {
                    // An empty local result refilters the previous list with isReadyToCallApi set.
                    // The network is queried for the current text at any length, unless the older
                    // list still holds a match.
                    bindAdapter(searchedStationList, true);
                }
            }
        }
    }

    /**
     * Lists history strings, each expected in the "name [code]" form that
     * CommonUtility.get_station_substring parses back into code and name.
     */
    public void showCustomDialog(final ArrayAdapter<String> dialogAdapter) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Str_DialogTitle));
        builder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // setText runs afterTextChanged first, and the cursor is then moved to the end of
                // the inserted text.
                edtTxtStation.setText(dialogAdapter.getItem(which));
                edtTxtStation.setSelection(edtTxtStation.getText().length());
                if (adapter != null) {
                    // Clearing the search adapter drops the old dropdown rows so they are not
                    // shown over the chosen history entry.
                    adapter.clear();
                }

                stationNameWithCode = CommonUtility.get_station_substring(edtTxtStation.getText().toString());
                if (stationNameWithCode != null && stationNameWithCode.size() > 0) {

                    SearchStationEntity entity = new SearchStationEntity();

                    // type 2 is a station entry
                    entity.setType(2);
                    entity.setStationCode(stationNameWithCode.get(0));
                    entity.setStationName(stationNameWithCode.get(1));

                    listTapped = true;
                    // The history pick is reported as a new type-2 entity built from the parsed
                    // text, cast unchecked to M like the dropdown path.
                    callback.onStationSearchComplete((M) entity, context, listTapped);
                }
            }
        });
        builder.show();
    }

}
