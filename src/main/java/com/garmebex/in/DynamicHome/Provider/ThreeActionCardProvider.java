/*
 * Binds a home-screen card entity to a layout with a header block and three tappable actions. Taps
 * go to deep links, a clipboard copy, an SMS inbox lookup, a coach-position screen or a
 * coach-layout image. initLayout picks the layout and captures the context; bindView looks up the
 * views into fields and hands off to bindEntity, which sets texts, colors, icons and click
 * listeners from the entity. The listeners read the entity captured at bind time plus the shared
 * context, progressDialog and routes fields, so a view rebound to a new entity gets fresh
 * listeners. Several paths cast the context to Activity, so the card must be hosted by an
 * Activity.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.NewFullImageShowActivity;
import com.garmebex.in.activities.SeatMapActivity;
import com.garmebex.in.activities.CoachPositionActivity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.AddTripFromInbox;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Card provider whose views are held in fields, so each bind overwrites the previous references;
 * the last bound view is the one the helper methods act on.
 */
public class ThreeActionCardProvider extends BaseCardProvider {
    /**
     * Set once in initLayout and used by every listener and helper; it must be an Activity for the
     * casts in the SMS, row inflation and snackbar paths.
     */
    private Context context;
    private TextView pnrText,chartStatusText,coachPositionText,seatLayoutText,copyPnrText,smsText;
    private LinearLayout statusLayout;
    /**
     * Created in showProgressDialog and dismissed by the SMS listener on both the found and the
     * not-found outcome.
     */
    ProgressDialog progressDialog;
    /**
     * Passed as a Serializable extra by openCoachPosition, so the runtime list object must be
     * serializable for that cast to succeed.
     */
    List<TrainRoute> routes;
    /**
     * Replaced with a fresh one-element list each time the ALLOW button requests the SMS
     * permission.
     */
    List<String> permissions = new ArrayList<>();

    private CardView pnrCard;

    /**
     * Chooses the card layout and caches the context before any bind happens, since bindEntity and
     * every listener rely on context being set.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.three_action_card_layout);
        context = getContext();
    }



    /**
     * Runs on each bind: it logs a viewed event tagged with the entity's class name, resolves
     * every view into its field, and only then calls bindEntity, which dereferences those fields.
     */
    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // getData must hold a HomeCardEntity; any other CardData fails this cast.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.track(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());


        pnrCard = findView(view, R.id.card_pnr_status, CardView.class);
        copyPnrText = findView(view, R.id.tvCopyPnr, FontTextView.class);
        pnrText = findView(view, R.id.tvPnrNo, FontTextView.class);
        chartStatusText = findView(view, R.id.tv_chart_status, FontTextView.class);
        smsText = findView(view, R.id.tvIrctcSms, FontTextView.class);
        coachPositionText = findView(view, R.id.pastcoachpostion, FontTextView.class);
        seatLayoutText = findView(view, R.id.tvSeatlout, FontTextView.class);
        statusLayout = findView(view, R.id.ll_pnr_status, LinearLayout.class);

