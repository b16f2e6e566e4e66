/*
 * Shows the shipping address for the merchandise cart and, on confirmation, submits the cart and
 * passes the resulting invoice to PaymentActivity. onCreate sets up the toolbar and views, then
 * loadAddress gets an address from one of three places: a JSON address cached in shared
 * preferences, a server fetch by user id, or a user registration with the server followed by that
 * fetch. Server results reach the @Subscribe handlers through EventBus, and those handlers hide
 * the shared loader dialog. When the chosen address is missing, incomplete or has a pin code other
 * than the cart's, control moves to AddAddressActivity and this screen finishes. Otherwise
 * showAddress fills the views, and the confirm button calls saveCart.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.InsertUserCallback;
import com.garmebex.in.common.InsertUserResultReceiver;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.merchandise.events.AddressFetchErrorEvent;
import com.garmebex.in.merchandise.events.AddressFetchSuccessEvent;
import com.garmebex.in.merchandise.events.SaveCartErrorEvent;
import com.garmebex.in.merchandise.events.SaveCartSuccessEvent;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.callbacks.AddressFetchCallback;
import com.garmebex.in.merchandise.callbacks.SaveCartCallback;
import com.garmebex.in.merchandise.entities.AddressDetails;
import com.garmebex.in.merchandise.entities.CartRequest;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.GarmebexUser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import in.garmebex.rylocation.preferences.LocationPreferences;

public class AddressActivity extends AppCompatActivity implements InsertUserCallback {
    Context context;
    private Button confirmButton;
    TextView  titleView, addressView, editView;
    /**
     * The address being shown or passed on. It is set by loadAddress or the fetch success handler,
     * and read by showAddress, the edit click and the save-cart success handler.
     */
    private AddressDetails address;
    /**
     * One loader dialog shared by all network steps. It is shown before each request and hidden by
     * the matching callback or event handler.
     */
    private CustomDialogForLoader loader;
    private NoNetworkErrorMessages noNetworkMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity);
        context = AddressActivity.this;
        // Pairs with the unregister in onPause.
        EventBus.getDefault().register(this);
        setupToolbar();
       // initViews must run before loadAddress, because each loadAddress branch that contacts the
       // server calls loader.show() and the loader is created in initViews.
       initViews();
        loadAddress();



    }



    private void loadAddress() {
        // An empty string counts as no cached address, the same as null.
        if (SharedPreferenceManager.getShippingAddress(context) != null && !SharedPreferenceManager.getShippingAddress(context).equalsIgnoreCase("")) {
            address = new Gson().fromJson((SharedPreferenceManager.getShippingAddress(context)), AddressDetails.class);
            // The pin comparison ignores case, and a null saved pin code is treated as a mismatch.
            if(address.getPinCode() != null &&  address.getPinCode().equalsIgnoreCase(MerchandiseCartManager.getPinCode()))
            showAddress();
            else
            {
                // Saved address is for another pin code: start a new one with the cart's pin code
                Bundle bundle = new Bundle();
                // Only the street lines, city, state and landmark are blanked. Name, email and
                // mobile number stay, so AddAddressActivity opens with the contact details and the
                // cart's pin code filled in.
                address.setPinCode(MerchandiseCartManager.getPinCode());
                address.setAddress1("");
                address.setAddress2("");
                address.setCityName("");
                address.setLandMark("");

                address.setStateName("");
                address.setLandMark("");

                bundle.putSerializable("addressDetails", address);
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class).putExtras(bundle));
                // finish() takes this screen off the back stack, so going back from
                // AddAddressActivity skips it.
                finish();
            }
        } else  if (SharedPreferenceManager.getSharedPrefrenceUserId(this) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(this).equals("")) {
            // A logged-in user with no cached address: fetch the saved addresses. The AddressFetch
            // event handlers hide this loader.
            loader.show();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", SharedPreferenceManager.getSharedPrefrenceUserId(context));

            new MerchandiseApi().fetchAddresses(context, params, new AddressFetchCallback());

        } else {
            // No user id yet: register the app with the server first. onInsertUserCallCompletion
            // then does the address fetch, or hides the loader if registration gave no user.
            loader.show();
            CommonUtility.sendUserDetailsToServer(SharedPreferenceManager.getSharedPrefrenceAppId(this), AddressActivity.this, false, new InsertUserResultReceiver(null, this));
        }

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_shipping_address));
        // The toolbar's up arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        loader = new CustomDialogForLoader(this);

        titleView = (TextView) findViewById(R.id.tvAddressTitle);

        addressView = (TextView) findViewById(R.id.tvAddress);

        editView = (TextView) findViewById(R.id.tvEdit);

        confirmButton = (Button) findViewById(R.id.btnAddressConfirm);
        // Builds a CartRequest from the cart manager and the stored user data and submits it. The
        // SaveCart event handlers hide the loader and continue from there.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(AddressActivity.this,"Merchandise_Save_Cart","Purchase Cart Clicked"," Click");

                loader.show();
                CartRequest cartRequest = new CartRequest();
                cartRequest.setCartItems(MerchandiseCartManager.getCartItems());
                // The stored user id must be numeric text. Otherwise parseInt throws
                // NumberFormatException before the request is sent.
                cartRequest.setUserId(Integer.parseInt(SharedPreferenceManager.getSharedPrefrenceUserId(AddressActivity.this)));
                // If the total has a fraction, the cast drops it, so 499.75 is sent as 499.
                cartRequest.setTotalAmount((int) MerchandiseCartManager.getTotalAmount());

                cartRequest.setAppToken(SharedPreferenceManager.getSharedprefrenceAppToken(AddressActivity.this));
                JSONObject cart_request =new JSONObject();

                QGraphConfig.createEventOnQGraph(getApplicationContext(),"mercahndising_Add_cart",cart_request);

                new MerchandiseApi().saveCart(AddressActivity.this, cartRequest, new SaveCartCallback());
            }
        });
    }

    /**
     * Chooses one fetched address, then either shows it or sends the user to AddAddressActivity. A
     * null event or an empty address list goes straight to a blank AddAddressActivity.
     */
    @Subscribe
    public void onEvent(AddressFetchSuccessEvent addressFetchSuccessEvent) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Fetch_Address_Success","Fetched Address"," Callback");

        loader.hide();

        if(addressFetchSuccessEvent != null && addressFetchSuccessEvent.getAddresses() != null && addressFetchSuccessEvent.getAddresses().size() > 0) {

            // Prefer an address matching the cart's pin code, else fall back to the first one
            for(int i = 1; i < addressFetchSuccessEvent.getAddresses().size(); i++) {
                if(MerchandiseCartManager.getPinCode().equalsIgnoreCase(addressFetchSuccessEvent.getAddresses().get(i).getPinCode()))
                    address = addressFetchSuccessEvent.getAddresses().get(i);
            }

            if(address ==   null)
            address = addressFetchSuccessEvent.getAddresses().get(0);

            // Same pin check as in loadAddress. A match is shown; any other address is reused as a
            // template with the cart's pin code and cleared street fields.
            if(address.getPinCode() != null &&  address.getPinCode().equalsIgnoreCase(MerchandiseCartManager.getPinCode()))
                showAddress();
            else
            {
                Bundle bundle = new Bundle();
                address.setPinCode(MerchandiseCartManager.getPinCode());
                address.setAddress1("");
                address.setAddress2("");
                address.setCityName("");
                address.setLandMark("");

                address.setStateName("");
                address.setLandMark("");
                bundle.putSerializable("addressDetails", address);
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class).putExtras(bundle));
                finish();
            }

        } else {
            // No saved addresses: open AddAddressActivity with no extras.
            startActivity(new Intent(AddressActivity.this,AddAddressActivity.class));
            finish();
        }
    }


    /**
     * Login state decides first. With a stored user id, the user is sent to enter an address
     * whatever the error; the error text is only looked at when there is no user id.
     */
    @Subscribe
    public void onEvent(AddressFetchErrorEvent addressFetchErrorEvent) {
        loader.hide();
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Fetch_Address_Error",addressFetchErrorEvent.getError()," Callback");

        if (SharedPreferenceManager.getSharedPrefrenceUserId(this) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(this).equals("")) {
            startActivity(new Intent(AddressActivity.this,AddAddressActivity.class));
            finish();

        } else if (addressFetchErrorEvent.getError().equalsIgnoreCase("internet")) {
            noNetworkMessages = new NoNetworkErrorMessages(context, false);
            noNetworkMessages.show();

        }
        else if (addressFetchErrorEvent.getError().equalsIgnoreCase("other")) {
            if (loader != null)
                loader.showErrorForCancelActivity2(AddressActivity.this);
        }
        else {
            // Any error text other than "internet" and "other" is shown to the user as it is.
            Toast.makeText(AddressActivity.this, addressFetchErrorEvent.getError(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the address only when full name, first address line, city, state and pin code are all
     * non-empty. A partly filled address goes to AddAddressActivity to be completed, and a null
     * one opens it blank.
     */
    private void showAddress() {
        if (address != null) {

            if (address != null && address.getFullName() != null && !address.getFullName().equals("") && address.getAddress1()
                    != null && !address.getAddress1().equals("") && address.getCityName() != null && !address.getCityName().equals("")
                    && address.getStateName() != null && !address.getStateName().equals("") && address.getPinCode() != null &&
                    !address.getPinCode().equals("")) {

                titleView.setText(address.getFullName());

                // Null optional lines are left out, but an empty string still counts as present
                // and gives a blank line. For example, with address2 and landmark both null, "A",
                // "C", "S", "123456" shows as "A\nC, S 123456".
                if(address.getAddress2() != null && address.getLandMark() != null)
                addressView.setText(address.getAddress1() + " \n" + address.getAddress2()+ "\n" + address.getLandMark() + "\n" + address.getCityName() + ", " + address.getStateName() + " " + address.getPinCode());
                else if(address.getAddress2() != null && address.getLandMark() == null)
                    addressView.setText(address.getAddress1()+ "\n" + address.getAddress2() + "\n" + address.getCityName() + ", " + address.getStateName() +
                            " " + address.getPinCode());

                else if(address.getAddress2() == null && address.getLandMark() != null)
                    addressView.setText(address.getAddress1()  + "\n" + address.getLandMark() + "\n" + address.getCityName() + ", " + address.getStateName() + " " + address.getPinCode());

                else
                    addressView.setText(address.getAddress1()+ "\n" + address.getCityName() + ", " + address.getStateName() + " " + address.getPinCode());

                // The edit link is only set up once a complete address is shown. It reopens the
                // form with the current address and finishes this screen.
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addressDetails", address);
                        Intent editIntent = new Intent(AddressActivity.this, AddAddressActivity.class);
                        startActivity(editIntent.putExtras(bundle));
                        finish();
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressDetails", address);
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class).putExtras(bundle));
                finish();
            }
        } else {
            startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            finish();
        }
    }


    /**
     * Passes the saved cart to PaymentActivity. Invoice id, payment option ordinal and total come
     * from the response; adjusted amount and delivery are fixed at "0"; the customer's email and
     * mobile number come from the address shown.
     */
    @Subscribe
    public void onEvent(SaveCartSuccessEvent saveCartSuccessEvent){
        Log.v("MERCHANDISE","here too");
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Save_Cart_success","Added to Cart"," Callback");

        loader.hide();
        Intent intent = new Intent(AddressActivity.this, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("invoice_id", new Long(saveCartSuccessEvent.getResponse().getInvoiceId()));
        bundle.putInt("payment_options_ordinal", saveCartSuccessEvent.getResponse().getPaymentOptions().getOrdinal());
        bundle.putString("adjusted_amount", "0");
        bundle.putString("delivery","0");
        bundle.putString("total_amt", "" + saveCartSuccessEvent.getResponse().getTotalAmount());
        // Only the first loyalty entry is read, so the list needs at least one entry. Its wallet
        // and points values are added only when it allows points; otherwise PaymentActivity gets
        // none of these keys.
        if(saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).isPointsAllowed())
        {
            bundle.putBoolean("walletAllowed", saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).isWalletAllowed());
            bundle.putBoolean("pointsAllowed",saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).isPointsAllowed());
            bundle.putInt("points",saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).getPoints());
            bundle.putInt("point_redeem_amount",saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).getPointRedeemAmount());
            bundle.putString("message",saveCartSuccessEvent.getResponse().getLoyaltyInfoList().get(0).getMessage());
        }
        CustomerDetails customerDetails = new CustomerDetails();
        // The invoice id is also used as the customer id.
        customerDetails.setCust_id(new Long(saveCartSuccessEvent.getResponse().getInvoiceId()));
        customerDetails.setPassengerEmail(address.getEmail());
        LocationPreferences locationPreferences=new LocationPreferences(AddressActivity.this);
        locationPreferences.putString("merchandise_email",address.getEmail());

        customerDetails.setPassengerPhNum(address.getMobileNumber());
        bundle.putSerializable("customerDetails", customerDetails);
        bundle.putInt("ecommType", 3);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

  /**
   * Same error handling as the address fetch, but with no login check: "internet" shows the
   * no-network message, "other" shows the loader's error dialog, and any other text is shown as a
   * toast.
   */
  @Subscribe
   public void onEvent(SaveCartErrorEvent saveCartErrorEvent){
      loader.hide();
      GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Save_Cart_error",saveCartErrorEvent.getError()," Callback");

      if(saveCartErrorEvent.getError().equalsIgnoreCase("internet")){
          noNetworkMessages = new NoNetworkErrorMessages(context, false);
          noNetworkMessages.show();
      }  else if(saveCartErrorEvent.getError().equalsIgnoreCase("other")){
          if(loader != null)
              loader.showErrorForCancelActivity2(AddressActivity.this);
      }
      else {
          Toast.makeText(AddressActivity.this, saveCartErrorEvent.getError(), Toast.LENGTH_LONG).show();
      }


   }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Second step of the no-user branch in loadAddress. A user with a non-empty id starts the
     * address fetch while the loader stays up; anything else hides the loader and asks the user to
     * try again.
     */
    @Override
    public void onInsertUserCallCompletion(GarmebexUser garmebexUser) {
        if (garmebexUser != null && garmebexUser.getUserId() != null && !garmebexUser.getUserId().equals("")) {
            Map<String, String> params = new HashMap<>();
            // The id is read back from shared preferences, not taken from garmebexUser.
            params.put("user_id", SharedPreferenceManager.getSharedPrefrenceUserId(context));

            new MerchandiseApi().fetchAddresses(context, params, new AddressFetchCallback());

        } else {
            loader.hide();
            Toast.makeText(AddressActivity.this, getResources().getString(R.string.technical_problem_try_again), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Registration failed: hide the loader shown in loadAddress.
     */
    @Override
    public void onInsertUserCallFailure() {
        loader.hide();
        Toast.makeText(AddressActivity.this, getResources().getString(R.string.technical_problem_try_again), Toast.LENGTH_LONG).show();
    }

}
