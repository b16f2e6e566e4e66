/*
 * Lists saved favourites (stations or station pairs, by favType) with a delete button on each row.
 * A delete click builds a SQL DELETE whose FavoriteType value depends on favType, runs it through
 * DBAdapter and, on success, removes the entry, redraws the list and sends the removal to the
 * server on a background thread. After the last entry goes, the registered callback is notified so
 * the owner can react to the empty list.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterConfigureFav extends ArrayAdapter<String>
{
    /**
     * Optional listener set through setCallback; it is used only when a deletion leaves the list
     * empty, and a null value is skipped.
     */
    private ConfigureFavAdapterCallback callback;
    Boolean            IsStation, loadDetailsView;
    int						       LayoutResourceId;
    Context						  _context;
    List<String> FavList;
    /**
     * Selects both the stored FavoriteType used in the delete query and how sendUpdateToServer
     * parses the name: 0 and 1 for single stations, 2 for a station pair.
     */
    int favType;

    static class FavHolder
    {
        TextView		 txtVw_favName;
        LinearLayout imgBtn_del_button;
    }

    public AdapterConfigureFav(Context context, int LayoutResourceId, List<String> FavList, int favType)
    {
        super(context, LayoutResourceId, FavList);
        this.LayoutResourceId = LayoutResourceId;
        _context = context;
        this.FavList = FavList;
        this.favType = favType;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent)
    {
        final FavHolder holder;

        if (row == null)
        {
            LayoutInflater mInflater = ((Activity)_context).getLayoutInflater();
            row = mInflater.inflate(LayoutResourceId, parent, false);

            holder = new FavHolder();

            holder.txtVw_favName = (TextView)row.findViewById(R.id.txtVw_favName);
            holder.imgBtn_del_button = (LinearLayout)row.findViewById(R.id.imgBtn_del_button);

            row.setTag(holder);
        }
        else
        {
            holder = (FavHolder)row.getTag();
        }

        // The name and the position are captured when the row is bound, and the click handler uses
        // them later.
        final String favName = FavList.get(position);

        holder.txtVw_favName.setText(favName);

        holder.imgBtn_del_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String query = "";

                // Embedded double quotes are doubled so the name stays one quoted SQL token
                if (favType == 0)
                {
                    // favType 0 deletes rows with FavoriteType 4, favType 1 uses 2 and favType 2
                    // uses 6; for any other favType the query stays empty.
                    query = String.format("DELETE from Favorites where FavoriteText=%s AND FavoriteType=%s", "\"" + favName.replace("\"", "\"\"") + "\"", "4");
                }
                else if (favType == 1)
                {
                    query = String.format("DELETE from Favorites where FavoriteText=%s AND FavoriteType=%s", "\"" + favName.replace("\"", "\"\"") + "\"", "2");
                }
                else if (favType == 2)
                {
                    query = String.format("DELETE from Favorites where FavoriteText=%s AND FavoriteType=%s", "\"" + favName.replace("\"", "\"\"") + "\"", "6");
                }

                DBAdapter myAdap = new DBAdapter(_context);
                boolean isDeleted = myAdap.deleteFavorite(query);

                if (isDeleted)
                {
                    // The entry leaves the in-memory list only after the database reports success,
                    // so a failed delete keeps the row on screen.
                    FavList.remove(position);
                    notifyDataSetChanged();

                    Toast.makeText(_context, favName + _context.getResources().getString(R.string.un_fav), Toast.LENGTH_SHORT).show();

                    /*
                     * Sending update about removed fav to server
                     */

                    sendUpdateToServer(favName, _context);

                    // Checked after the removal, so the callback fires when the deleted entry was
                    // the last one.
                    if(FavList.size() == 0) {
                        if(callback != null){
                            callback.FavouritesRetrieved();
                        }
                    }


                }
                else
                {
                    Toast.makeText(_context, "OOPS! Something went wrong..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return row;
    }

    /**
     * Runs on a new thread so the network request stays off the UI thread; favName must hold
     * station codes in square brackets, as the parsing below relies on them.
     */
    private void sendUpdateToServer(final String favName, final Context context)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String srttn = "", deststtn = "";
                String appID = SharedPreferenceManager.getSharedPrefrenceAppId(context);

                String finalURL = "";

                if (favType == 0)
                {

                    // Takes the text between the first "[" and "]", so "Central [ABC]" gives
                    // "ABC".
                    String station_code = favName.substring(favName.indexOf("[") + 1, favName.indexOf("]"));
                    finalURL = String.format(ServerConfig.URL_SAVE_FAV_STN(), appID, station_code, "true", "true");
                }
                else if (favType == 1)
                {

                    String station_code = favName.substring(favName.indexOf("[") + 1, favName.indexOf("]"));
                    finalURL = String.format(ServerConfig.URL_SAVE_FAV_STN(), appID, station_code, "true", "false");
                }
                else if (favType == 2)
                { // STATION TO STATIONS
                    String[] temp;
                    // A pair name is split on the tab-delimited " To " separator and each half
                    // yields its own bracketed code, so "One [AAA]\t To \tTwo [BBB]" gives AAA and
                    // BBB.
                    temp = favName.split("\t To \t");

                    String sttnTemp = temp[0];
                    String deTemp = temp[1];
                    srttn = sttnTemp.substring(sttnTemp.indexOf("[") + 1, sttnTemp.indexOf("]"));
                    deststtn = deTemp.substring(deTemp.indexOf("[") + 1, deTemp.indexOf("]"));

                    finalURL = String.format(ServerConfig.URL_SAVE_FAV_STN1(), appID, srttn, deststtn, "true");
                }

                DeBug.showLog("URLLLLLL is  ", finalURL);

                /*
                 * Send Notification to server
                 */

                CommonUtility.getWebServiceData(finalURL.replace(" ", ""), CommonKeyUtility.HTTP_REQUEST_TYPE.GET, context, "");

            }

        }).start();
    }

    public void setCallback(ConfigureFavAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the owner of the list to learn that the last favourite has been removed.
     */
    public interface ConfigureFavAdapterCallback { void FavouritesRetrieved(); }
}
