/*
 * Shows a fare breakdown screen for a cab booking, filling rows from intent extras and from the
 * order and config objects stored in TinyDB under "cab_order" and "cab_configs". onCreate calls
 * bindViews before anything else, because every later step writes into the views it looks up.
 * One-way trips take their figures from the serialized PriceBreakup extra. Round trips take the
 * total from the "totalAMount" extra and the allowance, base and extra fares for the cab type from
 * the stored order, and a row whose value is empty is hidden. The config then supplies the route
 * list for the matching trip kind and the phone number dialled from the toolbar menu.
 */
package com.garmebex.in.cab.cab_activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.adapter.CabRouteAdapter;
import com.garmebex.in.cab.cab_entity.CabOrderEntity;
import com.garmebex.in.cab.cab_entity.PriceBreakup;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

public class CabFareBreakUpActivity extends BaseActivity {
    /**
     * Chooses between the PriceBreakup path and the stored-order path in onCreate, and decides
     * which of the two route lists can appear.
     */
    private boolean roundTrip;
    private RecyclerView roundTripRecycler, oneWayRecycler;
    private CabRouteAdapter adapter;
    private TextView kmText, priceText, basePriceText, gstPriceText, driverAllowanceText, tollText, totalText, stateTaxText, includedKmsText;
    /**
     * Each row layout wraps a label and its value, so hiding the layout removes the whole row
     * rather than leaving an empty value.
     */
    private LinearLayout tollLayout, driverAllowanceLayout, whatsIncludedLayout, detailLayout, whatsNotIncludedLayout, whatsNotIncludedTextLayout, baseFareLayout, gstLayout, stateTaxLayout, extrasLayout, totalLayout;
    private Context context;
    /**
     * May be null when nothing is stored under "cab_configs"; onCreate and the phone menu both
     * handle a null config.
     */
    private CabConfig cabConfig;
    private CabOrderEntity cabOrder;
    /**
     * cabType is compared against "compact", "sedan" and "suv", and any other value leaves the
     * per-type rows as laid out; totalAmount stays a string and is parsed to int only when
     * subtracting.
     */
    private String cabType, totalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cab_fare_breakup_activity);
        bindViews();
        setupToolbar();
        // Both objects are read from TinyDB each time the screen is created; either may be null,
        // and every use below checks for that.
        cabOrder = (CabOrderEntity) new TinyDB(this).getObject("cab_order", CabOrderEntity.class);
        cabConfig = (CabConfig) new TinyDB(this).getObject("cab_configs", CabConfig.class);
        // The bundle is used without a null check, so this screen has to be started with extras.
        Bundle bundle = getIntent().getExtras();
        cabType = (String) bundle.get("cab_type");
        roundTrip = bundle.getBoolean("roundTrip");
        // The key is read as "totalAMount" with this exact capitalization, so the sender must use
        // the same spelling.
        totalAmount = (String) bundle.get("totalAMount");
        PriceBreakup priceBreakup = (PriceBreakup) bundle.getSerializable("price_breakup");

        // One-way path: each row shows its PriceBreakup value or is hidden when that value is the
        // empty string; a null PriceBreakup leaves every row as laid out.
        if (roundTrip == false) {
            if (priceBreakup != null && priceBreakup.getTollTax().equalsIgnoreCase("")) {
                tollLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null && !priceBreakup.getTollTax().equalsIgnoreCase("")) {
                tollText.setText(priceBreakup.getTollTax());
            }
            if (priceBreakup != null && priceBreakup.getExtraFare().equalsIgnoreCase("")) {
                extrasLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null && !priceBreakup.getExtraFare().equalsIgnoreCase("") && cabOrder != null) {
                includedKmsText.setText(cabOrder.getOneWayKilometers());
            }
            if (priceBreakup != null && priceBreakup.getGst5().equalsIgnoreCase("")) {
                gstLayout.setVisibility(View.GONE);
            }

            else if (priceBreakup != null) {
                gstPriceText.setText(priceBreakup.getGst5());
            }
            if (priceBreakup != null && priceBreakup.getBaseFare().equalsIgnoreCase("")) {
                baseFareLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null) {
                basePriceText.setText(priceBreakup.getBaseFare());
            }
            if (priceBreakup != null && priceBreakup.getStateTax().equalsIgnoreCase("")) {
                stateTaxLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null) {
                stateTaxText.setText(priceBreakup.getStateTax());
            }
            if (priceBreakup != null && priceBreakup.getDriverAllowance().equalsIgnoreCase("")) {
                driverAllowanceLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null) {
                driverAllowanceText.setText(priceBreakup.getDriverAllowance());
            }
            // The total uses a numeric zero test instead of an empty-string test, so a breakup
            // totalling 0 hides the row; otherwise priceText reads the rupee_sign string, a space
            // and the number, e.g. 1450 gives rupee_sign + " 1450".
            if (priceBreakup != null && priceBreakup.getTotalPrice() == 0) {
                totalLayout.setVisibility(View.GONE);
            } else if (priceBreakup != null) {
                priceText.setText(getResources().getString(R.string.rupee_sign) + " " + priceBreakup.getTotalPrice());
            }
        }
        else {
            // Round trip hides toll, extras, GST and state tax up front; the per-type blocks below
            // only deal with driver allowance, base fare and the extras text.
            tollLayout.setVisibility(View.GONE);
            extrasLayout.setVisibility(View.GONE);
            gstLayout.setVisibility(View.GONE);
            stateTaxLayout.setVisibility(View.GONE);
            // The total row is shown only for a non-empty total, and the header price and the
            // summary total get the same text.
            if(totalAmount!=null && !totalAmount.equals("")){
                totalLayout.setVisibility(View.VISIBLE);
                priceText.setText(getResources().getString(R.string.rupee_sign)+" "+totalAmount);
                totalText.setText(getResources().getString(R.string.rupee_sign)+" "+totalAmount);
            }

            if (cabType != null && cabType.equals("compact")) {
                // When both allowance and total exist, the base fare is first derived as total
                // minus allowance: total "2500" and allowance "300" give rupee_sign + " 2200".
                // Both strings must parse as integers, or parseInt throws NumberFormatException.
                if (cabOrder != null && cabOrder.getDriverAllowanceCompct() != null && !cabOrder.getDriverAllowanceCompct().equals("") && totalAmount!=null && !totalAmount.equals("")) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceCompct());
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " "+(Integer.parseInt(totalAmount)-Integer.parseInt(cabOrder.getDriverAllowanceCompct())));
                }
                // Sets the allowance text again on its own so the row still fills when the total
                // is missing, and hides the row when the allowance is null or empty.
                if (cabOrder != null && cabOrder.getDriverAllowanceCompct() != null && !cabOrder.getDriverAllowanceCompct().equals("") ) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceCompct());
                }
                else {
                  driverAllowanceLayout.setVisibility(View.GONE);
                }
                // A non-empty stored base fare overwrites the total-minus-allowance value set
                // above; when it is empty the row is hidden, along with any derived value.
                if (cabOrder != null && cabOrder.getBaseFareCompact() != null && !cabOrder.getBaseFareCompact().equals("")) {
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getBaseFareCompact());
                }
                else {
                    baseFareLayout.setVisibility(View.GONE);
                }
                if (cabOrder != null && cabOrder.getExtraFareCompact() != null && !cabOrder.getExtraFareCompact().equals("")) {
                    includedKmsText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getExtraFareCompact());
                }
                else {
                    extrasLayout.setVisibility(View.GONE);
                }
            }

            // Same three-step order as the compact block, reading the sedan fields.
            if (cabType != null && cabType.equals("sedan")) {
                if (cabOrder != null && cabOrder.getDriverAllowanceSedan() != null && !cabOrder.getDriverAllowanceSedan().equals("") && totalAmount!=null && !totalAmount.equals("")) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceSedan());
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " "+(Integer.parseInt(totalAmount)-Integer.parseInt(cabOrder.getDriverAllowanceSedan())));
                }
                if (cabOrder != null && cabOrder.getDriverAllowanceSedan() != null && !cabOrder.getDriverAllowanceSedan().equals("")) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceSedan());
                }
                else {
                  driverAllowanceLayout.setVisibility(View.GONE);
                }
                if (cabOrder != null && cabOrder.getBaseFareSedan() != null && !cabOrder.getBaseFareSedan().equals("")) {
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getBaseFareSedan());
                }
                else {
                    baseFareLayout.setVisibility(View.GONE);
                }
                if (cabOrder != null && cabOrder.getExtraFraeSedan() != null && !cabOrder.getExtraFraeSedan().equals("")) {
                    includedKmsText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getExtraFraeSedan());
                }
                else {
                   extrasLayout.setVisibility(View.GONE);
                }
            }

            // Same three-step order as the compact block, reading the suv fields.
            if (cabType != null && cabType.equals("suv")) {
                if (cabOrder != null && cabOrder.getDriverAllowanceSuv() != null && !cabOrder.getDriverAllowanceSuv().equals("") && totalAmount!=null && !totalAmount.equals("")) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceSuv());
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " "+(Integer.parseInt(totalAmount)-Integer.parseInt(cabOrder.getDriverAllowanceSuv())));
                }
                if (cabOrder != null && cabOrder.getDriverAllowanceSuv() != null && !cabOrder.getDriverAllowanceSuv().equals("")) {
                    driverAllowanceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getDriverAllowanceSuv());
                }
                else {
                    driverAllowanceLayout.setVisibility(View.GONE);
                }
                if (cabOrder != null && cabOrder.getBaseFareSuv() != null && !cabOrder.getBaseFareSuv().equals("")) {
                    basePriceText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getBaseFareSuv());
                }
                else {
                    baseFareLayout.setVisibility(View.GONE);
                }
                if (cabOrder != null && cabOrder.getExtraFareSuv() != null && !cabOrder.getExtraFareSuv().equals("")) {
                    includedKmsText.setText(getResources().getString(R.string.rupee_sign) + " " + cabOrder.getExtraFareSuv());
                }
                else {
                    extrasLayout.setVisibility(View.GONE);
                }
            }
        }
        // The per-km rate text is picked by cab type (8, 10 or 13 after the rupee sign) for both
        // trip kinds and written into kmText, which bindViews hides.
        if (cabType != null && cabType.equals("compact")) {
            kmText.setText(getResources().getString(R.string.rupee_sign) + "8 /Km");
        }
        if (cabType != null && cabType.equals("sedan")) {
            kmText.setText(getResources().getString(R.string.rupee_sign) + "10 /Km");
        }
        if (cabType != null && cabType.equals("suv")) {
            kmText.setText(getResources().getString(R.string.rupee_sign) + "13 /Km");
        }
        // At most one of these two blocks runs, since they test opposite roundTrip values. Each
        // reveals its section, hidden in bindViews, only when the config has at least one route
        // for that trip kind, and both blocks store their adapter in the same field.
        if (cabConfig != null && cabConfig.getOneWayRoutes() != null && cabConfig.getOneWayRoutes().size() > 0 && roundTrip == false) {
            whatsIncludedLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            adapter = new CabRouteAdapter(context, cabConfig.getOneWayRoutes());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            oneWayRecycler.setLayoutManager(mLayoutManager);
            oneWayRecycler.setItemAnimator(new DefaultItemAnimator());
            oneWayRecycler.setAdapter(adapter);
        }
        if (cabConfig != null && cabConfig.getRoundTripRoutes() != null && cabConfig.getRoundTripRoutes().size() > 0 && roundTrip == true) {
            whatsNotIncludedLayout.setVisibility(View.VISIBLE);
            whatsNotIncludedTextLayout.setVisibility(View.VISIBLE);
            adapter = new CabRouteAdapter(context, cabConfig.getRoundTripRoutes());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            roundTripRecycler.setLayoutManager(mLayoutManager);
            roundTripRecycler.setItemAnimator(new DefaultItemAnimator());
            roundTripRecycler.setAdapter(adapter);

        }
    }

    /**
     * Looks up every view onCreate writes to and hides the km text and both route sections, so
     * they appear only when onCreate finds data; it must run after setContentView, because
     * findViewById searches the inflated layout.
     */
    public void bindViews() {

        kmText = (TextView) findViewById(R.id.txv_km);
        kmText.setVisibility(View.GONE);
        priceText = (TextView) findViewById(R.id.txv_price);
        basePriceText = (TextView) findViewById(R.id.txv_fare_summary_base_price);
        gstPriceText = (TextView) findViewById(R.id.txv_fare_summary_gst_price);
        driverAllowanceText = (TextView) findViewById(R.id.txv_fare_summary_driver_allowance_price);
        tollText = (TextView) findViewById(R.id.txv_fare_summary_toll_price);
        totalText = (TextView) findViewById(R.id.txv_fare_summary_total);
        tollLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_driver_toll);
        stateTaxText = (TextView) findViewById(R.id.txv_fare_summary_state_tax);
        includedKmsText = (TextView) findViewById(R.id.txv_IncludedKms);
        driverAllowanceLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_driver_allowance);
        whatsIncludedLayout = (LinearLayout) findViewById(R.id.lyt_whats_included);
        detailLayout = (LinearLayout) findViewById(R.id.lyt_detail_);
        whatsIncludedLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        whatsNotIncludedLayout = (LinearLayout) findViewById(R.id.lyt_whats_not_included);
        whatsNotIncludedTextLayout = (LinearLayout) findViewById(R.id.lyt_whats_not_included_text);
        baseFareLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_base);
        whatsNotIncludedLayout.setVisibility(View.GONE);
        whatsNotIncludedTextLayout.setVisibility(View.GONE);
        oneWayRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        roundTripRecycler = (RecyclerView) findViewById(R.id.recycler_view2);
        gstLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_gst);
        stateTaxLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_state_tax);
        extrasLayout = (LinearLayout) findViewById(R.id.lyt_extras);
        totalLayout = (LinearLayout) findViewById(R.id.lyt_fare_summary_total);

    }

    /**
     * Installs the layout's toolbar as the action bar with a fixed "Fare Breakup" title; its
     * navigation arrow runs the same path as the back key.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Fare Breakup");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cabs, menu);
        // Tints the phone icon black; mutate() gives this drawable its own state, so the colour
        // filter does not change other users of the same icon resource.
        Drawable drawable = menu.findItem(R.id.phone).getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources()
                    .getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call; with
        // no stored config the fixed number string is used.
        if (item.getItemId() == R.id.phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            if(cabConfig==null){
               intent.setData(Uri.parse("tel:" + "000-00000000"));
           }
            else {
               intent.setData(Uri.parse("tel:" + cabConfig.getPhoneNumber()));
           }
            PackageManager packageManager = getPackageManager();
            // resolveActivity returns null when no installed app handles the dial intent, and in
            // that case a toast is shown instead.
            if(packageManager != null && intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else
                Toast.makeText(this, "Your phone doesn't seem to support calling functionality.",
                        Toast.LENGTH_LONG).show();
        }
        // The item always goes on to the superclass, including after the phone item has been
        // handled.
        return super.onOptionsItemSelected(item);
    }

}
