/*
 * Runs a train search box. When the typed text reaches three characters it loads candidate trains
 * from the local database, filters them against the text and shows the matches as a dropdown. If
 * nothing matches, no pick has been made and the text has no dash, it asks the server and filters
 * the reply the same way. The side icon either clears the box or opens a dialog of stored trains,
 * depending on its tag. A pick from the dropdown or the dialog sets the text and hands a
 * TrainSearchResponse to the callback. Both constructors finish by calling getTrains, which wires
 * every listener.
 */
package com.garmebex.in.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ui.widget.spinner.SpinnerView;

import com.garmebex.in.adapters.AdapterOnTheGo_datbase_spinner;
import com.garmebex.in.adapters.AdapterTrainSearch;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.TrainSearchResponse;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the box's text watcher and as the listener for its own database and network tasks. M is
 * the type the callback receives, reached only by unchecked casts.
 */
public class CommonTrainSearchBox<M> implements TextWatcher, DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener<List<SingleTrain>> {
    AutoCompleteTextView edtTxtTrain;
    SearchTrainListener<M> callback;
    /**
     * Becomes true when a pick is made. It is reset to false after every edit that is not the
     * box's own completion.
     */
    Boolean listTapped = false;
    Context context;
    ProgressBar progressBarTrain;
    ImageView image;
    DBAdapter db;
    /**
     * Holds the last candidate set, from the local lookup or a non-empty server reply. It is
     * filtered again against the current text on each bind.
     */
    List<SingleTrain> searchedTrainList;
    boolean isNetworkCall;
    InputMethodManager imm;
    TrainSearchResponse trainSearchResponse;
    /**
     * Holds either the local search list or the TrainSearchResponse, depending on the path, so
     * every use casts it.
     */
    M genricList;
    List<String> trainNumberWithName;
    ArrayAdapter<String> adapter;
    DBAsyncTask<Object> dbAsyncTask;
    NetAsyncTask<List<SingleTrain>> task;
    SpinnerView spinnerFrom;
    SpinnerView spinnerTo;
    TextView date_Txt_view;
    ArrayAdapter dataAdapter;
    ArrayAdapter adapter2;
    AdapterOnTheGo_datbase_spinner trainListAdapter;
    LinearLayout lytTrainDetail, lytPnrDetail;
    LinearLayout loutFoodTrain;
    ProgressDialog progressDialog;
    /**
     * Static so that hideCustomDialog can reach the dialog most recently shown by any instance.
     */
    static AlertDialog mAlertDialog;
    /**
     * Set true by a dropdown or dialog pick and false by the icon. While true, bindAutoSuggest
     * will not go to the server.
     */
    boolean click_event;
    /**
     * Holds the three-character key last looked up, so the same key rebinds from memory instead of
     * querying again.
     */
    String searched_key;


    /**
     * Also keeps the spinners, date view, adapters and layouts that the clear button resets. The
     * shorter constructor leaves these null, so the clear path skips them.
     */
    public CommonTrainSearchBox(Context context, AutoCompleteTextView edtTxtTrain, ImageView image, SpinnerView spinnerFrom, SpinnerView spinnerTo, SearchTrainListener<M> callback, ProgressBar progressBarTrain, boolean isNetworkCall, TextView date_Txt_view, ArrayAdapter<String> dataAdapter, ArrayAdapter<String> adapter2, LinearLayout lytTrainDetail, LinearLayout lytPnrDetail, LinearLayout loutFoodTrain) {
        this.context = context;
        this.edtTxtTrain = edtTxtTrain;
        this.image = image;
        this.callback = callback;
        this.progressBarTrain = progressBarTrain;
        this.isNetworkCall = isNetworkCall;
        this.spinnerFrom = spinnerFrom;
        this.spinnerTo = spinnerTo;
        db = new DBAdapter(this.context);
        searchedTrainList = new ArrayList<>();
        imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        progressDialog = new ProgressDialog(this.context);
        trainSearchResponse = new TrainSearchResponse();
        this.date_Txt_view = date_Txt_view;
        this.dataAdapter = dataAdapter;
        this.adapter2 = adapter2;
        this.lytTrainDetail = lytTrainDetail;
        this.lytPnrDetail = lytPnrDetail;
        this.loutFoodTrain = loutFoodTrain;
        // Must come after the fields are set, because the listeners it registers read db, imm and
        // the views.
        this.getTrains();
    }

    /**
     * Leaves the spinner and layout fields null, which turns off the spinner reset in the clear
     * handler.
     */
    public CommonTrainSearchBox(Context context, AutoCompleteTextView edtTxtTrain, ImageView image, SearchTrainListener<M> callback, ProgressBar progressBarTrain, boolean isNetworkCall) {
        this.context = context;
        this.edtTxtTrain = edtTxtTrain;
        this.image = image;
        this.callback = callback;
        this.progressBarTrain = progressBarTrain;
        this.isNetworkCall = isNetworkCall;
        db = new DBAdapter(this.context);
        searchedTrainList = new ArrayList<>();
        imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        progressDialog = new ProgressDialog(this.context);
        trainSearchResponse = new TrainSearchResponse();
        this.getTrains();


    }

