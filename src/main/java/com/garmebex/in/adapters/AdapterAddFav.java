/*
 * Shows a list of candidate favourite names and lets the user save one. Tapping a name opens a
 * confirm dialog. On "Yes", names already stored locally only get a toast; others go to
 * saveFavIntoServer, which shows a progress dialog and sends a GET request through NetAsyncTask
 * with this adapter as listener. onNetworkTaskComplete then inserts the row locally through
 * AddFvtMethod and notifies the callback. fromBusRoute (0, 1 or 2) picks the dialog title, the URL
 * and the stored FavoriteType, and favName1 and progressDialog carry state from the request to its
 * completion.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * T has no role in the list data; it only types the task arguments of cancelTask, which is why the
 * network task is cast to NetAsyncTask<T> before being passed there.
 */
public class AdapterAddFav<T> extends ArrayAdapter<String> implements NetworkAsyncListener<Boolean> {
    /**
     * Optional listener set through setCallback; it is invoked only after a successful local
     * insert, and a null callback is skipped.
     */
    private AdapterConfigureFav.ConfigureFavAdapterCallback callback;
    Context _context;
    /**
     * fromBusRoute selects the mode for the whole adapter: 0 and 1 save a single station
     * (different titles and last URL flag), 2 saves a source/destination pair.
     */
    int LayoutResourceId, fromBusRoute;
    List<String> FavList;
    
    /**
     * Holds the name of the most recent save request so onNetworkTaskComplete, which gets no name
     * back, knows what to insert.
     */
    String favName1;
    DBAdapter dbAdapter;
    Boolean IsStation, loadDetailsView;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formatted once when the adapter is built, so every row this instance inserts gets the same
     * EntryDate value.
     */
    String strDate = sdf.format(new Date());
    NetAsyncTask<Boolean> task;
    ProgressDialog progressDialog;
    
