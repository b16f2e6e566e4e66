/*
 * Builds the profile settings screen as a RecyclerView of cards, where the view type equals the
 * position: basic info (0), app language (1), bulletin notifications with spoken-language choice
 * (2), city preferences (3) and address (4). Cards read from and write to static copies of the
 * profile parts taken from the entity given to the constructor; text watchers and listeners update
 * those copies as the user types, and getAdapterValues copies them back into the entity. A card
 * starts read-only and switches to editable views when its edit icon is tapped, which also flags
 * the profile as edited through EditProfileInterface. Camera, gallery, city-picker and
 * account-picker screens are started for result on the context cast to an Activity, and their
 * results come back through this adapter's onActivityResult.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.AccountPicker;
import com.garmebex.in.activities.AddCityPreferencesActivity;
import com.garmebex.in.common.AppLanguageUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CityPreferences;
import com.garmebex.in.interfaces.EditProfileInterface;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.profile.AddressDetails;
import com.garmebex.in.retrofitentities.profile.BasicInfo;
import com.garmebex.in.retrofitentities.profile.LanguagePreferences;
import com.garmebex.in.retrofitentities.profile.ProfileSettingEntity;
import com.garmebex.in.retrofitentities.profile.UserCityPreference;
import in.garmebex.rylocation.preferences.LocationPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each card kind has its own holder subclass, and onBindViewHolder casts the holder back by
 * position, so the switch in onCreateViewHolder and the one in onBindViewHolder must keep the same
 * position-to-holder mapping.
 */
public class AdapterProfileSetting extends RecyclerView.Adapter<AdapterProfileSetting.ViewHolder> {
    /**
     * Common base type for every card holder, so one adapter type parameter can serve all five
     * card kinds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Preference file that stores the bulletin notification switch under
     * "show_message_notification".
     */
    SharedPreferences sharedPreferences;
    /**
     * These profile parts are static, so every instance of this adapter shares them and each
     * constructor call replaces them; the text watchers write into them directly, so no separate
     * save step copies edits out of the views.
     */
    static BasicInfo basicInfo;
    static List<UserCityPreference> userCityPreferences;
    static AddressDetails addressDetails;
    static LanguagePreferences languagePreferences;
    static ProfileSettingEntity profileSettingEntity;
    ImageView civDP;
    private Activity activity;
    private Context _context;
    private int no_of_cards;
    /**
     * pos and pos2 (0 and 2) are the basic-info and bulletin card positions that
     * notifyItemChangedNew refreshes after a language switch.
     */
    private int pos = 0;
    private int pos1 = 0 + 1;
    private int pos2 = 0 + 1 + 1;
    private int pos3 = 0 + 1 + 1 + 1;
    private int pos4 = 0 + 1 + 1 + 1 + 1;
    private int pos5 = 0 + 1 + 1 + 1 + 1 + 1;
    EditProfileInterface editProfileInterface;
    /**
     * State names keyed by id, loaded from the local database; getStateDataAdapter sorts it by
     * name before building a spinner list from it.
     */
    HashMap<Integer, String> statesMap;