        bindEntity(entity);

    }

    /**
     * Fills the card from the entity and wires five click listeners. Each text view is shown only
     * when its source string is non-empty and hidden otherwise, so empty fields collapse instead
     * of leaving blank space.
     */
    public void bindEntity(final HomeCardEntity entity) {


        // The whole card opens the entity's card action through the deep-link handler; with an
        // empty action the tap is only ignored, not logged.
        pnrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(entity.getCardAction())) {
                    AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "Card");

                    Intent i = new Intent(context, DeepLinkingHandler.class);
                    i.setData(Uri.parse(entity.getCardAction()));
                    context.startActivity(i);
                }
            }
        });


        try {
            // getPackageDetailData is expected to be a JSON array of strings, one row per element.
            // A parse or inflation error is only logged, and the rest of the card still binds.
            // Clearing first stops a rebind of a recycled view from stacking the previous entity's
            // rows on top of the new ones.
            statusLayout.removeAllViews();
            JSONArray array = new JSONArray(entity.getPackageDetailData());
            if (array != null && array.length() > 0) {
                statusLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < array.length(); i++) {
                    // Rows are inflated against statusLayout without attaching, so its layout
                    // params apply, and then added one at a time; getting the inflater needs the
                    // context to be an Activity.
                    View rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_textview_item, statusLayout, false);
                    TextView message = (TextView) rowView.findViewById(R.id.textview);
                    statusLayout.addView(rowView);
                    message.setText(array.getString(i));
                }
            } else {
                statusLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The subtitle shown here is also the exact text the copy action puts on the clipboard.
        if (TextUtils.isEmpty(entity.getSubTitle())) {
            pnrText.setVisibility(View.GONE);
        } else {
            pnrText.setVisibility(View.VISIBLE);
            pnrText.setText(entity.getSubTitle());
        }

        if (TextUtils.isEmpty(entity.getDescription())) {
            chartStatusText.setVisibility(View.GONE);
        } else {
            chartStatusText.setVisibility(View.VISIBLE);
            chartStatusText.setText(entity.getDescription());
        }

        if (TextUtils.isEmpty(entity.getDescriptionOne())) {
            copyPnrText.setVisibility(View.GONE);
        } else {
            copyPnrText.setVisibility(View.VISIBLE);
            copyPnrText.setText(entity.getDescriptionOne());
        }

        if (TextUtils.isEmpty(entity.getAction1Text())) {
            smsText.setVisibility(View.GONE);
        } else {
            smsText.setVisibility(View.VISIBLE);
            smsText.setText(entity.getAction1Text());
        }

        if (TextUtils.isEmpty(entity.getAction2Text())) {
            coachPositionText.setVisibility(View.GONE);
        } else {
            coachPositionText.setVisibility(View.VISIBLE);
            coachPositionText.setText(entity.getAction2Text());
        }

        if (TextUtils.isEmpty(entity.getAction3Text())) {
            seatLayoutText.setVisibility(View.GONE);
        } else {
            seatLayoutText.setVisibility(View.VISIBLE);
            seatLayoutText.setText(entity.getAction3Text());
        }


        //pnr and train info
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            // Colors are applied only when given; otherwise the view keeps whatever color it
            // already has, which on a recycled view may be the previous entity's. Color.parseColor
            // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
            // anything else, and nothing here catches it, so the rest of the bind would not run.
            pnrText.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if (entity.getDescriptionColor() != null && !entity.getDescriptionColor().equalsIgnoreCase("")) {

            chartStatusText.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }

        if (entity.getDescription1Color() != null && !entity.getDescription1Color().equalsIgnoreCase("")) {
            copyPnrText.setTextColor(Color.parseColor(entity.getDescription1Color().toString()));
        }

        //action text colors
        if (entity.getAction1Color() != null && !entity.getAction1Color().equalsIgnoreCase("")) {
            smsText.setTextColor(Color.parseColor(entity.getAction1Color().toString()));
        }

        if (entity.getAction2Color() != null && !entity.getAction2Color().equalsIgnoreCase("")) {
            coachPositionText.setTextColor(Color.parseColor(entity.getAction2Color().toString()));
        }

        if (entity.getAction3Color() != null && !entity.getAction3Color().equalsIgnoreCase("")) {
            seatLayoutText.setTextColor(Color.parseColor(entity.getAction3Color().toString()));
        }


        //action icons
        if (!TextUtils.isEmpty(entity.getImageOne())) {
            // Icons go in the top slot, above the label, after DrawableResolver maps the name to a
            // resource id. With no name, whatever top icon the view already had stays in place.
            smsText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResolver.getDrawableId(getContext(), entity.getImageOne()), 0, 0);
        }

        if (!TextUtils.isEmpty(entity.getImageTwo())) {
            coachPositionText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResolver.getDrawableId(getContext(), entity.getImageTwo()), 0, 0);
        }

        if (!TextUtils.isEmpty(entity.getImageThree())) {
            seatLayoutText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResolver.getDrawableId(getContext(), entity.getImageThree()), 0, 0);
        }

        // Each compound drawable is tinted to color_black_54 with SRC_IN, which keeps the icon's
        // shape and replaces its color. mutate() gives this drawable its own state first; without
        // it the filter could spread to other drawables loaded from the same resource. The loop
        // covers all four slots, including icons set by the layout itself.
        for (Drawable drawable : smsText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();

                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }

        for (Drawable drawable : coachPositionText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();

                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }
        for (Drawable drawable : seatLayoutText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();

                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }


        // Action 1: a link containing "sms" anywhere triggers an inbox search for the text after
        // the first "=". For example, "sms?pnr=1234567890" gives "1234567890"; with no "=",
        // indexOf returns -1, so the whole link is searched. Any other non-empty link goes to the
        // deep-link handler.
        smsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", entity.getAction1Text());
                if(entity.getAction1Dplink()!=null && entity.getAction1Dplink().contains("sms")){
                    String pnrNumber = entity.getAction1Dplink().substring(entity.getAction1Dplink().indexOf("=") + 1);
                    // Only READ_SMS is checked. If it is missing, the tap asks for it and stops
                    // there, so the user must tap again after granting.
                    int inbox = android.support.v4.content.ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_SMS);
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (inbox != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                    }
                    if (!listPermissionsNeeded.isEmpty()) {
                        // Once the stored flag marks the permission as permanently denied, the
                        // system prompt no longer appears, so the custom dialog pointing to app
                        // settings is shown instead. Both request sites use code 205, which is the
                        // code the host Activity's onRequestPermissionsResult receives.
                        if (new TinyDB(context).getBoolean("smsPermanentlyDenied")) {
                            requestSmsPermission();
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(),listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),205 );
                        }
                    }else {
                        // The progress dialog is shown before readMessage, which runs on this same
                        // thread; both outcomes below dismiss it before showing anything else.
                        showProgressDialog((Activity) context);
                        AnalyticsTracker.track(context, "PNR Personalised Card", "clicked", entity.getAction1Text());
                        AddTripFromInbox<HashMap<String, String>> smsReader = new AddTripFromInbox<HashMap<String, String>>(context);
                        Object message = smsReader.readMessage(pnrNumber);
                        // A null result and a map whose trimmed body equals the message_not_found
                        // string lead to the same alert naming the searched number; only a real
                        // message opens the detail dialog.
                        if (message != null) {
                            progressDialog.dismiss();
                            if (((HashMap<String, String>) message).get("body").trim().equals(context.getResources().getString(R.string.message_not_found))) {
                                CommonUtils.showAlert((Activity) context,
                                        context.getResources().getString(R.string.sms_not_found),
                                        context.getResources().getString(R.string.pnr_not_find) + " " + pnrNumber + " " + context.getResources().getString(R.string.sms_inbox),
                                        context.getResources().getString(R.string.dismiss_local_train)
                                );
                            } else {
                                showMessageDialog(context, (HashMap) message);
                            }



                        } else {
                            progressDialog.dismiss();
                            CommonUtils.showAlert((Activity) context,
                                    context.getResources().getString(R.string.sms_not_found),
                                    context.getResources().getString(R.string.pnr_not_find) + " " + pnrNumber + " " + context.getResources().getString(R.string.sms_inbox),
                                    context.getResources().getString(R.string.dismiss_local_train)
                            );
                        }
                    }
                }
                else {

                    if (entity.getAction1Dplink() != null && !entity.getAction1Dplink().equalsIgnoreCase("")) {
                            Intent i = new Intent(context, DeepLinkingHandler.class);
                            i.setData(Uri.parse(entity.getAction1Dplink()));
                            context.startActivity(i);


                    }
                }

            }
        });

        // Action 2: a link containing "coach_position" opens the coach-position screen for the
        // text after the first "=". Any other non-null link, an empty one included, is passed to
        // the deep-link handler.
        coachPositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", entity.getAction2Text());

                if(entity.getAction2Dplink()!=null && entity.getAction2Dplink().contains("coach_position")){
                    String trainNum = entity.getAction2Dplink().substring(entity.getAction2Dplink().indexOf("=") + 1);

                    openCoachPosition(trainNum);
                }
                else if (entity.getAction2Dplink() != null) {
                    Intent i = new Intent(context, DeepLinkingHandler.class);
                    i.setData(Uri.parse(entity.getAction2Dplink()));
                    context.startActivity(i);
                }


            }
        });

        // Copy action: a deeplink1 of "copy pnr", in any letter case, copies the subtitle as plain
        // text and confirms with a short toast. Any other non-empty value is opened as a deep
        // link. The analytics label is the text currently displayed on the view.
        copyPnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "clicked", copyPnrText.getText().toString());

                if (!TextUtils.isEmpty(entity.getDeeplink1())) {
                    if (entity.getDeeplink1().equalsIgnoreCase("copy pnr")) {
                        ClipData myClip = ClipData.newPlainText("text", entity.getSubTitle());
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClipboard.setPrimaryClip(myClip);
                        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.pnr_copied), Toast.LENGTH_SHORT).show();

                    }
                    else {
                        Intent i = new Intent(context, DeepLinkingHandler.class);
                        i.setData(Uri.parse(entity.getDeeplink1()));
                        context.startActivity(i);
                    }
                }
            }
        });

        // Action 3: a link containing "seat_layout" shows the coach-layout image for the class
        // code after the first "="; other non-null links go to the deep-link handler.
        seatLayoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", entity.getAction3Text());
                if(entity.getAction3Dplink()!=null && entity.getAction3Dplink().contains("seat_layout")){
                    String trainClass = entity.getAction3Dplink().substring(entity.getAction3Dplink().indexOf("=") + 1);
                    showCoachImage(trainClass);
                }
                else if (entity.getAction3Dplink() != null) {
                    Intent i = new Intent(context, DeepLinkingHandler.class);
                    i.setData(Uri.parse(entity.getAction3Dplink()));
                    context.startActivity(i);
                }


            }
        });

    }

    /**
     * Maps a class code, compared ignoring case, to a heading and an image URL, then opens the
     * full-image screen with them as the image_url and text_class extras. A URL saved in TinyDB
     * under the same code wins over the built-in default; a missing or empty entry falls back to
     * the default. An unrecognised code is treated as sleeper, so "XY" shows the SL image and
     * heading. A null code opens the seat map screen instead.
     */
    public void showCoachImage(String trainClass) {
        String shareUrl,header;
        if (trainClass != null) {
            TinyDB tinyDB = new TinyDB(context);
            if (trainClass.equalsIgnoreCase("GR")) {
                header = "Garib Rath";
                shareUrl = tinyDB.getString("GR") != null && !tinyDB.getString("GR").equals("") ? tinyDB.getString("GR") : "http://images.example/wisdoms/original/GaribRath.jpg";
            } else if (trainClass.equalsIgnoreCase("DD")) {
                header = "Double Decker";
                shareUrl = tinyDB.getString("DD") != null && !tinyDB.getString("DD").equals("") ? tinyDB.getString("DD") : "http://images.example/wisdoms/original/double_decker.jpg";
            } else if (trainClass.equalsIgnoreCase("SL")) {
                header = "Sleeper";
                shareUrl = tinyDB.getString("SL") != null && !tinyDB.getString("SL").equals("") ? tinyDB.getString("SL") : "http://images.example/wisdoms/original/SleeperClass.jpg";
            } else if (trainClass.equalsIgnoreCase("3A")) {
                header = "3 Tier Sleeper";
                shareUrl = tinyDB.getString("3A") != null && !tinyDB.getString("3A").equals("") ? tinyDB.getString("3A") : "http://images.example/wisdoms/original/3A-SleeperClass.jpg";
            } else if (trainClass.equalsIgnoreCase("2A")) {
                header = "2 Tier Sleeper";
                shareUrl = tinyDB.getString("2A") != null && !tinyDB.getString("2A").equals("") ? tinyDB.getString("2A") : "http://images.example/wisdoms/original/2A-2TierSleeper.jpg";
            } else if (trainClass.equalsIgnoreCase("1A")) {
                header = "1 Tier Sleeper";
                shareUrl = tinyDB.getString("1A") != null && !tinyDB.getString("1A").equals("") ? tinyDB.getString("1A") : "http://images.example/wisdoms/original/1A-1AC-Sleeper.jpg";
            } else if (trainClass.equalsIgnoreCase("EC")) {
                header = "EC Shatabdi";
                shareUrl = tinyDB.getString("EC") != null && !tinyDB.getString("EC").equals("") ? tinyDB.getString("EC") : "http://images.example/wisdoms/original/EC-Shatabdi.jpg";
            } else if (trainClass.equalsIgnoreCase("CC")) {
                header = "CC Shatabdi";
                shareUrl = tinyDB.getString("CC") != null && !tinyDB.getString("CC").equals("") ? tinyDB.getString("CC") : "http://images.example/wisdoms/original/CC-Shatabdi.jpg";
            } else if (trainClass.equalsIgnoreCase("2S")) {
                shareUrl = tinyDB.getString("2S") != null && !tinyDB.getString("2S").equals("") ? tinyDB.getString("2S") : "http://images.example/wisdoms/original/2S-SeatingClass.jpg";
                header = "Second Sitting";
            } else if (trainClass.equalsIgnoreCase("FC")) {
                header = "First Class";
                shareUrl = tinyDB.getString("FC") != null && !tinyDB.getString("FC").equals("") ? tinyDB.getString("FC") : "http://images.example/wisdoms/original/FC-FirstClass.jpg";
            } else {
                header = "Sleeper";
                shareUrl = tinyDB.getString("SL") != null && !tinyDB.getString("SL").equals("") ? tinyDB.getString("SL") : "http://images.example/wisdoms/original/SleeperClass.jpg";

            }

            // Any double quote in the chosen URL becomes a space before the URL is passed on.
            shareUrl = shareUrl.replace("\"", " ");
            Bundle b = new Bundle();
            Intent i = new Intent(context, NewFullImageShowActivity.class);
            if (shareUrl != null) {
                b.putString("image_url", shareUrl);
            }
            if (header != null) {
                b.putString("text_class", header);
            }
            i.putExtras(b);
            context.startActivity(i);


        } else {

            Intent i = new Intent(context, SeatMapActivity.class);
            context.startActivity(i);

        }


    }

    /**
     * Opens the coach-position screen with the train number and the routes list as extras when the
     * network is available. Offline, it shows a red snackbar and starts nothing. It logs its own
     * click event in addition to the one the action-2 listener already sent.
     */
    public void openCoachPosition(String trainCode) {

        AnalyticsTracker.track(context,"PNR Personalised Card", "clicked", "SeatInfoCard(Coach position)");

        //if network is available
        if (CommonUtils.isNetworkAvailable(context)) {
            Bundle b = new Bundle();
            Intent i = new Intent(context, CoachPositionActivity.class);
            b.putString("trainNum", trainCode);
            b.putSerializable("RoutList", (Serializable) routes);
            i.putExtras(b);
            context.startActivity(i);
        }//if network is not available
        else {
            SnackbarUtils.showSnackbar((Activity) context, context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
        }
    }


    /**
     * Builds a new indeterminate spinner on each call and stores it in progressDialog, replacing
     * any earlier reference. It cannot be dismissed by the back key or an outside tap, so the
     * caller must dismiss it itself.
     */
    public void showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }



    /**
     * Shows one SMS in a plain dialog: the map's number becomes the title, its body and date fill
     * the two text views, and the close button cancels the dialog. The window is set to full
     * width, with height wrapped to the content, before it is shown.
     */
    public void showMessageDialog(Context context, HashMap<String, String> message) {
        Dialog myDialog = new Dialog(context);
        myDialog.setTitle(message.get("number"));
        myDialog.setContentView(R.layout.dialog_layout_for_message_detail);
        TextView txtwMessage = (TextView) myDialog.findViewById(R.id.txw_message);
        TextView txtwDateText = (TextView) myDialog.findViewById(R.id.txtVw_date_text);
        Button closeButton = (Button) myDialog.findViewById(R.id.close_btn);
        txtwMessage.setText(message.get("body"));
        txtwDateText.setText(message.get("date"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });

        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.show();
    }
    /**
     * Builds an explanation dialog whose content depends on the stored smsPermanentlyDenied flag.
     * When the flag is set, it shows the steps layout with the turn-SMS-on text and a GO TO APP
     * INFO button. When clear, it shows an image and a welcome message with an ALLOW button that
     * requests READ_SMS with code 205. DENY only closes the dialog. The flag is read again on
     * click, so its value at the moment of the tap decides the action.
     */
    private void requestSmsPermission() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView;
        if (new TinyDB(context).getBoolean("smsPermanentlyDenied")) {
            customView = inflater.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView txtSetting = (TextView) customView.findViewById(R.id.txt_step_two);
            TextView txtStepOne = (TextView) customView.findViewById(R.id.txt_step_one);
            CommonUtils.styleText(context, txtStepOne, R.color.secondary_text, false, 0);
            txtSetting.setText(context.getResources().getString(R.string.turn_sms_on));
        }else {
            customView = inflater.inflate(R.layout.custom_dialog_layout, null);
            ImageView customImageView = (ImageView) customView.findViewById(com.airbnb.lottie.R.id.image);
            TextView message = (TextView) customView.findViewById(R.id.txt_explain);
            customImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.location_pop));
            message.setText(context.getString(R.string.welcome_msg));
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add trips automatically through SMS?");
        builder.setView(customView).setPositiveButton(new TinyDB(context).getBoolean("smsPermanentlyDenied") ? "GO TO APP INFO" : "ALLOW",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (new TinyDB(context).getBoolean("smsPermanentlyDenied")) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package-scheme URI carrying this app's package name points the
                            // details-settings screen at this app.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        } else {

                            permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.READ_SMS);
                            ActivityCompat.requestPermissions((Activity) getContext(), permissions.toArray(new String[permissions.size()]), 205);
                        }
                    }
                });
        builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