    public AdapterAddFav(Context context, int layoutResourceId, List<String> favorites, int froFromBusRoute) {
        super(context, layoutResourceId, favorites);
        LayoutResourceId = layoutResourceId;
        _context = context;
        FavList = favorites;
        fromBusRoute = froFromBusRoute;
        dbAdapter = new DBAdapter(_context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FavHolder holder;
        
        // A null convertView means a new row must be inflated; recycled rows reuse the FavHolder
        // stored in their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parent, false);
            holder = new FavHolder();
            
            holder.txtVw_favName = (TextView) row.findViewById(R.id.txtVw_favName);
            row.setTag(holder);
        } else {
            holder = (FavHolder) row.getTag();
        }
        
        final String favName = FavList.get(position);
        
        holder.txtVw_favName.setText(favName);
        
        // The listener is set again on every bind so a recycled row captures the name at its
        // current position, not the one it first showed.
        holder.txtVw_favName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                AlertDialog.Builder title = new AlertDialog.Builder(_context);
                
                if (fromBusRoute == 0) {
                    title.setTitle(_context.getResources().getString(R.string.fav_station));
                } else {
                    title.setTitle(_context.getResources().getString(R.string.add_fav));
                }
                
                title.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        
                        // The local store is checked before any network call, so a name already
                        // stored never triggers a server request.
                        if (!dbAdapter.CountFavorites(favName)) {
                            
                            saveFavIntoServer(favName, _context);
                            
                        } else {
                            
                            Toast.makeText(_context, _context.getResources().getString(R.string.already_marked_fav), Toast.LENGTH_SHORT).show();
                        }
                        
                    }
                    
                });
                
                title.setNegativeButton(_context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        
                    }
                    
                });
                
                title.create();
                title.show();
            }
        });
        
        return row;
    }
    
    static class FavHolder {
        TextView txtVw_favName;
    }
    
    /**
     * Lets the user back out of a running save. The progress dialog is cancelable, so a back press
     * runs this listener and cancels whichever tasks are non-null before dismissing the dialog.
     */
    public void cancelTask(ProgressDialog pd, final NetAsyncTask<T> netAsync, final DBAsyncTask<T> dbAsyncTask) {
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                
                if (dbAsyncTask != null) {
                    dbAsyncTask.cancel(true);
                }
                if (netAsync != null) {
                    netAsync.cancel(true);
                }
                pd.dismiss();
                
            }
            
        });
    }
    
    public void saveFavIntoServer(String favName, Context context) {
        // Without a network nothing is shown or sent; only a red crouton message appears.
        if (CommonUtility.isNetworkAvailable(_context)) {
            progressDialog = new ProgressDialog(_context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String url = "";
            this.favName1 = favName;
            String appId = SharedPreferenceManager.getSharedPrefrenceAppId(_context);
            if (fromBusRoute == 0) {
                // The station code is the text between the first '[' and the first ']', so "Dadar
                // [DR]" yields "DR"; the name must contain both brackets in that order, or
                // substring throws.
                int startIndex = favName.indexOf("[");
                int endIndex = favName.indexOf("]");
                String stationCode = favName.substring(startIndex + 1, endIndex);
                url = String.format(ServerConfig.URL_SAVE_FAV_STN(), appId, stationCode, "false", "true");
            } else if (fromBusRoute == 1) {
                int startIndex = favName.indexOf("[");
                int endIndex = favName.indexOf("]");
                String stationCode = favName.substring(startIndex + 1, endIndex);
                
                url = String.format(ServerConfig.URL_SAVE_FAV_STN(), appId, stationCode, "false", "false");
            } else if (fromBusRoute == 2) {
                
                // Mode 2 expects "source\t To \tdestination", each part carrying its own bracketed
                // code; "A [X]\t To \tB [Y]" gives codes X and Y for URL_SAVE_FAV_STN1. Without
                // the separator temp has one element and temp[1] throws.
                String temp[] = favName.split("\t To \t");
                String sourceString = temp[0];
                String destinaionString = temp[1];
                
                int SourceStartIndex = sourceString.indexOf("[");
                int SourceEndIndex = sourceString.indexOf("]");
                String sourceStationCode = sourceString.substring(SourceStartIndex + 1, SourceEndIndex);
                
                int DestStartIndex = destinaionString.indexOf("[");
                int DestEndIndex = destinaionString.indexOf("]");
                String destStationCode = destinaionString.substring(DestStartIndex + 1, DestEndIndex);
                url = String.format(ServerConfig.URL_SAVE_FAV_STN1(), appId, sourceStationCode, destStationCode, "false");
            }
            
            // Only spaces are percent-encoded here; any other characters pass into the URL
            // unchanged.
            url = url.replace(" ", "%20");
            
            DeBug.showLog("URLLLLLL is  ", url);
            // Passing this adapter as listener routes the response to onNetworkTaskComplete.
            task = new NetAsyncTask<Boolean>(AdapterAddFav.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.MARK_FAVORITES, url, this._context);
            task.execute("");
            // The cancel listener is attached after execute, so the task exists before the dialog
            // can be cancelled.
            cancelTask(progressDialog, (NetAsyncTask<T>) task, null);
        } else {
            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.Str_noGps_msg), R.color.angry_red);
        }
    }
    
    /**
     * Stores the favourite locally with FavoriteType 4 for mode 0, 2 for mode 1 and 6 for mode 2.
     * INSERT OR IGNORE skips a row that conflicts with a table constraint instead of failing.
     */
    public void AddFvtMethod(String favName) {
        String strSql = "";
        // Double quotes inside the text are doubled so the SQL literal stays intact
        String quotedText = "\"" + favName.replace("\"", "\"\"") + "\"";
        
        if (fromBusRoute == 0) {
            strSql = String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)", quotedText, 4, "\"" + strDate + "\"");
            
        } else if (fromBusRoute == 1) {
            strSql = String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)", quotedText, 2, "\"" + strDate + "\"");
            
        } else if (fromBusRoute == 2) {
            strSql = String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)", quotedText, 6, "\"" + strDate + "\"");
            
        }
        
        // Only a true result from insertFavorite notifies the callback; false shows a generic
        // error toast.
        boolean insertRecord = dbAdapter.insertFavorite(strSql);
        if (insertRecord) {
            if (callback != null) {
                callback.FavouritesRetrieved();
            }
        } else {
            Toast.makeText(_context, _context.getResources().getString(R.string.oops_sorry), Toast.LENGTH_SHORT).show();
            
        }
    }
    
    @Override
    public void onNetworkTaskComplete(Boolean result, Context context, CommonKeyUtility.CallerFunction caller) {
        
        // The progress dialog is closed on success and on failure, and only if it is still
        // showing.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.cancel();
        }
        
        // A null result counts as failure, so a missing response shows the error dialog instead of
        // storing the favourite.
        if (result != null && result) {
            
            // Uses the name saved by saveFavIntoServer, since the completion callback carries no
            // name.
            AddFvtMethod(favName1);
            
        } else {
            CommonUtility.simpleAlertDialog((Activity) context, "", context.getResources().getString(R.string.Str_err_msg), "Okay");
        }
    }
    
    public void setCallback(AdapterConfigureFav.ConfigureFavAdapterCallback callback) {
        this.callback = callback;
    }
    
}