    public void getTrains() {
        // Registers this object, so afterTextChanged runs on every edit, including the setText
        // calls made by this class.
        this.edtTxtTrain.addTextChangedListener(this);
        this.edtTxtTrain.setLongClickable(false);

        this.edtTxtTrain.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                // swallow the enter key so no new line is typed
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
        // A pick is written to both local tables, stamped on the shared response and reported to
        // the callback.
        this.edtTxtTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //getting item from ArrayAdapter
                Object trainText = parent.getAdapter().getItem(position);

                // Dropdown entries have the form "number - name", built by getFilteredList. That
                // dash stops the following afterTextChanged from sending a server request.
                edtTxtTrain.setText(trainText.toString());
                click_event = true;
                edtTxtTrain.setSelection(edtTxtTrain.getText().length());
                // Cancels a pending server request so that a late reply cannot reopen the dropdown
                // over the choice.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
                // Element 0 is treated as the train number and element 1 as the name in both saves
                // below.
                trainNumberWithName = CommonUtility.getTrain_station_subString_Slip(edtTxtTrain.getText().toString());

                if (trainNumberWithName != null && trainNumberWithName.size() > 0) {
                    // The SearchedTrainsData insert runs only when checkTrainsInLocal does not
                    // find the number. saveTrainIntoDB makes its own checks.
                    if (!db.checkTrainsInLocal(trainNumberWithName.get(0).toString())) {
                        try {
                            saveNewTrainIntoDB(trainNumberWithName.get(0).toString(), trainNumberWithName.get(1).toString());
                        } catch (SQLException e) {
                            // The exception is caught so that a failed insert does not stop the
                            // callback below.
                            e.getMessage();
                        }
                    }
                    try {
                        saveTrainIntoDB(trainNumberWithName.get(0).toString(), trainNumberWithName.get(1).toString());
                    } catch (SQLException e) {
                        e.getMessage();
                    }
                }

                listTapped = true;
                trainSearchResponse.setListTapped(listTapped);
                trainSearchResponse.setCallToServer(isNetworkCall);
                genricList = (M) trainSearchResponse;
                callback.onTrainSearchComplete(genricList, context);
                //hide virtual keypad after making selection
                imm.hideSoftInputFromWindow(edtTxtTrain.getWindowToken(), 0);

            }
        });
        this.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in afterTextChanged: "text_field_clear_btn" while there is text,
                // and "show_history" when the box is empty.
                if (image.getTag().toString().equals("text_field_clear_btn")) {
                    progressBarTrain.setVisibility(View.INVISIBLE);
                    click_event = false;
                    edtTxtTrain.setText("");
                    // The reset runs only when both spinners were given, that is, with the longer
                    // constructor.
                    if (spinnerFrom != null && spinnerTo != null) {
                        if (dataAdapter != null) {
                            dataAdapter.clear();
                            dataAdapter.notifyDataSetChanged();
                        }
                        if (trainListAdapter != null) {
                            trainListAdapter.clear();
                            trainListAdapter.notifyDataSetChanged();
                        }
                        // One empty adapter is shared by both spinners, which removes their items.
                        String[] data = {};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerFrom.setAdapter(adapter);
                        spinnerTo.setAdapter(adapter);

                        if (date_Txt_view != null)
                            date_Txt_view.setText("");
                        if (lytTrainDetail != null)
                            lytTrainDetail.setVisibility(View.GONE);
                        if (lytPnrDetail != null)
                            lytPnrDetail.setVisibility(View.VISIBLE);
                    }
                    // Cancels the server request whatever its status, so no reply repopulates the
                    // cleared box.
                    if (task != null) {
                        task.cancel(true);
                    }
                    // setText("") above has already run afterTextChanged, which may have hidden
                    // the icon. This shows it again when stored trains or favorites exist.
                    if (db.getCount() != 0 || db.getCountFavorites(2) != 0) {
                        image.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Otherwise the icon opens the stored-train dialog. Clearing click_event lets
                    // typing query the server again.
                    retriveTrainFromDB();
                    click_event = false;
                }
            }
        });
    }

    // Doubles the given quote character so a value cannot end its SQL string literal early
    private static String escapeQuote(String value, String quote) {
        // For example, with quote " the value 12"A becomes 12""A, and null stays null.
        return value == null ? null : value.replace(quote, quote + quote);
    }

    /**
     * Builds the favorites key "[number] - name". For 12951 and "Rajdhani" that gives "[12951] -
     * Rajdhani". The insert runs only when db1.check on the number and db1.CountFavorites on that
     * key both return false.
     */
    public void saveTrainIntoDB(String trainnumber, String trainName) {
        String name = "[" + trainnumber + "] - " + trainName;
        DBAdapter db1 = new DBAdapter(this.context);
        if (!db1.check(trainnumber) && !db1.CountFavorites(name)) {
            // Each value is wrapped in double quotes, with any double quotes inside it doubled.
            // The statement runs on a DBAsyncTask whose completion reaches onDBTaskComplete.
            String insertQuery = String.format("INSERT INTO Trains (TrainNo,TrainName) VALUES (%s,%s)", "\"" + escapeQuote(trainnumber, "\"") + "\"", "\"" + escapeQuote(trainName, "\"") + "\"");
            DeBug.showLog("insert Query Trains------------------>", insertQuery);
            new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_TRAIN, insertQuery, this.context).execute("");
        }
    }


    /**
     * Makes no duplicate check of its own; the dropdown handler calls it only after
     * checkTrainsInLocal. Values go in single quotes, with single quotes doubled.
     */
    public void saveNewTrainIntoDB(String trainnumber, String trainName) {
        new DBAdapter(this.context);
        String insertQuery = String.format("INSERT INTO SearchedTrainsData(trainNumber,trainName) VALUES ('%s','%s')", escapeQuote(trainnumber, "'"), escapeQuote(trainName, "'"));
        DeBug.showLog("insert Query Trains------------------>", insertQuery);
        new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_TRAINS_LOCAL_DB, insertQuery, this.context).execute("");
    }

    /**
     * Queries the Trains table on the calling thread, newest uid first. It builds the history
     * dialog from the result, even when the list is empty.
     */
    public void retriveTrainFromDB() {
        System.out.println("working Start...................");
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String query = String.format("SELECT TrainNo,TrainName  from Trains ORDER BY uid DESC");

        List<String> trainList = new DBAdapter(this.context).getTrains(query);
        progressDialog.hide();
        trainListAdapter = new AdapterOnTheGo_datbase_spinner(this.context, R.layout.row_on_the_go_dialog, (List) trainList);
        showCustomDialog(trainListAdapter);
        DeBug.showLog("Select Query Trains------------------>", query + "");
        System.out.println("working fine...........");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Skips the edits that AutoCompleteTextView makes while inserting a chosen completion, so
        // a pick does not start a new search.
        if (!edtTxtTrain.isPerformingCompletion()) {
            // An empty box shows the history icon only when stored trains or favorites exist. Any
            // text shows the clear icon.
            if (edtTxtTrain.getText().length() == 0) {
                if (db.getCount() != 0 || db.getCountFavorites(2) != 0) {
                    image.setImageResource(R.drawable.show_his);
                    image.setTag("show_history");
                } else {
                    image.setVisibility(View.INVISIBLE);
                }
                progressBarTrain.setVisibility(View.INVISIBLE);
            } else {
                if (loutFoodTrain != null) {
                    loutFoodTrain.setVisibility(View.GONE);
                }
                image.setImageResource(R.drawable.text_field_clear_btn);
                image.setVisibility(View.VISIBLE);
                image.setTag("text_field_clear_btn");
            }
            // Only exactly three characters trigger a lookup. Typing "120" queries the database,
            // "1205" just narrows the list through the check below, and deleting back to "120"
            // rebinds from memory because searched_key matches.
            if (s != null && s.length() == 3) {

                String key = edtTxtTrain.getText().toString();
                if (searched_key != null && searched_key.equals(key)) {
                    bindAutoSuggest(searchedTrainList);
                } else {
                    searched_key = key;

                    if (dbAsyncTask != null && dbAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        dbAsyncTask.cancel(true);
                    }

                    progressBarTrain.setVisibility(View.VISIBLE);
                    // Runs the lookup synchronously. The result is stored both as M and as the
                    // candidate list.
                    genricList = (M) db.getSearchedTrainsNew(key);
                    searchedTrainList = (List<SingleTrain>) genricList;
                    if (((List) genricList).size() > 0) {
                        // An empty result leaves nothing to match, so it falls through to the
                        // server request.
                        progressBarTrain.setVisibility(View.INVISIBLE);
                    }
                    bindAutoSuggest(searchedTrainList);
                }
            }
            // Narrows the existing candidates as more is typed. If none of them match the longer
            // text, bindAutoSuggest sends the full text to the server.
            if (s != null && s.length() > 3 && searchedTrainList.size() > 0) {
                bindAutoSuggest(searchedTrainList);
            }

            // Any user edit undoes an earlier pick flag.
            listTapped = false;
        }
    }

    /**
     * Filters the given candidates against the current text. Matches open the dropdown; otherwise
     * a server request may be sent.
     */
    public void bindAutoSuggest(List<SingleTrain> searchedTrainList) {
        List<String> filteredData = getFilteredList(searchedTrainList);
        if (filteredData.size() > 0) {
            adapter = new AdapterTrainSearch(this.context, R.layout.row_search_train_station_list, filteredData);
            this.edtTxtTrain.setAdapter(adapter);
            // A threshold of 1 lets the dropdown show for the text that is already typed.
            this.edtTxtTrain.setThreshold(1);
            adapter.notifyDataSetChanged();
            this.edtTxtTrain.showDropDown();

        } else if (filteredData.size() == 0 && !click_event && !edtTxtTrain.getText().toString().contains("-")) {
            // nothing matches locally, so ask the server
            String key = edtTxtTrain.getText().toString();
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            // The key is percent-encoded, so "raj exp" becomes "raj%20exp".
            String url = String.format(ServerConfig.URL_GET_SLIP_TRAINS(), Uri.encode(key)).replace(" ", "%20");
            progressBarTrain.setVisibility(View.VISIBLE);
            DeBug.showLog("URL is ------- ", url + "");
            // The reply arrives in onNetworkTaskComplete through this listener.
            task = new NetAsyncTask<List<SingleTrain>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_SEARCHED_TRAINS, url, context);
            task.execute("");
        }
    }

    /**
     * Keeps trains whose number, alternate number (when not null) or name contains the current
     * text, ignoring case. For example, "raj" matches name "Rajdhani Exp" with number 12951 and
     * yields "12951 - Rajdhani Exp". An empty input gives an empty list.
     */
    private List<String> getFilteredList(List<SingleTrain> list) {
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTrainNumber().toLowerCase().contains(edtTxtTrain.getText().toString().toLowerCase()) ||
                    (list.get(i).getTrainChangeNumber() != null && list.get(i).getTrainChangeNumber().toLowerCase().contains(edtTxtTrain.getText().toString().toLowerCase())) ||
                    list.get(i).getTrainName().toLowerCase().contains(edtTxtTrain.getText().toString().toLowerCase())) {
                DeBug.showLog("ADD", list.get(i).toString());
                tempList.add(list.get(i).getTrainNumber().toString() + " - " + list.get(i).getTrainName().toString());
            }
        }
        return tempList;
    }

    /**
     * Replaces the candidates only with a non-empty reply. A null reply leaves the progress bar
     * showing, and any exception is swallowed.
     */
    @Override
    public void onNetworkTaskComplete(List<SingleTrain> result, Context context, CommonKeyUtility.CallerFunction function) {
        try {
            if (result != null && result.size() > 0) {
                searchedTrainList = result;
                // Rebinds only when the reply matches the current text, so an unmatched reply
                // cannot trigger another server request from bindAutoSuggest.
                if (getFilteredList(searchedTrainList).size() > 0) {
                    bindAutoSuggest(searchedTrainList);
                }
                progressBarTrain.setVisibility(View.INVISIBLE);

            }
            if (result != null && result.size() == 0) {
                progressBarTrain.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Receives the completion of the inserts started here. Only a non-empty GET_TRAINS result
     * opens the history dialog.
     */
    @Override
    public void onDBTaskComplete(Object result, Context context, CommonKeyUtility.DB_QUERY_TYPE query_type) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressBarTrain.setVisibility(View.INVISIBLE);
        if (result != null && result instanceof List) {
            if (query_type == CommonKeyUtility.DB_QUERY_TYPE.GET_TRAINS && ((List) result).size() > 0) {
                trainListAdapter = new AdapterOnTheGo_datbase_spinner(this.context, R.layout.row_on_the_go_dialog, (List) result);
                showCustomDialog(trainListAdapter);
            }
        }
    }

    /**
     * A dialog pick sets the text, clears the dropdown's items and notifies the callback the same
     * way a dropdown pick does. Unlike the dropdown path, it writes nothing to the database.
     */
    public void showCustomDialog(final ArrayAdapter<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Str_DialogTitle));
        builder.setAdapter(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                click_event = true;
                progressBarTrain.setVisibility(View.INVISIBLE);
                edtTxtTrain.setText(items.getItem(which));
                edtTxtTrain.setSelection(edtTxtTrain.getText().length());
                //Checking to make sure adapter is not null
                if (adapter != null) {
                    adapter.clear();
                }
                listTapped = true;
                trainSearchResponse.setListTapped(listTapped);
                trainSearchResponse.setCallToServer(isNetworkCall);
                genricList = (M) trainSearchResponse;
                callback.onTrainSearchComplete(genricList, context);
            }
        });

        //Showing the dialog
        mAlertDialog = builder.show();
    }

    /**
     * Hides the last dialog shown. If none has been shown, the null field throws, and the
     * exception is caught and printed.
     */
    public static void hideCustomDialog() {
        try {
            mAlertDialog.hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
