/*
 * Binds a list of trains running between two stations to a RecyclerView, and lets the user filter,
 * sort and pick a coach class per row. Each row shows the train's name, times, day offset,
 * duration, run days and an on-time badge, plus a panel of up to seven class radio buttons with
 * the selected class's fare. The chosen class index is stored on the row's model through setState,
 * so a rebind restores the selection. Filtering always starts from the full list and replaces the
 * filtered list that onBindViewHolder, getItemCount and sort all read. The row whose fare panel
 * was last opened is kept in openFaresPosition, so it can be expanded again after it scrolls away
 * and is rebound.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.customviews.MultiRowRadioGroup;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.ClassType;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting Context must also implement AdapterCallback, because the constructor casts it and
 * filtering reports the new row count through it.
 */
public class AdapterTrainsBetweenStationsRecyclerView extends RecyclerView.Adapter<AdapterTrainsBetweenStationsRecyclerView.TrainBetweenStationsViewHolder> implements Filterable {


    /**
     * Used to inflate nothing itself, but to read colors and drawables and to send analytics
     * events from row click handlers.
     */
    Context _context;
    /**
     * Full list as given to the constructor; every filter pass starts from it, so filters replace
     * each other rather than stacking.
     */
    List<TrainBetweenStation> listTrainBetweenStation;
    /**
     * Rows actually shown. At first this is the same list object as the full list, so a sort
     * before any filter also reorders the full list; after a filter it is a separate list.
     */
    List<TrainBetweenStation> filteredListTrainBetweenStations;
    private final OnItemClickListener listener;
    private final AdapterCallback adapterCallback;
    /**
     * Adapter position of the last row whose fare panel was expanded by a click, or null if none
     * has been; one value for the whole adapter, so only one row is reopened on rebind.
     */
    Integer openFaresPosition;
    /**
     * Stays null when the constructor gets null, in which case rows keep their own travel date.
     */
    private String travelDate;

    /**
     * The click listener and travel date are kept for every later bind; the context cast throws
     * ClassCastException if the context does not implement AdapterCallback.
     */
    public AdapterTrainsBetweenStationsRecyclerView(Context context, List<TrainBetweenStation> listTrainBetweenStation, OnItemClickListener Clicklistener, String travelDate) {
        _context = context;
        this.listTrainBetweenStation = listTrainBetweenStation;
        this.filteredListTrainBetweenStations = listTrainBetweenStation;
        this.listener = Clicklistener;
        this.adapterCallback = ((AdapterCallback) _context);

        if (travelDate != null)
            this.travelDate = travelDate;

    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public TrainBetweenStationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_train_between_stations, parent, false);

