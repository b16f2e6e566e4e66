/*
 * Lists saved train-between-stations results by their stored name and lets the user refresh one
 * from the server. Each entry is a string such as "ABC_XYZ[ABC_42]": names before the bracket and
 * codes inside it, each pair split at the first underscore. getView parses the entry into shared
 * from/to fields to show the two names. The refresh button re-parses its own row, builds a request
 * URL, records the matching file name in pendingFilePath and starts a RetrofitRequestTask. The
 * three listener callbacks then close the progress dialog and either rewrite the saved file from
 * the response or show an error.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;

import java.util.ArrayList;

import retrofit.Response;

/**
 * The context must be an Activity, because getView and the callbacks cast it to one. T only types
 * the task parameters of cancelTask.
 */
public class AdapterDownloadedTrainsBetweenStations<T> extends BaseAdapter implements RetrofitTaskListener<TrainBetweenStations> {

    /**
     * These fields hold the parse result of the entry handled last. Each side holds either a
     * station code and name or a city id and city, with the other pair reset to null or 0. Every
     * getView call overwrites them, so code that needs a particular row must parse that row again
     * first.
     */
    String fromStationName = null;
    String toStationName = null;
    String fromStationCode = null;
    String toStationCode = null;

    String fromCity = null;
    String toCity = null;
    int fromCityId = 0;
    int toCityId = 0;

    /**
     * This value is sent in the URL when the package's own version code cannot be read.
     */
    int version_code = 90;


    int LayoutResourceId;
    Context _context;
    ProgressDialog progressDialog;
    /**
     * The file name of the entry being refreshed is fixed at tap time, so the response is saved
     * under that row even if getView changes the parse fields in the meantime. Only one is kept: a
     * second tap before the first response arrives replaces it.
     */
    String pendingFilePath = null;
    /**
     * This is the same list object the caller passed in; remove and insert change it in place.
     */
    private ArrayList<String> allDownloadedResults;
    TextView tvNoDownloadedResults;

