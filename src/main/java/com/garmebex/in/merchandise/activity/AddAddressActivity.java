/*
 * Shipping-address form for merchandise orders. On create it prefills from an AddressDetails
 * passed in the intent extras under "addressDetails", or else from the shipping address stored as
 * JSON in shared preferences. The toolbar save item, when a network is available, runs a fixed
 * chain of field checks; the first failure shows a crouton, and if all pass an AddressRequest
 * holding one address and the user id is sent through MerchandiseApi. The outcome comes back as an
 * AddressSavedEvent or AddressErrorEvent on the EventBus. Both handlers hide the loader and keep
 * the entered address in preferences. The email field opens a Google account picker (request code
 * 20), whose result fills and locks the field.
 */
package com.garmebex.in.merchandise.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.events.AddressSavedEvent;
import com.garmebex.in.merchandise.events.AddressErrorEvent;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.callbacks.AddressCallback;
import com.garmebex.in.merchandise.entities.AddressDetails;
import com.garmebex.in.merchandise.entities.AddressRequest;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import in.garmebex.rylocation.preferences.LocationPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends AppCompatActivity {

    private EditText fullNameInput,mobileInput,pinCodeInput,address1Input,
            address2Input,landmarkInput,cityInput,stateInput,emailInput;
    private Button confirmButton;
    /**
     * Rebuilt on every successful validation, so each save sends only the current form contents.
     */
    private AddressRequest saveRequest;
    private CustomDialogForLoader loadingDialog;
    /**
     * Address being edited, from the extras or from preferences; null for a fresh form. Only its
     * id is carried into a new save.
     */
    private AddressDetails savedAddress;
    Context context;
    private List<AddressDetails> addressList;
    /**
     * Last address built by validateAndSave. The event handlers serialize it into preferences, so
     * it is assigned before the api call that leads to those events.
     */
    private AddressDetails newAddress;
    private NoNetworkErrorMessages networkErrorMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        context = this;
        setupToolbar();
        initViews();


        final Bundle b = getIntent().getExtras();

        // Extras win over the stored address. The preference branch is tried only when no non-null
        // "addressDetails" serializable was passed.
        if(b!=null && b.containsKey("addressDetails") && b.getSerializable("addressDetails") != null)
        {
            savedAddress = (AddressDetails) b.getSerializable("addressDetails");
            fillFields();
        }
        else if (SharedPreferenceManager.getShippingAddress(context)!=null &&
                !SharedPreferenceManager.getShippingAddress(context).equalsIgnoreCase("")) {

            // Any non-empty stored string is parsed as AddressDetails JSON and used to prefill the
            // form.
            savedAddress = new Gson().fromJson(SharedPreferenceManager.getShippingAddress(context),
                    AddressDetails.class);
            fillFields();
        }

        // Saving goes only through the toolbar menu's save item, not this button.
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * Requires savedAddress to be non-null, which both callers in onCreate ensure. Each field is
     * copied only when its value is non-null and non-empty, so empty values leave the EditText as
     * laid out.
     */
    private void fillFields() {

        if(savedAddress.getFullName()!=null && !savedAddress.getFullName().equals(""))
        {
            fullNameInput.setText(savedAddress.getFullName());
        }

        // The literal text "null" is also treated as no email. A prefilled email is disabled so it
        // cannot be edited.
        if(savedAddress.getEmail()!=null && !savedAddress.getEmail().equals("") &&
                !savedAddress.getEmail().equals("null"))
        {
            emailInput.setText(savedAddress.getEmail());
            emailInput.setEnabled(false);
        }

        if(savedAddress.getMobileNumber()!=null && !savedAddress.getMobileNumber().equals(""))
        {
            mobileInput.setText(savedAddress.getMobileNumber());
        }

        if(savedAddress.getFullName()!=null && !savedAddress.getFullName().equals(""))
        {
            fullNameInput.setText(savedAddress.getFullName());
        }

        if(savedAddress.getPinCode()!=null && !savedAddress.getPinCode().equals(""))
        {
            pinCodeInput.setText(savedAddress.getPinCode());
        }

        if(savedAddress.getAddress1()!=null && !savedAddress.getAddress1().equals(""))
        {
            address1Input.setText(savedAddress.getAddress1());
        }

        if(savedAddress.getAddress2()!=null && !savedAddress.getAddress2().equals(""))
        {
            address2Input.setText(savedAddress.getAddress2());
        }

        if(savedAddress.getLandMark()!=null && !savedAddress.getLandMark().equals(""))
        {
            landmarkInput.setText(savedAddress.getLandMark());
        }

        if(savedAddress.getCityName()!=null && !savedAddress.getCityName().equals(""))
        {
            cityInput.setText(savedAddress.getCityName());
        }

        if(savedAddress.getStateName()!=null && !savedAddress.getStateName().equals(""))
        {
            stateInput.setText(savedAddress.getStateName());
        }

    }

    private void validateAndSave()
    {
        if(fullNameInput.getText()!= null && !fullNameInput.getText().toString().trim().equals(""))
        {
            if(emailInput.getText()!= null && !emailInput.getText().toString().equals(""))
            {
                if (MerchandiseCartManager.isValidEmail((CharSequence) emailInput.getText().toString()))
                {
                    if(mobileInput.getText().toString() != null && !mobileInput.getText().toString().equals(""))
                    {
                        if(mobileInput.getText().length() == 10)
                        {
                            if(pinCodeInput.getText().toString() != null &&
                                    !pinCodeInput.getText().toString().equals(""))
                            {
                                if(MerchandiseCartManager.validatePinCode(pinCodeInput.getText().toString()))
                                {
                                    if(address1Input.getText().toString()!= null &&
                                            !address1Input.getText().toString().equals(""))
                                    {
                                        if(cityInput.getText().toString()!= null &&
                                                !cityInput.getText().toString().equals("") &&
                                                cityInput.getText().toString().matches("[a-zA-Z.? ]*"))
                                        {
                                            if(stateInput.getText().toString()!= null &&
                                                    !stateInput.getText().toString().equals("") &&
                                                    stateInput.getText().toString().matches("[a-zA-Z.? ]*"))
                                            {
                                                saveRequest = new AddressRequest();
                                                newAddress = new AddressDetails();

                                                // When editing, a non-zero id is copied so the
                                                // request refers to the existing address. A new
                                                // address keeps whatever id AddressDetails starts
                                                // with.
                                                if(savedAddress!=null) {
                                                    if (savedAddress.getId() != 0) {
                                                        newAddress.setId(savedAddress.getId());
                                                    }
                                                }

                                                newAddress.setFullName(fullNameInput.getText().toString());
                                                newAddress.setMobileNumber(mobileInput.getText().toString());
                                                newAddress.setPinCode(pinCodeInput.getText().toString());
                                                newAddress.setAddress1(address1Input.getText().toString());
                                                newAddress.setEmail(emailInput.getText().toString());

                                                if(address2Input.getText().toString()!= null &&
                                                        !address2Input.getText().toString().equals(""))
                                                {
                                                    newAddress.setAddress2(address2Input.getText().toString());
                                                }
                                                if(landmarkInput.getText().toString()!= null &&
                                                        !landmarkInput.getText().toString().equals(""))
                                                {
                                                    newAddress.setLandMark(landmarkInput.getText().toString());
                                                }

                                                newAddress.setCityName(cityInput.getText().toString());
                                                newAddress.setStateName(stateInput.getText().toString());

                                                // The request always carries a list with exactly
                                                // this one address.
                                                addressList = new ArrayList<>();
                                                addressList.add(newAddress);

                                                saveRequest.setUserId(SharedPreferenceManager.
                                                        getSharedPrefrenceUserId(AddAddressActivity.this));

                                                Gson gson = new Gson();
                                                saveRequest.setAddresses(addressList);
                                                DeBug.showLog("addressDetails", gson.toJson(saveRequest));

                                                // The loader is shown before the asynchronous call
                                                // and is hidden in either event handler.
                                                loadingDialog.show();
                                                // The user id is sent twice, in the request body and
                                                // as the "user_id" URL parameter.
                                                Map<String, String> urlParams = new HashMap<>();
                                                urlParams.put("user_id", SharedPreferenceManager.getSharedPrefrenceUserId(AddAddressActivity.this));
                                                // The callback holds no reference to this activity.
                                                // Results arrive only through EventBus, so they are
                                                // handled only while the activity is registered.
                                                new MerchandiseApi().saveAddress(AddAddressActivity.this, urlParams, saveRequest,
                                                        new AddressCallback());
                                            }
                                            else
                                            {
                                                {
                                                    CustomCrouton.make(AddAddressActivity.this,
                                                            getResources().getString(R.string.str_state_can_not_blank),
                                                            (R.color.dark_sky_blue));
                                                }
                                            }
                                        }
                                        else
                                        {
                                            CustomCrouton.make(AddAddressActivity.this,
                                                    getResources().getString(R.string.str_city_can_not_blank),
                                                    (R.color.dark_sky_blue));
                                        }
                                    }
                                    else
                                    {
                                        CustomCrouton.make(AddAddressActivity.this,
                                                getResources().getString(R.string.str_address1_can_not_blank),
                                                (R.color.dark_sky_blue));
                                    }
                                }
                                else
                                {
                                    CustomCrouton.make(AddAddressActivity.this,
                                            getResources().getString(R.string.str_pincode_can_not_less_than_ten),
                                            (R.color.dark_sky_blue));
                                }
                            }
                            else
                            {
                                CustomCrouton.make(AddAddressActivity.this,
                                        getResources().getString(R.string.str_pincode_can_not_blank),
                                        (R.color.dark_sky_blue));
                            }
                        }
                        else
                        {
                            CustomCrouton.make(AddAddressActivity.this,
                                    getResources().getString(R.string.str_mobile_number_can_not_less_than_ten),
                                    (R.color.dark_sky_blue));
                        }
                    }
                    else
                    {
                        CustomCrouton.make(AddAddressActivity.this,
                                getResources().getString(R.string.str_mobile_number_can_not_blank),
                                (R.color.dark_sky_blue));
                    }
                }
                else
                {
                    CustomCrouton.make(AddAddressActivity.this,
                            getResources().getString(R.string.str_invalid_email),
                            (R.color.dark_sky_blue));
                }
            }
            else
            {
                CustomCrouton.make(AddAddressActivity.this,
                        getResources().getString(R.string.str_email_can_not_blank),
                        (R.color.dark_sky_blue));
            }
        }
        else
        {
            CustomCrouton.make(AddAddressActivity.this,
                    getResources().getString(R.string.str_name_can_not_blank),
                    (R.color.dark_sky_blue));
        }
    }
    /**
     * The toolbar's up arrow acts like the system back button.
     */
    private void setupToolbar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_shipping_address));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView, because every view is looked up by id in the inflated layout.
     */
    private void initViews() {
        loadingDialog = new CustomDialogForLoader(this);
        fullNameInput = (EditText) findViewById(R.id.etFullName);
        emailInput = (EditText) findViewById(R.id.etEmailId);
        mobileInput = (EditText) findViewById(R.id.etMobileNumber);
        pinCodeInput = (EditText) findViewById(R.id.etPincode);
        address1Input = (EditText) findViewById(R.id.etAddressLine1);
        address2Input = (EditText) findViewById(R.id.etAddressLine2);
        landmarkInput = (EditText) findViewById(R.id.etLandmark);
        cityInput = (EditText) findViewById(R.id.etTownCity);
        stateInput = (EditText) findViewById(R.id.etState);
        confirmButton = (Button) findViewById(R.id.btnAddressConfirm);
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus by any means, such as tapping or moving focus from the keyboard,
                // triggers the click handler and so opens the account picker.
                if(hasFocus)
                {
                    emailInput.performClick();
                }
            }
        });

        emailInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the user pick a Google account as the e-mail address
                Intent accountManager = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                // Request code 20 must match the check in onActivityResult.
                startActivityForResult(accountManager, 20);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume (the account picker pauses this form) so that the save and
        // error events reach this activity; the matching unregister is in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration and unregistration are paired across onResume and onPause. Address events
        // are therefore handled only while the form is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Success stores newAddress as the shipping address JSON, opens AddressActivity and closes
     * this form. A failed result also stores the entered address, shows a toast and closes the
     * form. In both cases the address is kept locally, so reopening the form without extras
     * prefills it from preferences.
     */
    @Subscribe
    public void onEvent(AddressSavedEvent addressSavedEvent) {
        loadingDialog.hide();
        if (addressSavedEvent.getResult().isSuccess()) {
            String json = new Gson().toJson(newAddress, AddressDetails.class);
            SharedPreferenceManager.saveShippingAddress(context, json);
            startActivity(new Intent(context, AddressActivity.class));
            finish();
        } else {
            String json = new Gson().toJson(newAddress, AddressDetails.class);
            SharedPreferenceManager.saveShippingAddress(context, json);
            Toast.makeText(context, getResources().getString(R.string.address_save_failed_try_again), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Stores the entered address first, then picks the reaction by the message text, ignoring
     * case: "internet" shows the no-network dialog, "other" shows the loader's error dialog, and
     * any other text is shown as a long toast. The message must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    @Subscribe
    public void onEvent(AddressErrorEvent addressErrorEvent) {
        loadingDialog.hide();
        String json = new Gson().toJson(newAddress, AddressDetails.class);
        SharedPreferenceManager.saveShippingAddress(context, json);
        if(addressErrorEvent.getMessage().equalsIgnoreCase("internet"))
        {
            networkErrorMessages = new NoNetworkErrorMessages(context,false);
            networkErrorMessages.show();
        }
        else if(addressErrorEvent.getMessage().equalsIgnoreCase("other"))
        {
            if(loadingDialog!=null)
            {
                loadingDialog.showErrorForCancelActivity2(this);
            }
        }
        else {
            Toast.makeText(this, addressErrorEvent.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Inflates the save action and returns true so the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.address_save, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Without a network an alert is shown and no field is validated. In every case the
            // item is then passed on to the superclass.
            case R.id.save:
                if (CommonUtility.isNetworkAvailable(AddAddressActivity.this))
                {
                    validateAndSave();
                }
                else
                {
                    CommonUtility.simpleAlertDialog(AddAddressActivity.this,
                             getResources().getString(R.string.network_not_available),
                              getResources().getString(R.string.network_issue),
                             getResources().getString(R.string.ok));
                }
                break;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a completed pick under request code 20 is handled; a cancelled picker leaves the
        // email field unchanged. The chosen account name is written to the field (which is then
        // locked), to the application's user email and to LocationPreferences under "userEmail".
        if (requestCode == 20 && resultCode == RESULT_OK) {
            emailInput.setText(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            emailInput.setEnabled(false);
            ((MainApplication) getApplicationContext().getApplicationContext())
                    .setUserEmail(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            LocationPreferences preferences = new LocationPreferences(this);
            preferences.putString("userEmail",data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }

}