        return new TrainBetweenStationsViewHolder(v);
    }

    /**
     * Fills one row from the filtered list, attaches the class and fare-panel listeners, and
     * expands or collapses the fare panel. Radio buttons are only ever made visible here, never
     * hidden; onViewRecycled hides them, which is what keeps a reused holder from showing another
     * train's extra classes.
     */
    @Override
    public void onBindViewHolder(final TrainBetweenStationsViewHolder holder, final int position) {


        // The holder keeps the model it was last bound to; its radio listeners and item click read
        // it later.
        holder.trainBetweenStation = filteredListTrainBetweenStations.get(position);
        if (travelDate != null) {
            // Writes the adapter's date into the shared model object, so the date travels with the
            // item to the click listener.
            holder.trainBetweenStation.setTravelDate("" + travelDate);
        }

        holder.ivDownPointer.setColorFilter(R.color.blue_link_color);

        // The fare click handler reads this tag to learn which position was opened.
        holder.llytFaresTbS.setTag(position);

        // Rows without class data get no fare panel at all; with class data the panel header is
        // shown but the class list starts collapsed and is opened by the logic near the end of
        // this method.
        if (holder.trainBetweenStation.getClassType() != null && holder.trainBetweenStation.getClassType().size() > 0) {

            holder.llClassAndFare.setVisibility(View.GONE);
            holder.llytFaresTbS.setVisibility(View.VISIBLE);
            // Cases fall through so that one radio button is shown for every available class
            switch (holder.trainBetweenStation.getClassType().size()) {

                // Radio button rdN shows class index N-1 and is checked when the stored state
                // equals N-1. For example, with three classes and state 1, cases 3, 2 and 1 run:
                // rd3, rd2 and rd1 are shown, rd2 is checked, and the fare text takes class index
                // 1's fare.
                case 7:
                    holder.rd7.setVisibility(View.VISIBLE);
                    holder.rd7.setText(holder.trainBetweenStation.getClassType().get(6).getCoachType());
                    holder.rd7.setTag(position);
                    if (filteredListTrainBetweenStations.get(position).getState() == 6) {
                        holder.rd7.setChecked(true);

                        // A fare of "NA" is shown as is; any other value gets the rupee sign in
                        // front.
                        if (!holder.trainBetweenStation.getClassType().get(6).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(6).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(6).getFare());
                        }

                    } else {
                        holder.rd7.setChecked(false);
                    }
                case 6:
                    holder.rd6.setVisibility(View.VISIBLE);
                    holder.rd6.setText(holder.trainBetweenStation.getClassType().get(5).getCoachType());
                    holder.rd6.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 5) {
                        holder.rd6.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(5).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(5).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(5).getFare());
                        }

                    } else {
                        holder.rd6.setChecked(false);
                    }

                case 5:
                    holder.rd5.setVisibility(View.VISIBLE);
                    holder.rd5.setText(holder.trainBetweenStation.getClassType().get(4).getCoachType());
                    holder.rd5.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 4) {
                        holder.rd5.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(4).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(4).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(4).getFare());
                        }

                    } else {
                        holder.rd5.setChecked(false);
                    }

                case 4:
                    holder.rd4.setVisibility(View.VISIBLE);
                    holder.rd4.setText(holder.trainBetweenStation.getClassType().get(3).getCoachType());
                    holder.rd4.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 3) {
                        holder.rd4.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(3).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(3).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(3).getFare());
                        }

                    } else {
                        holder.rd4.setChecked(false);
                    }


                case 3:
                    holder.rd3.setVisibility(View.VISIBLE);
                    holder.rd3.setText(holder.trainBetweenStation.getClassType().get(2).getCoachType());
                    holder.rd3.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 2) {
                        holder.rd3.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(2).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(2).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(2).getFare());
                        }

                    } else {
                        holder.rd3.setChecked(false);
                    }

                case 2:
                    holder.rd2.setVisibility(View.VISIBLE);
                    holder.rd2.setText(holder.trainBetweenStation.getClassType().get(1).getCoachType());
                    holder.rd2.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 1) {
                        holder.rd2.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(1).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(1).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(1).getFare());
                        }

                    } else {
                        holder.rd2.setChecked(false);
                    }


                case 1:

                    holder.rd1.setVisibility(View.VISIBLE);
                    holder.rd1.setText(holder.trainBetweenStation.getClassType().get(0).getCoachType());
                    holder.rd1.setTag(position);

                    if (filteredListTrainBetweenStations.get(position).getState() == 0) {
                        holder.rd1.setChecked(true);
                        if (!holder.trainBetweenStation.getClassType().get(0).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + holder.trainBetweenStation.getClassType().get(0).getFare());
                        } else {
                            holder.tvClassFare.setText("" + holder.trainBetweenStation.getClassType().get(0).getFare());
                        }

                    } else {
                        holder.rd1.setChecked(false);
                    }


                    break;

                // More than seven classes matches no case, so no radio button is shown and the
                // class panel is hidden, while the fare header stays visible.
                default:
                    holder.llClassAndFare.setVisibility(View.GONE);
                    break;

            }


            // Each of these seven listeners records the class at its index: the coach type goes
            // into setClassSelected on the holder's model, and the index goes into setState on the
            // filtered list at the position tagged during this bind, so later binds check the same
            // button. The fare text is then updated with the same "NA" rule as above. Unchecked
            // events are ignored. The listeners are attached after the checked states were set
            // above in this bind.
            holder.rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(0).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(0);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(0).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(0).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(0).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 1.
            holder.rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(1).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(1);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(1).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(1).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(1).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 2.
            holder.rd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(2).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(2);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(2).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(2).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(2).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 3.
            holder.rd4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(3).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(3);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(3).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(3).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(3).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 4.
            holder.rd5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(4).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(4);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(4).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(4).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(4).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 5.
            holder.rd6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(5).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(5);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(5).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(5).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(5).getFare());
                        }

                    }
                }
            });

            // Same as the rd1 listener, for class index 6.
            holder.rd7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        int state = (int) buttonView.getTag();
                        holder.trainBetweenStation.setClassSelected("" + holder.trainBetweenStation.getClassType().get(6).getCoachType());
                        filteredListTrainBetweenStations.get(state).setState(6);
                        if (!filteredListTrainBetweenStations.get(state).getClassType().get(6).getFare().equals("NA")) {
                            holder.tvClassFare.setText("\u20b9 " + filteredListTrainBetweenStations.get(state).getClassType().get(6).getFare());
                        } else {
                            holder.tvClassFare.setText("" + filteredListTrainBetweenStations.get(state).getClassType().get(6).getFare());
                        }

                    }
                }
            });
        } else {
            // Both the header and the class panel are hidden, since there is no class to show.
            holder.llClassAndFare.setVisibility(View.GONE);
            holder.llytFaresTbS.setVisibility(View.GONE);

        }

        if (holder.trainBetweenStation.getSpecialTrain()) {
            holder.llSpecial.setVisibility(View.VISIBLE);
        } else {
            holder.llSpecial.setVisibility(View.GONE);
        }

        // Shows the number, a space and the name in camel case as returned by
        // CommonUtility.toCamelCase.
        holder.tvTrainName.setText(holder.trainBetweenStation.getTrainNumber() + " " + CommonUtility.toCamelCase(holder.trainBetweenStation.getTrainName()));

        //on time performance

        if (holder.trainBetweenStation.getOnTimeRating() >= 8) {
            // Ratings of 8 or more show "Good", 4 to 7 "Average", 0 to 3 "Bad", and a negative
            // rating hides the badge. For example, a rating of 5 fails the first test and passes
            // the second, so it shows the average icon and orange text.
            holder.ivOnTimePerformance.setVisibility(View.VISIBLE);
            holder.tvOnTimePerformance.setVisibility(View.VISIBLE);

            holder.ivOnTimePerformance.setImageResource(R.drawable.ic_performance_good);
            holder.tvOnTimePerformance.setText("Good");
            holder.tvOnTimePerformance.setTextColor(Color.parseColor("#33b40e"));


        } else if (holder.trainBetweenStation.getOnTimeRating() >= 4) {
            holder.ivOnTimePerformance.setVisibility(View.VISIBLE);
            holder.tvOnTimePerformance.setVisibility(View.VISIBLE);

            holder.ivOnTimePerformance.setImageResource(R.drawable.ic_performance_average);
            holder.tvOnTimePerformance.setText("Average");
            holder.tvOnTimePerformance.setTextColor(Color.parseColor("#e99c49"));

        } else if (holder.trainBetweenStation.getOnTimeRating() >= 0) {
            holder.ivOnTimePerformance.setVisibility(View.VISIBLE);
            holder.tvOnTimePerformance.setVisibility(View.VISIBLE);
            holder.ivOnTimePerformance.setImageResource(R.drawable.ic_performance_bad);
            holder.tvOnTimePerformance.setText("Bad");
            holder.tvOnTimePerformance.setTextColor(Color.parseColor("#ff4d4d"));

        } else {
            holder.ivOnTimePerformance.setVisibility(View.GONE);
            holder.tvOnTimePerformance.setVisibility(View.GONE);

        }

        holder.tvFromTime.setText(holder.trainBetweenStation.getFromStd());
        holder.tvFromStationCode.setText(holder.trainBetweenStation.getFrom());

        holder.tvToTime.setText(holder.trainBetweenStation.getToSta());
        holder.tvToStationCode.setText(holder.trainBetweenStation.getTo());
        // Day numbers of the arrival and departure stops; for example fromDay 1 and toDay 2 give 1
        // and show "(+1)", while 0 or less hides the label.
        int daysDiff = holder.trainBetweenStation.getToDay() - holder.trainBetweenStation.getFromDay();

        if (daysDiff > 0) {
            holder.tvDayCount.setVisibility(View.VISIBLE);

            holder.tvDayCount.setText("(+" + daysDiff + ")");
        } else {
            holder.tvDayCount.setVisibility(View.GONE);
        }


        // Duration is in minutes and is split by integer division and remainder; for example 135
        // gives "2h 15m".
        holder.tvDurationHours.setText("" + holder.trainBetweenStation.getDuration() / 60 + "h " + holder.trainBetweenStation.getDuration() % 60 + "m");
        // The run-day list goes through the model's getRunDaysString and is shown in upper case.
        holder.tvRunDays.setText(holder.trainBetweenStation.getRunDaysString(holder.trainBetweenStation.getRunDays()).toUpperCase());

        //fare
        holder.llytFaresTbS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click on the fare header is logged to analytics before toggling.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Train between station", "clicked", "Fares on station list");
                // A collapsed panel is opened, records this row's position in openFaresPosition,
                // and flips the arrow up; an open panel is collapsed and the arrow flipped down.
                // Collapsing leaves openFaresPosition unchanged.
                if (holder.llClassAndFare.getVisibility() == View.GONE) {
                    openFaresPosition = (int) holder.llytFaresTbS.getTag();
                    holder.llClassAndFare.setVisibility(View.VISIBLE);
                    CardViewHelper.expand(holder.llClassAndFare);
                    holder.ivDownPointer.setImageDrawable(_context.getResources().getDrawable(R.drawable.up));
                    holder.ivDownPointer.setColorFilter(_context.getResources().getColor(R.color.blue_midtone));
                } else {
                    CardViewHelper.collapse(holder.llClassAndFare);
                    holder.ivDownPointer.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black));
                    holder.ivDownPointer.setColorFilter(_context.getResources().getColor(R.color.blue_midtone));
                }
            }
        });
        // Sets the arrow tint on every bind, whichever state the panel is in.
        holder.ivDownPointer.setColorFilter(_context.getResources().getColor(R.color.blue_midtone));

        // openFaresPosition remembers the last row whose fare panel was opened. When that position is rebound
        // it is expanded again, and every other row is collapsed. Collapsing by click does not
        // clear openFaresPosition, so that row reopens when it is rebound.
        if (openFaresPosition != null && openFaresPosition == position && holder.llClassAndFare.getVisibility() == View.GONE) {
            holder.llClassAndFare.setVisibility(View.VISIBLE);
            CardViewHelper.expand(holder.llClassAndFare);
            holder.ivDownPointer.setImageDrawable(_context.getResources().getDrawable(R.drawable.up));
        } else {
            CardViewHelper.collapse(holder.llClassAndFare);
            holder.ivDownPointer.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black));

        }
        // Attached on every bind, so a reused holder reports the item it shows now.
        holder.bind(holder.trainBetweenStation, listener);


    }

    /**
     * Puts a reused row back to its empty state: class panel hidden and all seven radio buttons
     * hidden and unchecked. Binding only shows as many buttons as the new train has classes, so
     * without this a row could keep buttons from a train with more classes. Unchecking fires the
     * row's listeners with isChecked false, which they ignore.
     */
    @Override
    public void onViewRecycled(TrainBetweenStationsViewHolder holder) {

        holder.llClassAndFare.setVisibility(View.GONE);

        holder.rd7.setVisibility(View.GONE);
        holder.rd6.setVisibility(View.GONE);
        holder.rd5.setVisibility(View.GONE);
        holder.rd4.setVisibility(View.GONE);
        holder.rd3.setVisibility(View.GONE);
        holder.rd2.setVisibility(View.GONE);
        holder.rd1.setVisibility(View.GONE);
        holder.rd7.setChecked(false);
        holder.rd6.setChecked(false);
        holder.rd5.setChecked(false);
        holder.rd4.setChecked(false);
        holder.rd3.setChecked(false);
        holder.rd2.setChecked(false);
        holder.rd1.setChecked(false);

        holder.tvRunDays.setText("");

    }

    /**
     * Counts the filtered list, not the full one, and gives 0 if it is null.
     */
    @Override
    public int getItemCount() {
        return (filteredListTrainBetweenStations != null) ? filteredListTrainBetweenStations.size() : 0;
    }

    /**
     * A new Filter is made on each call. The constraint must be JSON text with string arrays
     * "days" and "type"; rows come back only if they match at least one chosen day and, when any
     * types are given, one chosen type.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the filter's new list, tells the host the new
                // count, then redraws every row.
                filteredListTrainBetweenStations = (List<TrainBetweenStation>) results.values;
                adapterCallback.onCountChange(filteredListTrainBetweenStations.size());
                notifyDataSetChanged();
            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                List<TrainBetweenStation> filteredList = new ArrayList<TrainBetweenStation>();
                List<TrainBetweenStation> filteredCList = new ArrayList<TrainBetweenStation>();

                JSONObject filterJson = null;
                List<String> filteredDay = null;
                List<String> filteredClass = null;
                // If parsing fails, the error is printed and whatever was read so far is kept; if
                // "days" is missing, filteredDay stays empty and the result is empty.
                try {

                    filterJson = new JSONObject(constraint.toString());
                    filteredDay = new ArrayList<>();
                    filteredClass = new ArrayList<>();
                    for (int i = 0; i < filterJson.getJSONArray("days").length(); i++) {

                        filteredDay.add(filterJson.getJSONArray("days").getString(i));
                    }


                    for (int j = 0; j < filterJson.getJSONArray("type").length(); j++) {

                        filteredClass.add(filterJson.getJSONArray("type").getString(j));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // With no chosen days the result is an empty list, whatever types were chosen.
                if (filteredDay != null && filteredDay.size() > 0) {

                    // A train is kept when its train type is one of the chosen types; with no
                    // chosen types every train passes this step.
                    if (filteredClass != null && filteredClass.size() > 0) {
                        for (int a = 0; a < listTrainBetweenStation.size(); a++) {

                            String type = listTrainBetweenStation.get(a).getTrainType();


                            if (filteredClass.contains(type)) {
                                filteredList.add(listTrainBetweenStation.get(a));

                            }
                        }


                    } else {
                        filteredList.addAll(listTrainBetweenStation);
                    }

                    // Keeps a train when any of its run days is among the chosen days. The break
                    // stops at the first match, so each train is added once. For example, with
                    // days ["SUN"] a train that runs on MON and SUN is added when SUN is reached.
                    for (int k = 0; k < filteredList.size(); k++) {

                        for (int l = 0; l < filteredList.get(k).getRunDays().size(); l++) {

                            String day = filteredList.get(k).getRunDays().get(l);


                            if (filteredDay.contains(day)) {
                                filteredCList.add(filteredList.get(k));
                                break;
                            }
                        }
                    }

                }

                results.count = filteredCList.size();
                results.values = filteredCList;

                return results;
            }
        };
    }


    /**
     * Sorts the shown list in place by the id of the chosen sort radio button; an unknown id
     * leaves the order as it is. Nothing here notifies the RecyclerView, so the new order appears
     * only after a later refresh.
     */
    public void sort(int id) {
        switch (id) {
            case R.id.radioDep:
                Collections.sort(filteredListTrainBetweenStations, new DepartureComparator());
                break;
            case R.id.radioArr:
                Collections.sort(filteredListTrainBetweenStations, new ArrivalComparator());
                break;
            case R.id.radioOnTime:
                Collections.sort(filteredListTrainBetweenStations, new OnTimeComparator());
                break;
            case R.id.radioDuration:
                Collections.sort(filteredListTrainBetweenStations, new DurationComparator());
                break;

        }
    }

    /**
     * Holds the views of one row and the model last bound to it. As an inner class it reads the
     * adapter's context for colors.
     */
    class TrainBetweenStationsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Class buttons in the order of class index: rd1 is index 0 and rd7 is index 6.
         */
        RadioButton rd7, rd6, rd5, rd4, rd3, rd2, rd1;


        TextView tvDayCount, tvSpecialValidity, tvTrainNumber, tvTrainName, tvFromTime, tvFromStationCode, tvToTime, tvToStationCode, tvDurationMins, tvRunDays, tvDurationHours, tvOnTimePerformance, tvClassFare, tvFaresTbS;
        ImageView ivUpPointer, ivDownPointer, ivOnTimePerformance;
        MultiRowRadioGroup radioGroupClasses;
        LinearLayout llSpecial, llytFaresTbS, llClassAndFare;
        /**
         * Set in onBindViewHolder and read by the radio listeners in place of the position.
         */
        TrainBetweenStation trainBetweenStation;


        /**
         * Looks up each child view once, so binding does not search the layout again.
         */
        public TrainBetweenStationsViewHolder(View itemView) {
            super(itemView);

            llSpecial = (LinearLayout) itemView.findViewById(R.id.llSpecialTrain);
            this.tvSpecialValidity = (TextView) itemView.findViewById(R.id.tvSpecialValidity);
            this.tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            this.ivOnTimePerformance = (ImageView) itemView.findViewById(R.id.ivOnTimePerformance);
            this.tvOnTimePerformance = (TextView) itemView.findViewById(R.id.tvOnTimePerformance);

            this.tvFromTime = (TextView) itemView.findViewById(R.id.tvFromTime);
            this.tvFromStationCode = (TextView) itemView.findViewById(R.id.tvFromStationCode);

            this.tvToTime = (TextView) itemView.findViewById(R.id.tvToTime);
            this.tvToStationCode = (TextView) itemView.findViewById(R.id.tvToStationCode);

            this.tvDayCount = (TextView) itemView.findViewById(R.id.tvDayCount);

            this.tvDurationHours = (TextView) itemView.findViewById(R.id.tvDurationHours);
            this.tvRunDays = (TextView) itemView.findViewById(R.id.tvRunDays);


            this.radioGroupClasses = (MultiRowRadioGroup) itemView.findViewById(R.id.radioGroupClasses);
            this.rd1 = (RadioButton) itemView.findViewById(R.id.rad1);
            this.rd2 = (RadioButton) itemView.findViewById(R.id.rad2);
            this.rd3 = (RadioButton) itemView.findViewById(R.id.rad3);
            this.rd4 = (RadioButton) itemView.findViewById(R.id.rad4);
            this.rd5 = (RadioButton) itemView.findViewById(R.id.rad5);
            this.rd6 = (RadioButton) itemView.findViewById(R.id.rad6);
            this.rd7 = (RadioButton) itemView.findViewById(R.id.rad7);

            this.tvClassFare = (TextView) itemView.findViewById(R.id.tvClassFare);
            this.llClassAndFare = (LinearLayout) itemView.findViewById(R.id.llClassAndFare);
            this.tvFaresTbS = (TextView) itemView.findViewById(R.id.tvFaresTbS);
            this.ivDownPointer = (ImageView) itemView.findViewById(R.id.ivDownPointer);
            // Gives the arrow its tint as soon as the row is created, before any bind.
            ivDownPointer.setColorFilter(_context.getResources().getColor(R.color.blue_midtone));
            this.llytFaresTbS = (LinearLayout) itemView.findViewById(R.id.llytFaresTbS);

        }


        /**
         * Forwards a tap on the whole row, with the given item, to the given listener.
         */
        public void bind(final TrainBetweenStation item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(item);
                }
            });

        }

    }

    /**
     * Orders by departure time text, compared as strings, so the order is lexicographic.
     */
    class DepartureComparator implements Comparator<TrainBetweenStation> {
        @Override
        public int compare(TrainBetweenStation obj1, TrainBetweenStation obj2) {
            return obj1.getFromStd().compareTo(obj2.getFromStd());
        }

    }

    /**
     * Orders by arrival time text, compared as strings, the same way as departures.
     */
    class ArrivalComparator implements Comparator<TrainBetweenStation> {
        @Override
        public int compare(TrainBetweenStation obj1, TrainBetweenStation obj2) {
            return obj1.getToSta().compareTo(obj2.getToSta());
        }

    }

    /**
     * Puts higher ratings first; for example ratings 9 and 3 return 3 - 9 = -6 for the 9 rated
     * train, so it sorts ahead.
     */
    class OnTimeComparator implements Comparator<TrainBetweenStation> {
        @Override
        public int compare(TrainBetweenStation obj1, TrainBetweenStation obj2) {
            return obj2.getOnTimeRating() - obj1.getOnTimeRating();
        }

    }

    /**
     * Puts shorter trips first by their minute counts.
     */
    class DurationComparator implements Comparator<TrainBetweenStation> {
        @Override
        public int compare(TrainBetweenStation obj1, TrainBetweenStation obj2) {
            return obj1.getDuration() - obj2.getDuration();
        }

    }

    /**
     * Implemented by the hosting context; it receives the number of rows left after each filter
     * pass.
     */
    public interface AdapterCallback {
        void onCountChange(int count);
    }


    /**
     * Receives the model of a tapped row, including any travel date and class stored on it during
     * binding.
     */
    public interface OnItemClickListener {
        void onItemClick(TrainBetweenStation item);
    }


}
