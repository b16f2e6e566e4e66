/*
 * Lists saved train timetables and lets the user refresh one from the server. getView labels each
 * row and wires its refresh icon. When the network is available, a click records the row's entity
 * in updatedTimeTable and calls progress_TimeTable. That method shows a cancelable progress dialog
 * and starts a GET NetAsyncTask with this adapter as the listener. onNetworkTaskComplete then
 * closes the dialog, writes the response into the local database for the recorded entity and
 * reports the outcome in a toast.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterForSavedTimeTable extends ArrayAdapter<TimeTableEntity> implements NetworkAsyncListener<String> {
    Context _context;
    List<TimeTableEntity> savedList;
    int LayoutResourceId;

    /**
     * Only one entry is tracked at a time: each refresh click overwrites it, and the next response
     * is saved against whichever row was clicked last.
     */
    private TimeTableEntity updatedTimeTable;

    public AdapterForSavedTimeTable(Context context, int _LayoutResourceId, List<TimeTableEntity> _savedList) {
        super(context, _LayoutResourceId, _savedList);
        this.LayoutResourceId = _LayoutResourceId;
        _context = context;
        savedList = _savedList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavHolder favHolder = null;
        View view = convertView;

        if (convertView == null) {
            // The cast requires the adapter's context to be an Activity.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

            view = inflater.inflate(LayoutResourceId, parent, false);
            favHolder = new FavHolder();

            favHolder.txtVw_favName = (TextView) view.findViewById(R.id.txtVw_favName);
            favHolder.imgBtn_refreshh = (ImageView) view.findViewById(R.id.imgBtn_ref);
            favHolder.imgBtn_refreshh.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);


            view.setTag(favHolder);
        } else {
            favHolder = (FavHolder) convertView.getTag();
        }


        TimeTableEntity temp = savedList.get(position);

        String trainname = temp.trainName;
        int trainno = temp.trainNo;

        // Slip trains show their own number, and others show trainNo zero-padded to five digits,
        // so 1234 becomes "01234". This label is also the number sent in the update request.
        String trainnoString = (temp.slip_train_no != null) ? temp.slip_train_no : String.format("%05d", trainno);

        Spanned spn = Html.fromHtml("<font color='#ffb5b5b5'>" + trainnoString + "</font>"
                + "<font color='#ffb5b5b5'> - " + trainname + "</font>");

        favHolder.txtVw_favName.setText(spn, TextView.BufferType.SPANNABLE);


        favHolder.imgBtn_refreshh.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        final String trainNum = trainnoString;
        favHolder.imgBtn_refreshh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtility.isNetworkAvailable(_context)) {
                    // The position captured when the row was bound selects the entity whose stored
                    // schedule the response will replace.
                    updatedTimeTable = savedList.get(position);
                    progress_TimeTable(trainNum);

                }
            }
        });
        return view;
    }

    ProgressDialog progressDialog;

    public void progress_TimeTable(String train_no) {
        // The URL template receives the row's label and 0 as its two arguments.
        String Url = String.format(ServerConfig.Url_TimeTable_Schedule(), train_no, 0);

        progressDialog = new ProgressDialog(_context);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Checking for updates ");
        progressDialog.setMessage(_context.getResources().getString(R.string.wait_progress));
        // The back key can cancel the dialog but touching outside cannot, and a cancel goes
        // through the listener that cancelTask installs.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        DeBug.showLog("url for time", Url);
        NetAsyncTask<String> timetableTask = new NetAsyncTask<String>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.UPDATE_TIME_TABLE, Url, _context);
        timetableTask.execute();

        // The cancel listener is attached after the task has already started.
        cancelTask(progressDialog, timetableTask);
    }


    /**
     * Ties the dialog's cancel event to the task, so a user cancel asks the task to stop, allowing
     * interruption, and then dismisses the dialog.
     */
    public void cancelTask(final ProgressDialog progressDialog, final NetAsyncTask<String> nTask) {
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (nTask != null)
                    nTask.cancel(true);
                progressDialog.dismiss();

            }
        });
    }


    @Override
    public void onNetworkTaskComplete(String response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The dialog is closed first whatever the outcome, including when the response is null.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();// cancel the dialog.
            }
        }

        if (response != null) {
            DBAdapter dbAdapter = new DBAdapter(_context);

            // The whole response body is stored as the new schedule, keyed by trainNo and the slip
            // number, with the two other text arguments passed empty.
            if (dbAdapter.updateTimeTable(updatedTimeTable.trainNo, "", "", response, updatedTimeTable.slip_train_no)) {

                // The toast names the slip number when there is one, otherwise the unpadded
                // trainNo, so 1234 reads "1234 schedule updated".
                if (updatedTimeTable.slip_train_no == null)
                    Toast.makeText(_context, "" + updatedTimeTable.trainNo + " schedule updated", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(_context, "" + updatedTimeTable.slip_train_no + " schedule updated", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(_context, R.string.Str_err_msg, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(_context, R.string.Str_err_msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void remove(TimeTableEntity object) {
        // Both overrides edit savedList, the same list object given to the ArrayAdapter
        // constructor, and then redraw. insert expects an index from 0 to the list size.
        if (savedList != null) savedList.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public void insert(TimeTableEntity object, int index) {
        savedList.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * Kept in the row's tag so that recycled rows skip the findViewById lookups.
     */
    static class FavHolder {
        TextView txtVw_favName;
        ImageView imgBtn_refreshh;
    }


}
