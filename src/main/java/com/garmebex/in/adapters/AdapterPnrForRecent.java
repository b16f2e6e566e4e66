/*
 * Shows saved PNR entries as list rows and lets the user delete any of them. getView reuses rows
 * through a TimeTableHolder kept in each row's tag. It fills in the PNR, a reformatted date, and
 * the train number and name, then wires up a delete icon. Confirming the dialog removes the row
 * from the PNRs table through the DBAdapter built in the constructor, then drops the item from the
 * shared list and refreshes the adapter.
 */
package com.garmebex.in.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.Recent_PNRList;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterPnrForRecent extends ArrayAdapter<Recent_PNRList> {

    int LayoutResourceId = 0; // int used to inflate individual rows

    Context _context;// context used to get current activity in getView();
    /**
     * This is the same List instance passed to super, so removing an item here also removes it
     * from the adapter's own data.
     */
    List<Recent_PNRList> list = null;
    /**
     * Built on the application context and shared by every row's delete action.
     */
    private DBAdapter mdb;

    public AdapterPnrForRecent(Context context, int layoutResourceId, List<Recent_PNRList> objects) {

        super(context, layoutResourceId, objects);

        LayoutResourceId = layoutResourceId;
        _context = context;
        list = objects;

        mdb = new DBAdapter(context.getApplicationContext());

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        TimeTableHolder holder;

        // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
        // stored in its tag, so every value below must be set again on each call.
        if (row == null) {
            LayoutInflater inflater = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(LayoutResourceId, parent, false);
            holder = new TimeTableHolder();

            holder.txtPNRName = (TextView) row.findViewById(R.id.recent_pnr_Num);
            holder.txtDate = (TextView) row.findViewById(R.id.recent_date);
            holder.txttrainNum = (TextView) row.findViewById(R.id.recent_trainNo);

            holder.btn_delete_pnr = (ImageView) row.findViewById(R.id.imageview_delete_pnr);

            row.setTag(holder);
        } else {
            holder = (TimeTableHolder) row.getTag();
        }


        holder.txtPNRName.setText(Pnr_For_Showing(list.get(position).getPNRNumber()));
        holder.txtPNRName.setTypeface(null, Typeface.BOLD);
        String olddate = list.get(position).getDate();


        // Converts the stored yyyy-MM-dd date to dd-MMM-yyyy for display.
        String output = CommonUtility.getFormattedDate(olddate, "yyyy-MM-dd", "dd-MMM-yyyy");

        holder.txtDate.setText(output);
        holder.txttrainNum.setText(list.get(position).getTrainNumber() + " - " + list.get(position).getTrainName());


        DeBug.showLog("vales of recent adapter---", "" + list.get(position).getDate());


        // A new listener is set on every bind, so a recycled icon acts on this row's position and
        // not on the one it was first bound to.
        holder.btn_delete_pnr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);
                alertDialog.setTitle(_context.getResources().getString(R.string.plz_confirm)).setMessage(_context.getResources().getString(R.string.delete_pnr));
                alertDialog.setPositiveButton("Confirm",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Yes button clicked
                                String query_pnr = String.format("DELETE from PNRs WHERE PNRNo =%s", DatabaseUtils.sqlEscapeString(String.valueOf(list.get(position).getPNRNumber())));
                                // sqlEscapeString wraps the PNR in single quotes and doubles any
                                // quote inside it, so the value goes in as one SQL string literal;
                                // the database row is deleted before the in-memory item.
                                mdb.Update_Insert_Delete(query_pnr);

                                // position is the value captured when the row was bound;
                                // notifyDataSetChanged rebinds the visible rows, so the listeners
                                // left over get the shifted positions.
                                list.remove(position);
                                AdapterPnrForRecent.this.notifyDataSetChanged();
                            }
                        });

                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No button clicked
                            }
                        }
                );

                alertDialog.create();
                alertDialog.show();


            }

        });
        return row;

    }

    /**
     * Copies originalPNR into a new string one character at a time, starting from the first
     * character; an empty PNR gives an empty string, and a null one throws.
     */
    public String Pnr_For_Showing(String originalPNR) {
        StringBuilder PNR_LOCAL = new StringBuilder();
        if (originalPNR.length() > 0) {
            PNR_LOCAL.append(originalPNR.charAt(0));
            for (int i = 1; i < originalPNR.length(); i++) {
                if (i == 5) {
                    PNR_LOCAL.append("");
                }
                PNR_LOCAL.append(originalPNR.charAt(i));
            }
        }
        return PNR_LOCAL.toString();
    }

    static class TimeTableHolder {
        TextView txtPNRName;
        TextView txtDate, txttrainNum;
        ImageView btn_delete_pnr;

    }

}
