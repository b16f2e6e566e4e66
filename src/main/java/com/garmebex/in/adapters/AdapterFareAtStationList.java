/*
 * Lists the stations of a route, each with its fare from one selected station, and opens a fare
 * breakdown dialog when a non-zero fare is tapped. All rows read one shared FareSystemEntity: its
 * selected position marks the starting row, its class position chooses which fare entity of each
 * station to read, and every fare, charge, tax and discount list is indexed by the row position.
 * Each getView refreshes the selected station's code into a field that the click listener later
 * uses for the dialog title. Rows whose fare is zero show a start label or a dash and get no click
 * listener.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterFareAtStationList extends ArrayAdapter<TrainRoute> {

    Context context;
    int LayoutResourceId;
    List<TrainRoute> trainRoutesList;
    /**
     * Shared by all rows: it supplies the selected position, the class position, the concession
     * type and the route list used to look up station codes.
     */
    FareSystemEntity fareSystemEntity;
    /**
     * Station code at the selected position, reassigned on every getView and read when a dialog
     * opens. It is the same for every row as long as the selection does not change.
     */
    String from_station;

    public AdapterFareAtStationList(Context context, int layoutResourceId, List<TrainRoute> object, FareSystemEntity fare) {

        super(context, layoutResourceId, object);

        this.context = context;
        LayoutResourceId = layoutResourceId;
        trainRoutesList = object;

        this.fareSystemEntity = fare;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so the highlight and
        // grey text set below never carry over to another row. The context must be an Activity, or
        // the cast throws ClassCastException.
        View view = ((Activity) context).getLayoutInflater().inflate(LayoutResourceId, parent, false);

        // The holder only groups the view lookups for this call; it is not kept as the view's tag.
        GetFareHolder getFareHolder = new GetFareHolder();
        getFareHolder.radio_button = (ImageView) view.findViewById(R.id.radio_button);
        getFareHolder.st_name = (TextView) view.findViewById(R.id.st_name);
        getFareHolder.fr_value = (TextView) view.findViewById(R.id.fr_value);
        getFareHolder.row_lyt = (LinearLayout) view.findViewById(R.id.row_lyt);

        final TrainRoute trainRoute = trainRoutesList.get(position);

        from_station = fareSystemEntity.getTrainRouteList().get(fareSystemEntity.getSelected_position()).getStation_code();

        // The radio image follows the route entry's checked flag: green when checked, white
        // otherwise.
        if (trainRoute.getChecked()) {

            getFareHolder.radio_button.setImageResource(R.drawable.radio_green);
        } else {

            getFareHolder.radio_button.setImageResource(R.drawable.radio_white);
        }

        // Only the selected row gets the highlight background; the other rows keep the layout
        // default because each one is freshly inflated.
        if (position == fareSystemEntity.getSelected_position()) {
            getFareHolder.row_lyt.setBackgroundColor(context.getResources().
                    getColor(R.color.overlay_higlight));
        }

        if (trainRoute.getStation_name() != null && !trainRoute.getStation_name().equals("")) {

            getFareHolder.st_name.setText(trainRoute.getStation_name());

            // Named rows before the selected position are greyed out. A row with a null or empty
            // name shows a dash and is never greyed.
            if (position < fareSystemEntity.getSelected_position()) {

                getFareHolder.st_name.setTextColor(context.getResources().getColor(R.color.grey));
            }
        } else {

            getFareHolder.st_name.setText("-");
        }

        //setting fare code here

        double fare = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position()).getFare().get(position);

        // The fare comes from the class at class_position within this station's entry, indexed by
        // row position. Exactly 0.0 shows the start text on the selected row and a dash on any
        // other row.
        if (fare == 0.0) {

            if (position == fareSystemEntity.getSelected_position()) {

                getFareHolder.fr_value.setText(context.getResources().getString(R.string.start));
            } else {

                getFareHolder.fr_value.setText(" - ");
            }

        } else {

            // intValue truncates the fare, so 245.8 shows as 245. Only rows with a non-zero fare
            // get the click listener.
            getFareHolder.fr_value.setText(String.valueOf
                    (trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position()).getFare().get(position).intValue()));
            getFareHolder.fr_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap builds a new title-less dialog from the fare_detail layout; its
                    // views are looked up from the dialog, not from the row.
                    final Dialog dialog = new Dialog(context);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.fare_detail);

                    TextView break_fare_txt_vw = (TextView) dialog.findViewById(R.id.break_fare_txt_vw);
                    TextView base_rate_cost_txtVw = (TextView) dialog.findViewById(R.id.base_rate_cost_txtVw);
                    TextView reservation_cost_txtVw = (TextView) dialog.findViewById(R.id.reservation_cost_txtVw);
                    TextView super_fast_cost_txtVw = (TextView) dialog.findViewById(R.id.super_fast_cost_txtVw);
                    TextView catering_cost_txtVw = (TextView) dialog.findViewById(R.id.catering_cost_txtVw);
                    TextView mrng_tea_cost_txtVw = (TextView) dialog.findViewById(R.id.mrng_tea_cost_txtVw);
                    TextView breakfast_cost_txtVw = (TextView) dialog.findViewById(R.id.breakfast_cost_txtVw);
                    TextView lunch_cost_txtVw = (TextView) dialog.findViewById(R.id.lunch_cost_txtVw);
                    TextView eve_tea_cost_txtVw = (TextView) dialog.findViewById(R.id.eve_tea_cost_txtVw);
                    TextView dinner_cost_txtVw = (TextView) dialog.findViewById(R.id.dinner_cost_txtVw);
                    TextView service_tax_cost_txtVw = (TextView) dialog.findViewById(R.id.service_tax_cost_txtVw);
                    TextView total_fare_cost_txtVw = (TextView) dialog.findViewById(R.id.total_fare_cost_txtVw);

                    LinearLayout tatkal_lyt = (LinearLayout) dialog.findViewById(R.id.tatkal_lyt);
                    TextView tatkal_charge = (TextView) dialog.findViewById(R.id.tatkal_charge_txtvw);

                    Button btn_cencel = (Button) dialog.findViewById(R.id.btn_cencel);

                    // Every figure below is read at this row's index from the same class entry.
                    // The casts truncate doubles to int, so a base fare of 120.9 shows as 120.
                    int base_fare = (int) trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getBase_fare().get(position).doubleValue();

                    int super_fast = trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getAdditionalChargesEntityList().get(position).getSuperfast_charge();

                    int reservation_charge = trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getAdditionalChargesEntityList().get(position).getReservation_charge();

                    int catering_charge, m_tea_charge, breakfast_charge,
                            lunch_charge, e_tea_charge, dinner_charge;

                    catering_charge = trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getCateringChargeEntityList().get(position).getTotal_catering_charge();

                    m_tea_charge = trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getCateringChargeEntityList().get(position).getTotal_m_tea_charge();

                    breakfast_charge = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position())
                            .getCateringChargeEntityList().get(position).getTotal_breakfast_charge();

                    lunch_charge = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position())
                            .getCateringChargeEntityList().get(position).getTotal_lunch_charge();

                    e_tea_charge = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position())
                            .getCateringChargeEntityList().get(position).getTotal_e_tea_charge();

                    dinner_charge = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position())
                            .getCateringChargeEntityList().get(position).getTotal_dinner_charge();

                    int service_tax = trainRoute.getFareEntityList().get(fareSystemEntity.getClass_position()).getService_tax().get(position);

                    int discount = (int) trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getDiscount_list().get(position).doubleValue();

                    int total_fare = (int) trainRoute.getFareEntityList().get
                            (fareSystemEntity.getClass_position()).getFare().get(position).doubleValue();

                    // The title is the fare_backup string followed by the two station codes; with
                    // codes AAA and BBB it becomes the string plus " (AAA - BBB)".
                    String breakfareText = context.getResources().getString(R.string.fare_backup);

                    StringBuilder strbldr = new StringBuilder(breakfareText);

                    strbldr.append(" (");
                    strbldr.append(from_station);
                    strbldr.append(" - ");
                    // The second code comes from the entity's route list at this row's index, not
                    // from the adapter's own list, so the two lists must line up.
                    strbldr.append(fareSystemEntity.getTrainRouteList().get(position).getStation_code());
                    strbldr.append(")");

                    breakfareText = strbldr.toString();

                    break_fare_txt_vw.setText(breakfareText);

                    // Only concession type 4 shows this row, holding the discount negated: a
                    // discount of 50 shows -50. Any other type hides the whole row.
                    if (fareSystemEntity.getConcession_type() == 4) {

                        tatkal_charge.setText("" + (0 - discount));
                    } else {

                        tatkal_lyt.setVisibility(View.GONE);
                    }

                    base_rate_cost_txtVw.setText("" + base_fare);

                    // Each charge shows " -- " when it is zero and its integer value otherwise.
                    if (reservation_charge == 0) {

                        reservation_cost_txtVw.setText(" -- ");
                    } else {

                        reservation_cost_txtVw.setText("" + reservation_charge);
                    }

                    if (super_fast == 0) {

                        super_fast_cost_txtVw.setText(" -- ");
                    } else {

                        super_fast_cost_txtVw.setText("" + super_fast);
                    }

                    // A zero catering total first blanks every meal row. The per-meal checks below
                    // still run and overwrite the dash for any meal whose own charge is non-zero.
                    if (catering_charge == 0) {

                        catering_cost_txtVw.setText(" -- ");
                        mrng_tea_cost_txtVw.setText(" -- ");
                        breakfast_cost_txtVw.setText(" -- ");
                        eve_tea_cost_txtVw.setText(" -- ");
                        dinner_cost_txtVw.setText(" -- ");
                        lunch_cost_txtVw.setText(" -- ");

                    } else {

                        catering_cost_txtVw.setText("" + catering_charge);
                    }

                    if (m_tea_charge == 0) {

                        mrng_tea_cost_txtVw.setText(" -- ");
                    } else {

                        mrng_tea_cost_txtVw.setText("" + m_tea_charge);
                    }

                    if (breakfast_charge == 0) {

                        breakfast_cost_txtVw.setText(" -- ");
                    } else {

                        breakfast_cost_txtVw.setText("" + breakfast_charge);
                    }

                    if (lunch_charge == 0) {

                        lunch_cost_txtVw.setText(" -- ");
                    } else {

                        lunch_cost_txtVw.setText("" + lunch_charge);
                    }

                    if (e_tea_charge == 0) {

                        eve_tea_cost_txtVw.setText(" -- ");
                    } else {

                        eve_tea_cost_txtVw.setText("" + e_tea_charge);
                    }

                    if (dinner_charge == 0) {

                        dinner_cost_txtVw.setText(" -- ");
                    } else {

                        dinner_cost_txtVw.setText("" + dinner_charge);
                    }

                    if (service_tax == 0) {

                        service_tax_cost_txtVw.setText(" -- ");
                    } else {

                        service_tax_cost_txtVw.setText("" + service_tax);
                    }

                    // The total is the same fare shown in the row, truncated to an int and
                    // followed by " Rs".
                    total_fare_cost_txtVw.setText(total_fare + " Rs");

                    btn_cencel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });
        }

        return view;
    }

    /**
     * Groups the row views that getView looks up.
     */
    static class GetFareHolder {

        public TextView st_name;
        ImageView radio_button;
        TextView fr_value;
        RadioButton radioBtn;
        LinearLayout row_lyt;

    }

}