    public AdapterDownloadedTrainsBetweenStations(Context _context, int layoutResoureId, ArrayList<String> allDownloadedResults, TextView tvNoDownloadedResults) {
        this.LayoutResourceId = layoutResoureId;
        this._context = _context;
        this.allDownloadedResults = allDownloadedResults;

        // One dialog is created up front and reused for every refresh.
        progressDialog = new ProgressDialog(_context);
        this.tvNoDownloadedResults = tvNoDownloadedResults;

    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        FavHolder holder = null;

        // With no recycled row, the layout is inflated into the parent without attaching it, and
        // its views are cached in a FavHolder tag. Tints are applied only here, so recycled rows
        // keep them.
        if (row == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

            row = inflater.inflate(LayoutResourceId, parent, false);

            holder = new FavHolder();

            holder.txtVw_from_name = (TextView) row.findViewById(R.id.txtVw_from_name);
            holder.imgBtn_ref = (ImageView) row.findViewById(R.id.imgBtn_ref);

            holder.imgBtn_ref.setColorFilter(_context.getResources().getColor(R.color.dark_sub_text_color_38), PorterDuff.Mode.MULTIPLY);

            holder.item_click_lyt = (LinearLayout) row.findViewById(R.id.item_click_lyt);

            holder.txtVw_to_name = (TextView) row.findViewById(R.id.txtVw_to_name);


            holder.IvarrowRight = (ImageView) row.findViewById(R.id.IvarrowRight);
            holder.IvarrowRight.setColorFilter(ContextCompat.getColor(_context, R.color.color_black_54));
            row.setTag(holder);


        } else {
            holder = (FavHolder) row.getTag();
        }

        String downloadedResult = allDownloadedResults.get(position);
        // Text before the first "[" holds the names. Text after it, up to the last character,
        // holds the codes, so an entry is expected to end with "]". For example, "ABC_XYZ[ABC_42]"
        // gives names "ABC_XYZ" and codes "ABC_42".
        String stationNames = downloadedResult.substring(0, downloadedResult.indexOf("["));
        String stationCodes = downloadedResult.substring(downloadedResult.indexOf("[") + 1, downloadedResult.length() - 1);

        // A code that parses as an integer marks that side as a city; otherwise the side is a
        // station. In the example, "ABC" fails to parse, so the from side is station ABC named
        // ABC. The unused pair is cleared so that later null and 0 checks pick the right kind.
        try {
            fromCityId = Integer.parseInt(stationCodes.substring(0, stationCodes.indexOf("_")).trim());
            fromCity = stationNames.substring(0, stationNames.indexOf("_"));
            fromStationCode = null;
            fromStationName = null;
        } catch (Exception e) {
            fromStationCode = stationCodes.substring(0, stationCodes.indexOf("_"));
            fromStationName = stationNames.substring(0, stationNames.indexOf("_"));
            fromCityId = 0;
            fromCity = null;
        }

        // The to side takes everything after the first underscore, so any later underscore stays
        // part of the to name or code. In the example, "42" parses, so the to side is city 42
        // named XYZ.
        try {
            toCityId = Integer.parseInt(stationCodes.substring(stationCodes.indexOf("_") + 1).trim());
            toCity = stationNames.substring(stationNames.indexOf("_") + 1);
            toStationCode = null;
            toStationName = null;
        } catch (Exception e) {
            toStationCode = stationCodes.substring(stationCodes.indexOf("_") + 1);
            toStationName = stationNames.substring(stationNames.indexOf("_") + 1);
            toCityId = 0;
            toCity = null;
        }

        // A null station name means the side was parsed as a city, so the city is shown instead.
        // Both names are shown in upper case.
        if (fromStationName == null) {
            holder.txtVw_from_name.setText(fromCity.toUpperCase());
        } else {
            holder.txtVw_from_name.setText(fromStationName.toUpperCase());
        }

        if (toStationName == null) {
            holder.txtVw_to_name.setText(toCity.toUpperCase());
        } else {
            holder.txtVw_to_name.setText(toStationName.toUpperCase());
        }

        holder.imgBtn_ref.setVisibility(View.VISIBLE);
        holder.imgBtn_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the tap does nothing.
                if (CommonUtility.isNetworkAvailable(_context))

                {
                    // The row is parsed again from its own entry, because the shared fields hold
                    // whichever row getView drew last.
                    String downloadedResult = allDownloadedResults.get(position);
                    String stationNames = downloadedResult.substring(0, downloadedResult.indexOf("["));
                    String stationCodes = downloadedResult.substring(downloadedResult.indexOf("[") + 1, downloadedResult.length() - 1);


                    try {
                        fromCityId = Integer.parseInt(stationCodes.substring(0, stationCodes.indexOf("_")).trim());
                        fromCity = stationNames.substring(0, stationNames.indexOf("_"));
                        fromStationCode = null;
                        fromStationName = null;
                    } catch (Exception e) {
                        fromStationCode = stationCodes.substring(0, stationCodes.indexOf("_"));
                        fromStationName = stationNames.substring(0, stationNames.indexOf("_"));
                        fromCityId = 0;
                        fromCity = null;
                    }

                    try {
                        toCityId = Integer.parseInt(stationCodes.substring(stationCodes.indexOf("_") + 1).trim());
                        toCity = stationNames.substring(stationNames.indexOf("_") + 1);
                        toStationCode = null;
                        toStationName = null;
                    } catch (Exception e) {
                        toStationCode = stationCodes.substring(stationCodes.indexOf("_") + 1);
                        toStationName = stationNames.substring(stationNames.indexOf("_") + 1);
                        toCityId = 0;
                        toCity = null;
                    }

                    // If the lookup fails, version_code keeps its previous value.
                    PackageManager manager = _context.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(
                                _context.getPackageName(), 0);
                        if (info != null)
                            version_code = info.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String url = String.format(ServerConfig.URL_TRAIN_BETWEEN_STATION(), fromStationCode, toStationCode, version_code);

                    // Each side that is a station sends city id 0. For the example entry the URL
                    // ends with "&fromCityId=0&toCityId=42".
                    if (fromStationCode == null && toStationCode == null) {
                        url = url + "&fromCityId=" + fromCityId + "&toCityId=" + toCityId;

                    } else if (fromStationCode == null) {
                        url = url + "&fromCityId=" + fromCityId + "&toCityId=0";

                    } else if (toStationCode == null) {
                        url = url + "&fromCityId=0&toCityId=" + toCityId;

                    } else {
                        url = url + "&fromCityId=0&toCityId=0";

                    }
                    // Spaces, such as those in city names, are encoded as %20 before the request
                    // is sent.
                    url = url.replace(" ", "%20");
                    DeBug.showLog("url", url);


                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Please wait..");
                    // The back button can close the dialog, but a touch outside it cannot.
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // The response arrives in onRetrofitTaskComplete, which uses the file name
                    // built here from the tapped row.
                    pendingFilePath = getFilePath();
                    new RetrofitRequestTask<TrainBetweenStations>(AdapterDownloadedTrainsBetweenStations.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                            CommonKeyUtility.CallerFunction.TRAIN_BETWEEN_STATIONS,
                            url, _context).execute();
                    DeBug.showLog("URL", "task");
                }
            }
        });

        return row;
    }

    @Override
    public void onRetrofitTaskComplete(Response<TrainBetweenStations> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The dialog is closed first on every outcome.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (response != null && response.isSuccess()) {
            TrainBetweenStations trainBetweenStations = response.body();

            if (trainBetweenStations != null) {
                // Stored data is replaced only when the success flag is set and the list is
                // non-empty. Every other case shows the error dialog and leaves the existing file
                // as it was.
                if (trainBetweenStations.getSuccess() && trainBetweenStations.getTrainBetweenStations() != null && trainBetweenStations.getTrainBetweenStations().size() > 0) {


                    Gson gson = new Gson();
                    String data = gson.toJson(trainBetweenStations);

                    // The write below runs only when no file exists. Removing the old file first
                    // is what lets a refresh overwrite it.
                    if (MyFileWriter.isTrainBetweenStationsExist(pendingFilePath)) {
                        MyFileWriter.removeTrainBetweenStations(pendingFilePath);
                    }

                    if (!MyFileWriter.isTrainBetweenStationsExist(pendingFilePath)) {
                        MyFileWriter.writeTrainBetweenStations(pendingFilePath, data);

                    }

                    Toast.makeText(_context, "Downloaded Result Updated", Toast.LENGTH_LONG).show();

                } else {
                    CommonUtility.alertDialogShow((Activity) _context, _context.getResources().getString(R.string.error_message));
                }
            } else {
                CommonUtility.alertDialogShow((Activity) _context, _context.getResources().getString(R.string.error_message));

            }
        } else {
            CommonUtility.alertDialogShow((Activity) _context, _context.getResources().getString(R.string.error_message));

        }
    }


    /**
     * Rebuilds the entry string from the current fields in the same "names[codes]" form, so the
     * example returns "ABC_XYZ[ABC_42]", matching the list entry. It returns an empty string when
     * a side has neither a station code and name nor a non-null city with a non-zero id, as when a
     * code parses as 0.
     */
    public String getFilePath() {

        String filePath = "";
        if (fromStationCode != null && fromStationName != null) {

            if (toStationCode != null && toStationName != null) {
                filePath = fromStationName + "_" + toStationName + "[" + fromStationCode + "_" + toStationCode + "]";
            } else if (toCity != null && toCityId != 0) {
                filePath = fromStationName + "_" + toCity + "[" + fromStationCode + "_" + toCityId + "]";
            }

        } else if (fromCity != null && fromCityId != 0) {

            if (toStationCode != null && toStationName != null) {
                filePath = fromCity + "_" + toStationName + "[" + fromCityId + "_" + toStationCode + "]";
            } else if (toCity != null && toCityId != 0) {
                filePath = fromCity + "_" + toCity + "[" + fromCityId + "_" + toCityId + "]";
            }
        }

        return filePath;

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        DeBug.showLog("response", "error");
        CommonUtility.alertDialogShow((Activity) _context, _context.getResources().getString(R.string.error_message));

    }

    /**
     * A network failure shows NoNetworkErrorMessages instead of the generic error dialog.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        new NoNetworkErrorMessages(_context).show();

    }

    /**
     * Holds a row's views, cached in its tag.
     */
    static class FavHolder {
        TextView txtVw_from_name, txtVw_to_name;
        ImageView imgBtn_ref;
        LinearLayout item_click_lyt;
        ImageView IvarrowRight;

    }

    @Override
    public int getCount() {
        return allDownloadedResults.size();
    }

    @Override
    public String getItem(int position) {
        return allDownloadedResults.get(position);
    }


    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Attaches a cancel listener to the given dialog. The listener calls cancel(true) on whichever
     * of the two tasks is non-null, then dismisses the dialog. Nothing is cancelled until the
     * dialog itself is cancelled.
     */
    public void cancelTask(final ProgressDialog pd,
                           final NetAsyncTask<T> netAsync,
                           final DBAsyncTask<T> dbAsyncTask) {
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

    /**
     * Removes the first equal string from the shared list. A null list skips the removal but still
     * refreshes the view.
     */
    public void remove(String object) {
        if (allDownloadedResults != null) {
            allDownloadedResults.remove(object);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts into the shared list; the position must be between 0 and the current size, or
     * ArrayList throws.
     */
    public void insert(String data, int position) {
        allDownloadedResults.add(position, data);
        notifyDataSetChanged();
    }
}