    /**
     * The entity must already hold a user profile, because every static part is read from
     * getUserProfile() here and the cards dereference them without null checks, except the city
     * list.
     */
    public AdapterProfileSetting(Activity activity, Context context, int no_of_cards,
                                 EditProfileInterface editProfileInterface, ProfileSettingEntity profileSettingEntity) {
        this.activity = activity;
        this._context = context;
        this.no_of_cards = no_of_cards;
        this.editProfileInterface = editProfileInterface;
        this.profileSettingEntity = profileSettingEntity;

        // Each part is taken by reference from the entity, so edits made through these static
        // fields also show in the entity; getAdapterValues sets them back explicitly anyway.
        basicInfo = this.profileSettingEntity.getUserProfile().getBasicInfo();
        userCityPreferences = this.profileSettingEntity.getUserProfile().getUserCityPreferences();
        languagePreferences = this.profileSettingEntity.getUserProfile().getLanguagePreferences();
        addressDetails = this.profileSettingEntity.getUserProfile().getAddressDetails();
        // Named private preference file, separate from the default preferences that hold the app
        // language flag read in setRyLanuageHolder.
        sharedPreferences = _context.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE);
        DBAdapter db = new DBAdapter(context);
        // Reads the state map once per adapter, so later database changes are not seen until a new
        // adapter is built.
        statesMap = db.getStatesMap();
        userCityDeletedPreferences = new ArrayList<>();
    }

    /**
     * Cities the user removed while editing; they are collected here so getAdapterValues can still
     * return them, flagged deleted, alongside the kept and newly added cities.
     */
    static List<UserCityPreference> userCityDeletedPreferences;
    @Override
    public int getItemViewType(int position) {
        return position;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = activity.getLayoutInflater();
        ViewHolder viewHolder = null;
        View view;
        // Only view types 0 through 4 have a layout; any other type leaves viewHolder null.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.profile_basic_info_card, parent, false);
                civDP = view.findViewById(R.id.civDP);
                viewHolder = new BasicInfoHolder(view, new NameEditTextListener(), new EmailEditTextListener(), new PhoneEditTextListener());
                break;
            case 1:
                view = mInflater.inflate(R.layout.language_change_options, parent, false);
                viewHolder = new RYLanuageHolder(view);
                break;
            case 2:
                view = mInflater.inflate(R.layout.profile_ry_bulletin_card, parent, false);
                viewHolder = new RYBulletinHolder(view, new LanguageSpinnerChangeListener());
                break;
            case 3:
                view = mInflater.inflate(R.layout.profile_city_preference_card, parent, false);
                viewHolder = new CityPrefereceHolder(view);
                break;
            case 4:
                view = mInflater.inflate(R.layout.profile_address_card, parent, false);
                viewHolder = new AddressHolder(view, new AddressLine1EditTextListener(), new AddressLine2EditTextListener(), new PincodeEditTextListener(), new CityEditTextListener(), new StateEditTextListener());
                break;

            default:
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (position) {
            case 0:
                BasicInfoHolder cardHolder = (BasicInfoHolder) holder;
                setBasicInfoValues(cardHolder, position);
                break;
            case 1:
                RYLanuageHolder ryLanuageHolder = (RYLanuageHolder) holder;
                setRyLanuageHolder(ryLanuageHolder, position);
                break;
            case 2:
                RYBulletinHolder ryBulletinHolder = (RYBulletinHolder) holder;
                setRYBulletinDetails(ryBulletinHolder, position);
                break;
            case 3:
                CityPrefereceHolder cityPrefereceHolder = (CityPrefereceHolder) holder;
                setCityPrefereceDetails(cityPrefereceHolder, position);
                break;
            case 4:
                AddressHolder addressHolder = (AddressHolder) holder;
                setAddressDetails(addressHolder, position);
                break;
            default:
                break;


        }

    }

    /**
     * Shows the basic info in read-only or editable form depending on the profile's flag, and
     * wires the edit icon to switch to editable form.
     */
    public void setBasicInfoValues(final BasicInfoHolder basicInfoHolder, final int position) {
            showBasicInfo(basicInfoHolder, position);

            // Tapping edit sets the profile flag first, so later rebinds of this card keep showing
            // the editable views instead of falling back to read-only.
            basicInfoHolder.ivBasicInfoEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileSettingEntity.getUserProfile().setBasicEdittable(true);
                    editProfileInterface.setProfileEdited(true);
                    basicInfoHolder.ivBasicInfoEdit.setVisibility(View.GONE);
                    showEditableBasicInfo(basicInfoHolder, position);
                }
            }
        );

    }



    /**
     * The click listener is attached before the views are chosen, and the profile flag decides the
     * form, so a rebind after editing started keeps the edit fields visible.
     */
    public void setAddressDetails(final AddressHolder addressHolder, final int position) {
        addressHolder.ivAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addressHolder.ivAddressEdit.setVisibility(View.GONE);
                profileSettingEntity.getUserProfile().setAddressEdittable(true);
                editProfileInterface.setProfileEdited(true);
                showEditableAddressDetail(addressHolder, position);
            }
        });

        // The flag lives on the profile, not the holder, so the editable state survives recycling
        // and notifyDataSetChanged.
        if (profileSettingEntity.getUserProfile().isAddressEdittable()) {
            showEditableAddressDetail(addressHolder, position);
        } else {
            showAddressDetail(addressHolder, position);
        }
    }


    /**
     * The switch position encodes the language: checked means English and unchecked means Hindi,
     * matching the "isLanguageHindi" flag in the default preferences, which defaults to false so
     * English is the default.
     */
    public void setRyLanuageHolder(final RYLanuageHolder ryLanuageHolder, int position) {


        // The bold label marks the active language; the state is set here before the listener
        // below is attached for this bind.
        if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("isLanguageHindi", false)) {
            ryLanuageHolder.switchNotification.setChecked(false);
            ryLanuageHolder.textHindi.setTypeface(null, Typeface.BOLD);
            ryLanuageHolder.textEnglish.setTypeface(null, Typeface.NORMAL);
        } else {
            ryLanuageHolder.switchNotification.setChecked(true);
            ryLanuageHolder.textHindi.setTypeface(null, Typeface.NORMAL);
            ryLanuageHolder.textEnglish.setTypeface(null, Typeface.BOLD);
        }

        // On a toggle, the app language is changed through AppLanguageUtility with the code "hi"
        // or "en", the labels are re-bolded and the basic-info and bulletin cards are refreshed so
        // their resource texts reload in the new language.
        ryLanuageHolder.switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (!isChecked) {
                    AppLanguageUtility appLanguageUtility = new AppLanguageUtility(_context);
                    appLanguageUtility.setAppLanguage("hi");
                    ryLanuageHolder.textHindi.setTypeface(null, Typeface.BOLD);
                    ryLanuageHolder.textEnglish.setTypeface(null, Typeface.NORMAL);
                    notifyItemChangedNew();

                } else {
                    AppLanguageUtility appLanguageUtility = new AppLanguageUtility(_context);
                    appLanguageUtility.setAppLanguage("en");
                    ryLanuageHolder.textHindi.setTypeface(null, Typeface.NORMAL);
                    ryLanuageHolder.textEnglish.setTypeface(null, Typeface.BOLD);
                    notifyItemChangedNew();

                }

            }
        });

    }


    /**
     * Fills the bulletin card: the notification switch reflects the stored preference and each
     * toggle logs an event, shows a toast, stores the new value and reloads the alert label text.
     */
    public void setRYBulletinDetails(final RYBulletinHolder ryBulletinHolder, int position) {

        ryBulletinHolder.mLanguageSpinnerChangeListener.updatePosition(position);
        // A missing preference counts as on, so a fresh install shows the switch checked.
        ryBulletinHolder.switchNotification.setChecked(sharedPreferences.getBoolean("show_message_notification", true));

        ryBulletinHolder.switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Marks the profile as edited on every toggle, even though the value itself is
                // saved to preferences right away.
                editProfileInterface.setProfileEdited(true);

                if (!isChecked) {
                    QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "Ry_Bulletin_Toggle_Button_Off", new JSONObject());
                    Toast.makeText(_context, _context.getResources().getString(R.string.missing_out_msg), Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("show_message_notification", false);
                    // commit writes synchronously, so the new value is on disk before the label is
                    // reloaded.
                    editor.commit();
                    convertTextRy(ryBulletinHolder);

                } else {
                    QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "Ry_Bulletin_Toggle_Button_On", new JSONObject());
                    Toast.makeText(_context, _context.getResources().getString(R.string.smart_choise_msg), Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("show_message_notification", true);
                    editor.commit();
                    convertTextRy(ryBulletinHolder);

                }

            }


        });


    }

    /**
     * Re-reads the alert label from resources so it uses the current locale after a language
     * change.
     */
    public void convertTextRy(RYBulletinHolder holder){
        holder.tvReceiveAlert.setText(_context.getResources().getString(R.string.str_receive_alert_notifications));

    }

    /**
     * Binds the city card and wires its edit icon to set the profile flag and rebuild the card in
     * editable form.
     */
    private void setCityPrefereceDetails(final CityPrefereceHolder cityPrefereceHolder, final int position) {
        showCityEdittedOrNot(cityPrefereceHolder, position);
        cityPrefereceHolder.ivCityPreferenceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cityPrefereceHolder.ivCityPreferenceEdit.setVisibility(View.GONE);
                profileSettingEntity.getUserProfile().setCityPrefEdittable(true);
                showCityEdittedOrNot(cityPrefereceHolder, position);
            }
        });


    }

    /**
     * Rebuilds the city rows from userCityPreferences each time it runs; in editable form each row
     * gets a remove icon and an add-more row opens the city picker, while in read-only form rows
     * only show names. A null list leaves the rows as they were.
     */
    private void showCityEdittedOrNot(CityPrefereceHolder holder, int position) {
        if (profileSettingEntity.getUserProfile().isCityPrefEdittable()) {
            editProfileInterface.setProfileEdited(true);
            holder.ivCityPreferenceEdit.setVisibility(View.GONE);

            if (userCityPreferences != null) {
                // At most five cities can be held: with 5 or more the add-more row is hidden, e.g.
                // 4 cities keep it visible and a fifth hides it on the next bind.
                if (userCityPreferences.size() >= 5) {
                    holder.llAddMore.setVisibility(View.GONE);
                } else {
                    holder.llAddMore.setVisibility(View.VISIBLE);
                    holder.llAddMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editProfileInterface.setProfileEdited(true);
                            Intent intent = new Intent(_context, AddCityPreferencesActivity.class);
                            ((Activity)_context).startActivityForResult(intent, 3);
                        }
                    });
                }

                // Clearing first stops rows from piling up, since each bind inflates a fresh row
                // per city.
                holder.llCity.removeAllViews();
                for (int i = 0; i <userCityPreferences.size(); i++) {
                    View view = LayoutInflater.from(_context).inflate(R.layout.row_city_preference, holder.llCity, false);
                    holder.llCity.addView(view);
                    tvCity = view.findViewById(R.id.tvCity);
                    ivRemove = view.findViewById(R.id.ivRemove);

                    tvCity.setText(userCityPreferences.get(i).getCityName());
                    ivRemove.setVisibility(View.VISIBLE);

                    // A final copy of the index is needed for the anonymous listener to capture
                    // it.
                    final int finalI = i;
                    ivRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editProfileInterface.setProfileEdited(true);
                            userCityPreferences.get(finalI).setIsDeleted(true);
                            userCityPreferences.get(finalI).setIsAdded(false);
                            // The removed city is flagged deleted and not added, then kept in
                            // userCityDeletedPreferences so getAdapterValues can report it, before
                            // being dropped from the visible list.
                            userCityDeletedPreferences.add(userCityPreferences.get(finalI));
                            userCityPreferences.remove(finalI);    //referece of finalI in Anonymous Class(onClick)

                            // A full refresh rebinds this card, which rebuilds every row and its
                            // remove listener from the shortened list.
                            notifyDataSetChanged();

                        }
                    });

                }

            }


        } else {

            // Read-only form: the add-more row visibility follows the same five-city limit, but it
            // gets no click listener here and rows get no remove action.
            if (userCityPreferences != null) {
                if (userCityPreferences.size() >= 5) {
                    holder.llAddMore.setVisibility(View.GONE);
                } else {
                    holder.llAddMore.setVisibility(View.VISIBLE);
                }

                holder.llCity.removeAllViews();
                for (int i = 0; i < userCityPreferences.size(); i++) {
                    View view = LayoutInflater.from(_context).inflate(R.layout.row_city_preference, holder.llCity, false);
                    holder.llCity.addView(view);

                    tvCity = view.findViewById(R.id.tvCity);
                    ivRemove = view.findViewById(R.id.ivRemove);
                    tvCity.setText(userCityPreferences.get(i).getCityName());


                }
            }
        }
    }


    /**
     * Row views found while building city rows; they are reassigned for each row, so they only
     * point at the last row built.
     */
    TextView tvCity;
    ImageView ivRemove;

    /**
     * Read-only form hides the edit fields and shows text views with stored values or prompt
     * strings; if the profile is already editable it goes straight to showEditableBasicInfo
     * instead.
     */
    public void showBasicInfo(BasicInfoHolder holder, final int position) {
        if (!profileSettingEntity.getUserProfile().isBasicEdittable()) {

            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvEmailId.setVisibility(View.VISIBLE);
            holder.tvMobileNumber.setVisibility(View.VISIBLE);
            holder.etName.setVisibility(View.GONE);
            holder.etEmailId.setVisibility(View.GONE);
            holder.etMobileNumber.setVisibility(View.GONE);

            // A name that is null, blank, or the literal text "null" is treated as missing and
            // replaced by the enter-name prompt.
            if (basicInfo.getUserName() != null && !basicInfo.getUserName().trim().equals("") && !basicInfo.getUserName().equals("null")) {
                holder.tvName.setText(basicInfo.getUserName());
            } else {
                holder.tvName.setText(_context.getResources().getString(R.string.str_enter_name));
            }


            // Emails containing "@garmebex.user" or "null" count as missing and show a prompt.
            // The text view is enabled only while prompting.
            if (basicInfo.getEmail() == null || basicInfo.getEmail().contains("@garmebex.user")
                    || basicInfo.getEmail().contains("null")) {
                holder.tvEmailId.setText(_context.getResources().getString(R.string.str_enter_email));
                holder.tvEmailId.setEnabled(true);

            } else if (basicInfo.getEmail() != null && !basicInfo.getEmail().equals("")) {
                holder.tvEmailId.setText(basicInfo.getEmail());
                holder.tvEmailId.setEnabled(false);
            } else {
                holder.tvEmailId.setText(_context.getResources().getString(R.string.str_enter_email));
                holder.tvEmailId.setEnabled(true);
            }

            // Verified number wins only when both present and flagged verified; otherwise an
            // unverified number is shown; the country code is hidden only when neither number
            // exists.
            if (basicInfo.getVerifiedMobileNumber() != null&&basicInfo.getMobileNumberVerfied()) {
                holder.tvMobileNumber.setText(basicInfo.getVerifiedMobileNumber());
                holder.tvCountryCode.setVisibility(View.VISIBLE);
            } else if(basicInfo.getUnverifiedMobileMumber()!=null){
                holder.tvMobileNumber.setText(basicInfo.getUnverifiedMobileMumber());
                holder.tvCountryCode.setVisibility(View.VISIBLE);
            }else {
                holder.tvCountryCode.setVisibility(View.GONE);
                holder.tvMobileNumber.setText(_context.getResources().getString(R.string.str_enter_phnumber));
            }


            // Image values containing "https:" are loaded as URLs through Glide; anything else is
            // tried as Base64 image data, and if decoding yields no bitmap the photo view keeps
            // its current image.
            if (basicInfo.getUserImage() != null && basicInfo.getUserImage().contains("https:")) {
                Glide.with(_context).load(basicInfo.getUserImage()).into(civDP);
            } else if (basicInfo.getUserImage() != null && getImageBitmap(basicInfo.getUserImage()) != null) {
                civDP.setImageBitmap(getImageBitmap(basicInfo.getUserImage()));
            }


        } else {

            showEditableBasicInfo(holder, position);
        }


    }

    /**
     * Editable form: name and unverified phone become edit fields, the email stays read-only once
     * a real address is stored, and the photo becomes tappable to replace it.
     */
    public void showEditableBasicInfo(final BasicInfoHolder holder, final int position) {

        holder.tvName.setVisibility(View.GONE);
        holder.tvEmailId.setVisibility(View.VISIBLE);

        // Stored in fields so onActivityResult can swap the email views after the account picker
        // returns with request code 11.
        etEmail = holder.etEmailId;
        tvEmail = holder.tvEmailId;

        // The email field does not take typed input as its main path: tapping it opens the account
        // chooser limited to "com.google" accounts.
        holder.etEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show user account list
                Intent googlePicker =
                        AccountPicker.newChooseAccountIntent(
                                null, null, new String[]{"com.google"}, false, null, null, null, null);
                ((Activity)_context).startActivityForResult(googlePicker, 11);

            }
        });

        // Focus triggers the same click, so moving into the field from the keyboard also opens the
        // account chooser.
        holder.etEmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.performClick();
                }
            }
        });


        // The email watcher is positioned below only when the email field is shown.
        holder.mNameEditTextListener.updatePosition(position);
        holder.mPhoneEditTextListener.updatePosition(position);
        holder.etName.setVisibility(View.VISIBLE);

        holder.etEmailId.setVisibility(View.GONE);


        // A verified number stays read-only; without one the phone edit field appears, prefilled
        // with any unverified number.
        if (basicInfo.getVerifiedMobileNumber() == null || !basicInfo.getMobileNumberVerfied()) {
            holder.tvMobileNumber.setVisibility(View.GONE);
            holder.etMobileNumber.setVisibility(View.VISIBLE);
            if (basicInfo.getUnverifiedMobileMumber() != null) {
                holder.etMobileNumber.setText(basicInfo.getUnverifiedMobileMumber());
            }

        } else {
            holder.tvMobileNumber.setVisibility(View.VISIBLE);
            holder.etMobileNumber.setVisibility(View.GONE);
        }

        if (basicInfo.getUserName() != null && !basicInfo.getUserName().trim().equals("") && !basicInfo.getUserName().equals("null")) {
            holder.etName.setText(basicInfo.getUserName());
        } else {
            holder.etName.setHint(_context.getResources().getString(R.string.str_enter_name));
        }

        // Same missing-email test as the read-only card: such emails get the edit field with a
        // hint, a real address is shown as fixed text, and an empty or blank one also gets the
        // edit field.
        if (basicInfo.getEmail() == null || basicInfo.getEmail().contains("@garmebex.user")
                || basicInfo.getEmail().contains("null")) {
            holder.etEmailId.setVisibility(View.VISIBLE);
            holder.mEmailEditTextListener.updatePosition(position);
            holder.tvEmailId.setVisibility(View.GONE);
            holder.etEmailId.setHint(_context.getResources().getString(R.string.str_enter_email));


        } else if (basicInfo.getEmail() != null && !basicInfo.getEmail().trim().equals("")) {
            holder.etEmailId.setVisibility(View.GONE);
            holder.tvEmailId.setVisibility(View.VISIBLE);
            holder.tvEmailId.setText(basicInfo.getEmail());

        } else {
            holder.etEmailId.setVisibility(View.VISIBLE);
            holder.mEmailEditTextListener.updatePosition(position);
            holder.tvEmailId.setVisibility(View.GONE);
            holder.etEmailId.setHint(_context.getResources().getString(R.string.str_enter_email));
        }

        // Same URL-or-Base64 choice as in showBasicInfo, repeated because this method can run
        // without showBasicInfo having drawn the photo first.
        if (basicInfo.getUserImage() != null && basicInfo.getUserImage().contains("https:")) {
            Glide.with(_context).load(basicInfo.getUserImage()).into(civDP);
        } else if (basicInfo.getUserImage() != null && getImageBitmap(basicInfo.getUserImage()) != null) {
            civDP.setImageBitmap(getImageBitmap(basicInfo.getUserImage()));
        }


        // Below Android M the user picks camera or gallery from a dialog; from M on the camera is
        // launched directly with request code 1.
        civDP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    selectImage();

                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity)_context).startActivityForResult(intent, 1);
                }
            }

        });
    }

    /**
     * Shows a three-item dialog; the choice is matched by label text, so camera starts request 1,
     * gallery starts request 2 and Cancel just closes the dialog.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_context);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity)_context).startActivityForResult(intent, 1);

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity)_context).startActivityForResult(intent, 2);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Compresses the bitmap to PNG and, if it is under 2048 KiB, shows it and stores it
     * Base64-encoded in basicInfo as the user image; larger images show a toast and leave the
     * stored image unchanged. Any exception also leaves it unchanged.
     */
    private void bitmapToByteArray(Bitmap bitmap) {

        String encodedImageOfUser = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 does not shrink the result.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // Integer division gives whole KiB: 3,000,000 bytes gives 2929, which is at least
                // 2048 and rejected, while 1,500,000 bytes gives 1464 and is accepted.
                long imgSize = byteArray.length / 1024;
                if (imgSize >= 2048) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.str_image_large), Toast.LENGTH_LONG).show();
                } else {
                    civDP.setImageBitmap(bitmap);
                    encodedImageOfUser = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
                }

            } catch (Exception e) {
            }
        }
        // Only a successful encode overwrites the stored image, so a null bitmap or a rejected
        // size keeps the previous value.
        if (encodedImageOfUser != null) {
            basicInfo.setUserImage(encodedImageOfUser);
        }

    }


    /**
     * Turns a Base64 string back into a bitmap; invalid Base64 throws and is swallowed, and data
     * that is not an image makes decodeByteArray return null, so callers get null in both cases.
     */
    private Bitmap getImageBitmap(String encodedImageOfUser) {

        Bitmap bitmap = null;

        if (encodedImageOfUser != null) {
            try {

                byte[] decode = Base64.decode(encodedImageOfUser, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

            } catch (Exception ignored) {
            }
        }

        return bitmap;

    }

    /**
     * Handles results for the request codes this adapter starts: 1 camera thumbnail, 2 gallery
     * pick, 3 added city and 11 chosen account. For code 11, value carries the selected email, and
     * data is read for the account name.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String value) {

        Bitmap myIcon;

        // The camera's small preview bitmap arrives under the "data" extra.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            myIcon = (Bitmap) data.getExtras().get("data");
            bitmapToByteArray(myIcon);

        } else if (requestCode == 2 && data != null) {

            // The gallery result is a content URI; its file path is looked up through the
            // MediaStore DATA column and the file is decoded from that path.
            Uri tempUri = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = _context.getContentResolver().query(tempUri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; the cursor is closed whether or not a row was
                    // found.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    bitmapToByteArray(bitmap);
                }
                cursor.close();
            }


        } else if (requestCode == 3) {

            // The picker returns a serializable city under "addedCity"; it is wrapped as a new
            // preference flagged added and not deleted.
            if (data != null) {
                CityPreferences addedCityPreferences = (CityPreferences) data.getSerializableExtra("addedCity");
                UserCityPreference userCityPreference = new UserCityPreference();
                userCityPreference.setCityId(addedCityPreferences.cityId);
                userCityPreference.setCityName(addedCityPreferences.cityName);
                userCityPreference.setIsAdded(true);
                userCityPreference.setIsDeleted(false);
                userCityPreference.setStateId(addedCityPreferences.stateId);
                // Appended to the shared list and the whole adapter refreshed, so the city card
                // rebuilds with the new row and the five-city check runs again.
                userCityPreferences.add(userCityPreference);
                notifyDataSetChanged();

            }


        }else if(requestCode==11 && value!=null){
            // The email is stored even when empty, but only a non-empty one is also saved as the
            // application's account name and in location preferences.
            basicInfo.setEmail(value);

            if(!value.equalsIgnoreCase("")){
                MainApplication application = (MainApplication) _context.getApplicationContext().getApplicationContext();
                // "authAccount" is the extra key Android's account manager uses for the chosen
                // account name.
                application.setAccountName(data.getStringExtra("authAccount"));
                LocationPreferences preferences = new LocationPreferences(_context);
                preferences.saveString("userEmail", value);
            }

            // Switches the card to fixed text showing the chosen email, using the views saved by
            // showEditableBasicInfo.
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(value);
            etEmail.setVisibility(View.GONE);
        }

    }

    /**
     * Read-only address: text views show each stored field or its prompt string when the field is
     * null or empty.
     */
    public void showAddressDetail(AddressHolder holder, final int position) {

        holder.tvAddressLine1.setVisibility(View.VISIBLE);
        holder.tvAddressLine2.setVisibility(View.VISIBLE);
        holder.tvPinCode.setVisibility(View.VISIBLE);
        holder.tvTownCity.setVisibility(View.VISIBLE);
        holder.tvState.setVisibility(View.VISIBLE);
        holder.etAddressLine1.setVisibility(View.GONE);
        holder.etAddressLine2.setVisibility(View.GONE);
        holder.etPinCode.setVisibility(View.GONE);
        holder.etTownCity.setVisibility(View.GONE);
        holder.etState.setVisibility(View.GONE);


        if (addressDetails.getAddress1() != null && !addressDetails.getAddress1().equals("")) {
            holder.tvAddressLine1.setText(addressDetails.getAddress1());
        } else {
            holder.tvAddressLine1.setText(_context.getResources().getString(R.string.str_add_line));
        }
        if (addressDetails.getAddress2() != null && !addressDetails.getAddress2().equals("")) {
            holder.tvAddressLine2.setText(addressDetails.getAddress2());
        } else {
            holder.tvAddressLine2.setText(_context.getResources().getString(R.string.str_add_line_two));
        }

        // Appending an empty string turns the pin code into a string without changing it.
        if (addressDetails.getPinCode() != null && !addressDetails.getPinCode().equals("")) {
            holder.tvPinCode.setText(addressDetails.getPinCode() + "");
        } else {
            holder.tvPinCode.setText(_context.getResources().getString(R.string.str_pin));
        }

        if (addressDetails.getCityName() != null && !addressDetails.getCityName().equals("")) {
            holder.tvTownCity.setText(addressDetails.getCityName());
        } else {
            holder.tvTownCity.setText(_context.getResources().getString(R.string.str_town_city));
        }

        if (addressDetails.getStateName() != null && !addressDetails.getStateName().equals("")) {
            holder.tvState.setText(addressDetails.getStateName());
        } else {
            holder.tvState.setText(_context.getResources().getString(R.string.str_state));
        }


    }

    /**
     * Editable address: each edit field gets the stored value, or a hint when the value is null or
     * empty; setting text also fires the field's watcher, which writes the same value back to
     * addressDetails.
     */
    public void showEditableAddressDetail(AddressHolder holder, final int position) {

        holder.tvAddressLine1.setVisibility(View.GONE);
        holder.tvAddressLine2.setVisibility(View.GONE);
        holder.tvPinCode.setVisibility(View.GONE);
        holder.tvTownCity.setVisibility(View.GONE);
        holder.tvState.setVisibility(View.GONE);

        holder.etAddressLine1.setVisibility(View.VISIBLE);
        holder.etAddressLine2.setVisibility(View.VISIBLE);
        holder.etPinCode.setVisibility(View.VISIBLE);
        holder.etTownCity.setVisibility(View.VISIBLE);
        holder.etState.setVisibility(View.VISIBLE);

        // Records the bound position in each watcher; the watchers themselves write straight into
        // the shared addressDetails.
        holder.mAddressLine1EditTextListener.updatePosition(position);
        holder.mAddressLine2EditTextListener.updatePosition(position);
        holder.mPincodeEditTextListener.updatePosition(position);
        holder.mCityEditTextListener.updatePosition(position);
        holder.mStateEditTextListener.updatePosition(position);

        if (addressDetails.getAddress1() != null && !addressDetails.getAddress1().equals("")) {
            holder.etAddressLine1.setText(addressDetails.getAddress1());
        } else {
            holder.etAddressLine1.setHint(_context.getResources().getString(R.string.str_add_line));
        }
        if (addressDetails.getAddress2() != null && !addressDetails.getAddress2().equals("")) {
            holder.etAddressLine2.setText(addressDetails.getAddress2());
        } else {
            holder.etAddressLine2.setHint(_context.getResources().getString(R.string.str_add_line_two));
        }


        if (addressDetails.getPinCode() != null && !addressDetails.getPinCode().equals("")) {
            holder.etPinCode.setText(addressDetails.getPinCode() + "");
        } else {
            holder.etPinCode.setHint(_context.getResources().getString(R.string.str_pin));
        }

        if (addressDetails.getCityName() != null && !addressDetails.getCityName().equals("")) {
            holder.etTownCity.setText(addressDetails.getCityName());
        } else {
            holder.etTownCity.setHint(_context.getResources().getString(R.string.str_town_city));
        }

        if (addressDetails.getStateName() != null && !addressDetails.getStateName().equals("")) {
            holder.etState.setText(addressDetails.getStateName());
        } else {
            holder.etState.setHint(_context.getResources().getString(R.string.str_state));
        }




    }

    @Override
    public int getItemCount() {
        return no_of_cards;
    }

    /**
     * Holds the basic-info views and the three watchers created with it; the watchers are attached
     * once here, so they stay attached across rebinds.
     */
    public class BasicInfoHolder extends ViewHolder {

        public NameEditTextListener mNameEditTextListener;
        public EmailEditTextListener mEmailEditTextListener;
        public PhoneEditTextListener mPhoneEditTextListener;
        private TextView tvName;
        private TextView tvEmailId;
        private TextView tvMobileNumber;
        private TextView tvCountryCode;
        private ImageView ivBasicInfoEdit;
        private EditText etName;
        private EditText etEmailId;
        private EditText etMobileNumber;


        public BasicInfoHolder(View view, NameEditTextListener nameEditTextListener,
                               EmailEditTextListener emailEditTextListener,
                               PhoneEditTextListener phoneEditTextListener) {
            super(view);

            this.mNameEditTextListener = nameEditTextListener;
            this.mEmailEditTextListener = emailEditTextListener;
            this.mPhoneEditTextListener = phoneEditTextListener;
            ivBasicInfoEdit = view.findViewById(R.id.ivBasicInfoEdit);
            tvName = view.findViewById(R.id.tvName);
            tvEmailId = view.findViewById(R.id.tvEmailId);
            tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
            tvCountryCode = view.findViewById(R.id.tvCountryCode);
            etName = view.findViewById(R.id.etName);
            // Watchers are attached when the holder is built, so any setText on these fields from
            // then on updates basicInfo.
            etName.addTextChangedListener(mNameEditTextListener);
            etEmailId = view.findViewById(R.id.etEmailId);
            etEmailId.addTextChangedListener(mEmailEditTextListener);
            etMobileNumber = view.findViewById(R.id.etMobileNumber);
            etMobileNumber.addTextChangedListener(mPhoneEditTextListener);


        }
    }


    /**
     * Holds the city card's edit icon, the container for city rows and the add-more row.
     */
    public class CityPrefereceHolder extends ViewHolder {

        private ImageView ivCityPreferenceEdit;
        private LinearLayout llCity;
        private LinearLayout llAddMore;


        public CityPrefereceHolder(View view) {
            super(view);
            llCity = view.findViewById(R.id.llCity);
            llAddMore = view.findViewById(R.id.llAddMore);
            ivCityPreferenceEdit = view.findViewById(R.id.ivCityPreferenceEdit);


        }
    }

    /**
     * Holds the bulletin switch and the spoken-language spinner, whose list and starting selection
     * are set when the holder is built rather than on bind.
     */
    public class RYBulletinHolder extends ViewHolder {

        TextView tvReceiveAlert;
        private SwitchCompat switchNotification;
        private Spinner spLanguage;
        LanguageSpinnerChangeListener mLanguageSpinnerChangeListener;

        public RYBulletinHolder(View view, LanguageSpinnerChangeListener languageSpinnerChangeListener) {
            super(view);
            tvReceiveAlert = view.findViewById(R.id.tvReceiveAlert);
            this.mLanguageSpinnerChangeListener = languageSpinnerChangeListener;

            switchNotification = view.findViewById(R.id.switchNotification);
            spLanguage = (Spinner) view.findViewById(R.id.spLanguage);
            // The spinner lists the profile's user language names, while the selection test below
            // compares against the parallel language type list, so both lists must share order.
            spLanguage.setAdapter(getLanguageDataAdapter());
            // Selects the index whose language type equals the stored preference; if several
            // match, the last one wins, and with no match the spinner stays on its first item.
            for (int j = 0; j < profileSettingEntity.getUserProfile().getLanguageTypeList().size(); j++) {
                if (languagePreferences.getLanguage() != null && profileSettingEntity.getUserProfile().getLanguageTypeList().get(j).equals((languagePreferences.getLanguage()))) {
                    spLanguage.setSelection(j);
                }
            }

            // Attached after setSelection; the listener ignores its first callback, which comes
            // from the spinner's initial layout.
            spLanguage.setOnItemSelectedListener(mLanguageSpinnerChangeListener);

        }

    }


    /**
     * Holds the language switch and its two labels.
     */
    public class RYLanuageHolder extends ViewHolder {

        private SwitchCompat switchNotification;
        private TextView textHindi;
        private TextView textEnglish;


        public RYLanuageHolder(View view) {
            super(view);
            switchNotification = view.findViewById(R.id.switchNotification);
            // The Hindi label is looked up by the id tvBasicInfo in this layout.
            textHindi =view.findViewById(R.id.tvBasicInfo);
            textEnglish =view.findViewById(R.id.tvEnglish);

        }

    }


    /**
     * Holds the address card's paired read-only and editable views plus one watcher per field,
     * each attached once in the constructor.
     */
    public class AddressHolder extends ViewHolder {

        private ImageView ivAddressEdit;
        AddressLine1EditTextListener mAddressLine1EditTextListener;
        AddressLine2EditTextListener mAddressLine2EditTextListener;
        PincodeEditTextListener mPincodeEditTextListener;
        CityEditTextListener mCityEditTextListener;
        StateEditTextListener mStateEditTextListener;

        private TextView tvAddressLine1;
        private TextView tvAddressLine2;
        private TextView tvPinCode;
        private TextView tvTownCity;
        private TextView tvState;

        private EditText etAddressLine1;
        private EditText etAddressLine2;
        private EditText etPinCode;
        private EditText etTownCity;
        private EditText etState;


        public AddressHolder(View view,
                             AddressLine1EditTextListener mAddressLine1EditTextListener,
                             AddressLine2EditTextListener mAddressLine2EditTextListener,
                             PincodeEditTextListener mPincodeEditTextListener,
                             CityEditTextListener mCityEditTextListener,
                             StateEditTextListener mStateEditTextListener) {
            super(view);
            this.mAddressLine1EditTextListener = mAddressLine1EditTextListener;
            this.mAddressLine2EditTextListener = mAddressLine2EditTextListener;
            this.mPincodeEditTextListener = mPincodeEditTextListener;
            this.mCityEditTextListener = mCityEditTextListener;
            this.mStateEditTextListener = mStateEditTextListener;

            ivAddressEdit = (ImageView) view.findViewById(R.id.ivAddressEdit);
            tvAddressLine1 = view.findViewById(R.id.tvAddressLine1);
            tvAddressLine2 = view.findViewById(R.id.tvAddressLine2);
            tvPinCode = view.findViewById(R.id.tvPinCode);
            tvTownCity = view.findViewById(R.id.tvTownCity);
            tvState = view.findViewById(R.id.tvState);


            etAddressLine1 = view.findViewById(R.id.etAddressLine1);
            etAddressLine2 = view.findViewById(R.id.etAddressLine2);
            etPinCode = view.findViewById(R.id.etPinCode);
            etTownCity = view.findViewById(R.id.etTownCity);
            etState = (EditText) view.findViewById(R.id.etState);


            etAddressLine1.addTextChangedListener(this.mAddressLine1EditTextListener);
            etAddressLine2.addTextChangedListener(this.mAddressLine2EditTextListener);
            etPinCode.addTextChangedListener(this.mPincodeEditTextListener);
            etTownCity.addTextChangedListener(this.mCityEditTextListener);
            etState.addTextChangedListener(this.mStateEditTextListener);

        }

    }

    /**
     * Applies a spinner choice to the app: stores the language name, type and converted name in
     * shared preferences and updates languagePreferences, all taken from the same index of three
     * parallel lists.
     */
    private class LanguageSpinnerChangeListener implements AdapterView.OnItemSelectedListener {

        /**
         * Starts false for each new holder, so each spinner instance skips exactly one callback.
         */
        private int positionVal;
        private boolean initialSelectionDone;

        public LanguageSpinnerChangeListener() {
        }

        public void updatePosition(int position) {

            positionVal = position;

        }

        /**
         * Index i is used on three lists, so each list must be at least as long as the spinner's
         * list.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            // The first callback comes from the spinner's initial layout, not from the user.
            if (!initialSelectionDone) {
                initialSelectionDone = true;
                return;
            }
            editProfileInterface.setProfileEdited(true);
            SharedPreferenceManager.setUserLanguage(_context, profileSettingEntity.getUserProfile().getUserLanguageList().get(i));
            SharedPreferenceManager.setLanguageType(_context, profileSettingEntity.getUserProfile().getLanguageTypeList().get(i));
            SharedPreferenceManager.setConvertedName(_context,
                    profileSettingEntity.getUserProfile().getLanguageConvertedNameList().get(i));
            languagePreferences.setLanguage(profileSettingEntity.getUserProfile().getLanguageTypeList().get(i));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }


    /**
     * Copies the name field into basicInfo on every change, so partial input is stored too.
     */
    private class NameEditTextListener implements TextWatcher {
        private int position;

        public NameEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs on programmatic setText as well as typing.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            basicInfo.setUserName(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Copies the email field into basicInfo as it changes; onActivityResult can also overwrite the
     * same field with the chosen account email.
     */
    private class EmailEditTextListener implements TextWatcher {
        private int position;

        public EmailEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            basicInfo.setEmail(charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Writes typed digits to the unverified number, never to the verified one.
     */
    private class PhoneEditTextListener implements TextWatcher {
        private int position;

        public PhoneEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            basicInfo.setUnverifiedMobileMumber(charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Mirrors the first address line into addressDetails on each change.
     */
    private class AddressLine1EditTextListener implements TextWatcher {
        private int position;

        public AddressLine1EditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            addressDetails.setAddress1(charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Mirrors the second address line into addressDetails on each change.
     */
    private class AddressLine2EditTextListener implements TextWatcher {
        private int position;

        public AddressLine2EditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            addressDetails.setAddress2(charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Stores the pin code as the raw typed string, with no length or digit check.
     */
    private class PincodeEditTextListener implements TextWatcher {
        private int position;

        public PincodeEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            addressDetails.setPinCode(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Mirrors the town or city field into addressDetails.
     */
    private class CityEditTextListener implements TextWatcher {
        private int position;

        public CityEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            addressDetails.setCityName(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Sets the state name by looking up the selected spinner item in statesMap.
     */
    private class StateSpinnerChangeListener implements AdapterView.OnItemSelectedListener {

        private int positionVal;

        public StateSpinnerChangeListener() {
        }

        public void updatePosition(int position) {

            positionVal = position;
        }

        /**
         * statesMap is keyed by Integer, so the lookup key is whatever object the spinner returns
         * as its selected item.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            addressDetails.setStateName(statesMap.get(adapterView.getSelectedItem()));

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Mirrors the free-text state field into addressDetails.
     */
    private class StateEditTextListener implements TextWatcher {
        private int position;

        public StateEditTextListener() {
        }

        public void updatePosition(int position) {

            this.position = position;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            addressDetails.setStateName(charSequence.toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Returns a map ordered by value, e.g. {1:"Goa", 2:"Assam"} comes back iterating Assam then
     * Goa; null values would make compareTo throw.
     */
    private HashMap<Integer, String> sortByComparator(HashMap<Integer, String> unsortMap) {

        // Convert Map to List
        List<Map.Entry<Integer, String>> list =
                new LinkedList<Map.Entry<Integer, String>>(unsortMap.entrySet());

        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(Map.Entry<Integer, String> o1,
                               Map.Entry<Integer, String> o2) {
                // Comparison uses String.compareTo, so ordering is by character code and uppercase
                // sorts before lowercase.
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // Convert sorted map back to a Map
        Map<Integer, String> sortedMap = new LinkedHashMap<Integer, String>();
        for (Map.Entry<Integer, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        // The cast holds because LinkedHashMap extends HashMap, and the linked map keeps the
        // sorted order on iteration.
        return (HashMap<Integer, String>) sortedMap;
    }

    /**
     * Builds a spinner adapter of state names in name order.
     */
    private ArrayAdapter<String> getStateDataAdapter() {

        // Sorting replaces statesMap itself, so its values iterate in name order afterwards.
        if (statesMap != null && statesMap.size() > 0) {
            statesMap = sortByComparator(statesMap);
        }
        // Only the names go into the list; ids are not kept alongside, so a selected name maps
        // back only by value.
        ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new ArrayList<String>(statesMap.values()));
        stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return stateDataAdapter;
    }

    /**
     * Spinner adapter over the profile's user language names, shown in list order.
     */
    private ArrayAdapter<String> getLanguageDataAdapter() {


        ArrayAdapter<String> languageDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, profileSettingEntity.getUserProfile().getUserLanguageList());
        languageDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return languageDataAdapter;
    }

    /**
     * Spinner adapter with two fixed entries, "Novice" and "Expert".
     */
    private ArrayAdapter<String> getCityExpertDataAdapter() {

        List<String> expertList = new ArrayList<>();
        expertList.add("Novice");
        expertList.add("Expert");
        ArrayAdapter<String> cityExpertDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, expertList);
        cityExpertDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return cityExpertDataAdapter;
    }

    /**
     * Call before saving: writes the static basic info, address and language parts into the
     * entity, then merges deleted cities back into the city list so the result carries added, kept
     * and deleted entries.
     */
    public ProfileSettingEntity getAdapterValues() {
        profileSettingEntity.getUserProfile().setBasicInfo(basicInfo);
        profileSettingEntity.getUserProfile().setAddressDetails(addressDetails);
        profileSettingEntity.getUserProfile().setLanguagePreferences(languagePreferences);

        // The deleted entries are appended back so the returned list holds both the kept or added
        // cities and the ones flagged deleted. Entries already present are not appended again.
        if(userCityDeletedPreferences!=null && userCityDeletedPreferences.size()>0){
            for(int i=0;i<userCityDeletedPreferences.size();i++){
                if(!userCityPreferences.contains(userCityDeletedPreferences.get(i))){
                    userCityPreferences.add(userCityDeletedPreferences.get(i));
                }
            }
        }
        // The city list set here is the same shared list the city card shows, so deleted entries
        // appended above also become part of that list.
        profileSettingEntity.getUserProfile().setUserCityPreferences(userCityPreferences);
        return profileSettingEntity;
    }


    /**
     * Set by showEditableBasicInfo; onActivityResult for code 11 reads them, so that method must
     * have run on the basic-info card before an account is chosen.
     */
    EditText etEmail;
    TextView tvEmail;

    /**
     * Refreshes the basic-info and bulletin cards so their texts reload after a language change;
     * any exception from the refresh calls is swallowed.
     */
    public void notifyItemChangedNew() {
        try {
            notifyItemChanged(pos);
            notifyItemChanged(pos2);

        } catch (Exception e) {

        }

    }

}
