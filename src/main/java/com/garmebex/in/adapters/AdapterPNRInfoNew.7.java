package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PassengerEntity;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class to show information on Pnrs list
 * as well as to show advertisement
 *
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {
    static int count = 0;
    List<Passenger> passengerDataList;
    List<Passenger> list;
    PassengerEntity passengerEntity = null;
    Activity _context;
    private DBAdapter mdb;
    private AlertDialog alertDialog;
    private boolean addNameCallCheck = false;
    String gender = "";
    String name = "";
    String age = "";
    String phoneNumber = "";
    String pnrNo;
    DynamicCard dynamicCard = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // View Holder For Alert Case
    public class IPNRAlertHolder extends ViewHolder {

        TextView tvAlertMessage, tvMoreAlert;
        // LinearLayout to show and hide alert text
        LinearLayout llAlert;

        public IPNRAlertHolder(View itemView) {
            super(itemView);

            tvAlertMessage = (TextView) itemView.findViewById(R.id.tvAlertMessage);
            tvMoreAlert = (TextView) itemView.findViewById(R.id.tvMoreAlert);
            llAlert = (LinearLayout) itemView.findViewById(R.id.llAlert);
        }
    }

    public class IPNRDynamicCardHolder extends ViewHolder {

        FrameLayout cvEventCard;
        // title
        TextView tvEventTitle;
        // short description
        TextView tvEventShortDescription;
        // action text
        TextView tvEventActionText;
        ImageView ivEventThumbnail;
        // Dynamic card data
        DynamicCardData dynamicCardData;

        public IPNRDynamicCardHolder(View itemView, DynamicCardData dynamicCardData) {
            super(itemView);

            // The views are looked up only when the adapter's dynamicCard is set. Otherwise every
            // field, including dynamicCardData, stays null.
            if (dynamicCard != null) {

                cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
                tvEventTitle = (TextView) itemView.findViewById(R.id.tvEventTitle);
                tvEventShortDescription = (TextView) itemView.findViewById(R.id.tvEventDescription);
                tvEventActionText = (TextView) itemView.findViewById(R.id.tvEventAction);
                ivEventThumbnail = (ImageView) itemView.findViewById(R.id.ivEventThumbnail);

                this.dynamicCardData = dynamicCardData;
            }

        }
    }

    // View Holder For NativeAdHolder
    public class NativeAdHolder extends ViewHolder {

        NativeExpressAdView adView;
        AdView houseAd;
        LinearLayout linlyt_houseAd;

        public NativeAdHolder(View itemView) {
            super(itemView);

            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            houseAd = (AdView) itemView.findViewById(R.id.houseAd);
            linlyt_houseAd = (LinearLayout) itemView.findViewById(R.id.linlyt_houseAd);
        }
    }

    /*-----------------------Add Name To This PNR NUMBER FROM LOCAL DATA BASE AND REFRESH LISTVIEW ITEMS-------------------------------*/

    /**
     * function ot show add name dialog
     *
     * @param passengerList
     * @param pos
     */
    public void showAddNameDialogBox(final List<Passenger> passengerList, int pos) {
        // Builds one row per passenger in passengerDataList. The passengerList argument is not
        // read, and pos selects the row that opens expanded.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context);
        LayoutInflater inflater = _context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_name_to_ticket_layout, null);
        dialogBuilder.setView(dialogView);
        final ViewGroup root_layout = (ViewGroup) dialogView.findViewById(R.id.root_layout);
        // clicked listener for cancel dialog box
        ((ImageView) dialogView.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Cancel");

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // clicked listener for cancel dialog box
        ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Cancel");

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });


        // clicked listener for done in dialog box
        ((TextView) dialogView.findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Done");

                // count is static, so it is shared by every adapter instance. It is reset here so
                // each Done press counts only the current rows.
                count = 0;
                passengerEntity = new PassengerEntity();

                for (int i = 0; i < passengerDataList.size(); i++) {
                    // Child i of root_layout is assumed to be passenger i. This holds only while
                    // the loop below is the only thing adding children, in list order.
                    View view = root_layout.getChildAt(i);
                    final AutoCompleteTextView name = (AutoCompleteTextView) view.findViewById(R.id.tvName);
                    if (!name.getText().toString().trim().equals("")) {
                        count++;
                    }
                }
                // If every name field is blank, nothing is saved or sent and only a toast is
                // shown.
                if (count == 0) {
                    Toast.makeText(_context, _context.getString(R.string.no_detaail_err_msg), Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < passengerDataList.size(); i++) {
                        View view = root_layout.getChildAt(i);

                        final AutoCompleteTextView name = (AutoCompleteTextView) view.findViewById(R.id.tvName);
                        String passengerName = "";
                        passengerName = name.getText().toString().trim();
                        // The adapter fields name, age, phoneNumber and gender act as per-row
                        // scratch values. Each iteration overwrites them.
                        AdapterPNRInfoNew.this.name = passengerName;

                        if (passengerName.length() > 0 && !passengerName.equals("")) {

                            // this code is to capitalise the first letter of the word

                            passengerName = String.valueOf(passengerName.charAt(0)).toUpperCase() + String.valueOf(passengerName.subSequence(1, passengerName.length())).toLowerCase();

                            AdapterPNRInfoNew.this.name = passengerName;
                        }

                        // enter age
                        final EditText ed_age = (EditText) view.findViewById(R.id.ed_age);
                        AdapterPNRInfoNew.this.age = ed_age.getText().toString();
                        // enter phone number
                        final EditText ed_phone = (EditText) view.findViewById(R.id.ed_phone);
                        AdapterPNRInfoNew.this.phoneNumber = ed_phone.getText().toString().trim();

                        // gender
                        RadioGroup rg_gender = (RadioGroup) view.findViewById(R.id.radiogroup);

                        int checkedId = rg_gender.getCheckedRadioButtonId();
                        if (checkedId == R.id.rbMale) {

                            AdapterPNRInfoNew.this.gender = "M";

                        } else if (checkedId == R.id.rbFemale) {
                            AdapterPNRInfoNew.this.gender = "F";
                        } else {
                            // With no radio button checked, the gender saved is the empty string.
                            AdapterPNRInfoNew.this.gender = "";
                        }

                        // Rows whose name field is empty keep their old passenger values. Their
                        // age, phone and gender entries are dropped.
                        if (!name.getText().toString().equals("")) {
                            passengerDataList.get(i).setName(AdapterPNRInfoNew.this.name);
                            passengerDataList.get(i).setAge(AdapterPNRInfoNew.this.age);
                            passengerDataList.get(i).setGender(AdapterPNRInfoNew.this.gender);
                            passengerDataList.get(i).setPhoneNumber(AdapterPNRInfoNew.this.phoneNumber);
                        }
                    }

                    try {
                        // The local save runs before the network check, so details are stored even
                        // when the device is offline.
                        savePassengerDetailsToDB(passengerDataList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();
                    try {
                        passengerEntity.setPassengerData(passengerDataList);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();

                        }
                        // Check for device Connectivity
                        if (!CommonUtility.isNetworkAvailable(_context)) {
                            // store the call to be sent later
                            insertIncompleteCall(pnrNo, 0);

                        } else {
                            // Set before the request is started, marking that an add-name call has
                            // been sent from this adapter.
                            AdapterPNRInfoNew.this.addNameCallCheck = true;
                            DeBug.showLog("pnr", new Gson().toJson(passengerEntity));
                            String urlSendDetailsToPNR = ServerConfig.URL_SEND_DETAILS_TO_PNR();
                        	new RetrofitRequestTask<>(AdapterPNRInfoNew.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
									CommonKeyUtility.CallerFunction.ADD_NAME_TO_PNR,
									urlSendDetailsToPNR, _context,
									passengerEntity)
									.sendRequest();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });


        for (int i = 0; i < passengerDataList.size(); i++) {

            // Inflate your custom layout
            final View passageInfoView = inflater.inflate(R.layout.add_name_pnr_view, root_layout, false);
            // Add the inflated layout to the root / parent layout

            root_layout.addView(passageInfoView);
            // The integer tags on the row and on add_layout are what the accordion click handler
            // compares.
            passageInfoView.setTag(i);

            final ImageView iv_add = (ImageView) passageInfoView.findViewById(R.id.iv_add);
            final TextView tv_add_more = (TextView) passageInfoView.findViewById(R.id.tv_add_more);
            final RelativeLayout relative = (RelativeLayout) passageInfoView.findViewById(R.id.relative);
            final AutoCompleteTextView name = (AutoCompleteTextView) passageInfoView.findViewById(R.id.tvName);
            final EditText age = (EditText) passageInfoView.findViewById(R.id.ed_age);
            final LinearLayout linear = (LinearLayout) passageInfoView.findViewById(R.id.linear);
            final TextView tvPersoneStatus = (TextView) passageInfoView.findViewById(R.id.tv_pnr_status);
            LinearLayout llContainer = (LinearLayout) passageInfoView.findViewById(R.id.llContainer);

            RadioGroup rg_gender = (RadioGroup) passageInfoView.findViewById(R.id.radiogroup);
            RelativeLayout add_layout = (RelativeLayout) passageInfoView.findViewById(R.id.add_layout);
            EditText ed_phone = (EditText) passageInfoView.findViewById(R.id.ed_phone);

            add_layout.setTag(i);
            name.setImeOptions(EditorInfo.IME_ACTION_DONE);

            tvPersoneStatus.setText(passengerDataList.get(i).getSeat_number() + "/" + passengerDataList.get(i).getStatus());
            // Only the row at pos opens expanded, with focus on its name. Every other row starts
            // with its details and extra fields hidden.
            if (i == pos) {
                if (checkForOtherDetail(passengerDataList.get(i))) {
                    tv_add_more.setVisibility(View.GONE);
                } else {
                    tv_add_more.setVisibility(View.VISIBLE);
                }
                expand(llContainer);
                name.requestFocus();
                iv_add.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_minus));
            } else {
                relative.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
            }


            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the name, or leaving only spaces, folds the extra-details block
                    // away and shows the "add more" link again.
                    if (editable.toString().trim().equalsIgnoreCase("")) {

                        if (relative.getVisibility() == View.VISIBLE) {
                            collapse(relative);
                            tv_add_more.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // set on click listener additional detail
            tv_add_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relative.getVisibility() == View.GONE) {
                        expand(relative);
                    }
                }
            });

            // click collapse of same view
            add_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This works as an accordion. Opening one row collapses all the others and
                    // swaps their icons back to "add". Tapping an open row closes only that row.
                    if (linear.getVisibility() == View.GONE) {
                        // find view by tag and collapse and other item
                        for (int i = 0; i < passengerDataList.size(); i++) {
                            View view = root_layout.getChildAt(i);
                            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
                            ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_add);
                            RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
                            TextView tv_add_more = (TextView) view.findViewById(R.id.tv_add_more);
                            TextView tvName = (TextView) view.findViewById(R.id.tvName);

                            // Tags are compared by reference. This works only because setTag(i)
                            // autoboxes through Integer.valueOf, which returns the same cached
                            // instance for each value from -128 to 127. A row index above 127
                            // would never match its own header.
                            if (view.getTag() == v.getTag()) {
                                // The extra-details block opens already expanded when the
                                // passenger has a phone number, a non-zero age or a gender.
                                // Otherwise the "add more" link is offered instead.
                                if (checkForOtherDetail(passengerDataList.get(i))) {
                                    tv_add_more.setVisibility(View.GONE);
                                    relative.setVisibility(View.VISIBLE);
                                } else {
                                    relative.setVisibility(View.GONE);
                                    tv_add_more.setVisibility(View.VISIBLE);
                                }
                                tvName.requestFocus();
                                expand(linear);
                                ivAdd.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_minus));
                            } else {
                                collapse(linear);
                                ivAdd.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_add));
                            }
                        }
                    } else {
                        collapse(linear);
                        iv_add.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_add));
                    }
                }
            });

            if (name.getText().length() > 0)
                name.setSelection(name.getText().length());

            /*Name of the Passenger*/
            if (passengerDataList.get(i).getName() != null && !passengerDataList.get(i).getName().equalsIgnoreCase("") && !passengerDataList.get(i).getName().equals("null")) {
                name.setText(passengerDataList.get(i).getName());
                name.setSelection(name.getText().length());
            } else {
                name.setText("");
            }

            /*Phone Number of the Passenger*/
            if (passengerDataList.get(i).getPhoneNumber() != null && !passengerDataList.get(i).getPhoneNumber().equalsIgnoreCase("") && !passengerDataList.get(i).getPhoneNumber().equals("null")) {
                ed_phone.setText(passengerDataList.get(i).getPhoneNumber());
                ed_phone.setSelection(ed_phone.getText().length());
            } else {
                ed_phone.setText("");
            }

            /*Age Of the Passenger*/
            if (passengerDataList.get(i).getAge() != null && !passengerDataList.get(i).getAge().equalsIgnoreCase("") && !passengerDataList.get(i).getAge().equals("null") && !passengerDataList.get(i).getAge().equals("0")) {
                age.setText(passengerDataList.get(i).getAge());
                age.setSelection((age.getText().length()));
            } else {
                age.setText("");
            }

            /*Gender Of the Passenger*/
            if (passengerDataList.get(i).getGender() != null && !passengerDataList.get(i).getGender().equalsIgnoreCase("") && !passengerDataList.get(i).getGender().equalsIgnoreCase("null")) {
                final String gender = passengerDataList.get(i).getGender();
                // Only "F" and "M" select a button. Any other stored value leaves the group
                // unchecked.
                if (gender.equals("F")) {
                    rg_gender.check(R.id.rbFemale);
                } else if (gender.equals("M")) {
                    rg_gender.check(R.id.rbMale);
                }
            }

        }


        // The dialog is built after all passenger rows are added, so it opens with every row
        // already in place.
        alertDialog = dialogBuilder.create();
        // Back dismisses the dialog, but a tap outside it does not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    private static void collapse(final View v) {
        // The animation starts from the current measured height, so a view that has never been
        // laid out collapses from 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of drawing height 0. The shrunken height
                // stays in its layout params until expand resets it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 4 ms per dp of height
        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(anim);
    }

    private static void expand(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The view is made visible at 1 px before the animation grows it toward the measured
        // target height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT instead of the fixed target. This lets
                // the view resize later if its content changes.
                v.getLayoutParams().height = interpolatedTime == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 4 ms per dp of height
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }


    /**
     * for save passenger details in local database
     *
     * @param list
     */
    public void savePassengerDetailsToDB(List<Passenger> list) {
        // The loop walks passengerDataList, not the list parameter. An unseen passenger (id not
        // found under pnrNo) is inserted on its own. A known one triggers updatePassengerDetails
        // with the whole parameter list, once per such passenger. insertRecentSearch("") also runs
        // once per passenger.
        for (int i = 0; i < passengerDataList.size(); i++) {
            Passenger passanger = passengerDataList.get(i);
            List<Passenger> passengerData2 = new ArrayList<Passenger>();
            passengerData2.add(passanger);
            if (mdb.searchPassengerDetailById(pnrNo, passanger.getId()) == 0) {
                mdb.insertPassengerDetails(passengerData2, pnrNo);
            } else {
                mdb.updatePassengerDetails(list, pnrNo);
            }
            mdb.insertRecentSearch("");
        }
    }

    /**
     * this method is used for insert Call into Incomplete_Calls table in local database
     * if user couldn't reach the server due to network issue
     *
     * @param pnrno
     * @param sync
     */
    public void insertIncompleteCall(String pnrno, int sync) {
        // double quotes inside the value are doubled so they cannot end the quoted literal
        String query = String.format("INSERT INTO Incomplete_Calls(pnr_no,is_synced) VALUES (%s,%s)",
                "\"" + String.valueOf(pnrno).replace("\"", "\"\"") + "\"", "\"" + sync + "\"");
        mdb.insertRecentSearch(query);
        DeBug.showLog("pnr", query + "insert pnr details------------------>" + mdb.searchPNRNo(pnrno, 0));
    }
    /*-----------------------------END OF ADD NAME TO THIS PNRNUMBER--------------------------------------*/

    private boolean checkForOtherDetail(final Passenger passenger) {
        // Returns true when any one of phone number, age or gender holds a real value. Empty,
        // "null" and an age of "0" do not count.
        if (passenger.getPhoneNumber() != null && !passenger.getPhoneNumber().equalsIgnoreCase("") && !passenger.getPhoneNumber().equalsIgnoreCase("null") || passenger.getAge() != null && !passenger.getAge().equalsIgnoreCase("") && !passenger.getAge().equalsIgnoreCase("null") && !passenger.getAge().equalsIgnoreCase("0") || passenger.getGender() != null && !passenger.getGender().equalsIgnoreCase("") && !passenger.getGender().equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();
        // Uses the screen's physical horizontal dpi rather than its density bucket. With xdpi 320,
        // 10 dp gives 320 / 160 = 2.0 per dp, so 20 px. Math.round rounds to the nearest pixel.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
