/*
 * Shows the full details of one goody (offer): header image, description, validity range, where it
 * is valid, HTML terms and a copyable coupon code. The goody either arrives as a serialized
 * "goddies_data" intent extra and is bound at once, or it is fetched by the "goody_id" extra
 * through ApiRequest, whose result comes back through the ApiCallback methods. In both paths
 * initLayout must run before bindData, because bindData writes into the view fields that findViews
 * fills.
 */
package com.garmebex.in.goodies;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import retrofit2.Response;

/**
 * it shows the detail of goddies (offers)
 */
public class GoodiesDetailActivity extends BaseActivity implements ApiCallback {


    /**
     * Goody on display, taken from the intent extra or else from the first entry of a fetched
     * list.
     */
    private UserGoody userGoody;
    private Context context;
    private LoadingDialog loadingDialog;
    private GoodiesEntity entity;
    private ImageView headerImage;
    private TextView validityView;
    private TextView validAtView;
    private TextView shortDescriptionView;
    private TextView couponView;
    private TextView termsView;
    /**
     * The clipboard and the last clip it was given, used only by the coupon click handler.
     */
    private android.content.ClipboardManager clipboard;
    private android.content.ClipData clip;
    private Bundle extras;
    private String goodyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Interim content view while a fetch may still be running; initLayout later replaces it
        // with the detail layout.
        setContentView(R.layout.row_on_the_go);

        context = this;
        loadingDialog = new LoadingDialog(context);
        clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        extras = getIntent().getExtras();
        if (extras != null) {
            userGoody = (UserGoody) extras.getSerializable("goddies_data");
            goodyId = extras.getString("goody_id");
        }
        // With no goody passed in, the goody is loaded over the network by id; if no network is
        // available nothing is shown or requested.
        if (userGoody != null) {
            initLayout();
            bindData();
        } else {
            if (CommonUtils.isNetworkAvailable(this)) {


                loadingDialog.show();
                // The id is appended as a goodie_id parameter, so an id of 42 adds "&goodie_id=42"
                // to the goodies URL.
                String url = ApiUrls.getGoodiesUrl() + "&goodie_id=" + goodyId;
                DebugLog.log("URL", url);
                // This activity is the callback, so the reply reaches onResponse tagged
                // GET_GOODIES_LIST.
                new ApiRequest<GoodiesEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_GOODIES_LIST, url, getApplicationContext()).execute();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    /**
     * Swaps in the detail layout and then looks up its views; the order matters because findViews
     * only finds views in the current content view.
     */
    public void initLayout() {
        setContentView(R.layout.activity_goodies_detail);
        setToolbarTitle(getResources().getString(R.string.goodies_details));
        findViews();
    }

    /**
     * Fills every detail view from userGoody; it requires findViews to have run first.
     */
    public void bindData() {
        ImageLoader.with(context).load(userGoody.getDetailImageUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(headerImage);
        // Builds one sentence as title, formatted short description and sub-title, e.g. "Flat 20%
        // off on pizzas. Today only.".
        shortDescriptionView.setText(userGoody.getTitle() + " " + CommonUtils.formatText(userGoody.getShortDescription()) + ". " + userGoody.getSubTitle() + ".");

        // Each date string is parsed with "yyyy-MM-dd" and re-formatted piece by piece into day,
        // short month name and year, giving a range shaped like "dd MMM yyyy - dd MMM yyyy".
        validityView.setText(DateUtils.formatDate("dd", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidFrom())) + " " + DateUtils.formatDate("MMM", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidFrom()))
                + " " + DateUtils.formatDate("yyyy", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidFrom())) + " - " + DateUtils.formatDate("dd", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidTo())) + " "
                + DateUtils.formatDate("MMM", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidTo())) + " " + DateUtils.formatDate("yyyy", DateUtils.parseDate("yyyy-MM-dd", userGoody.getValidTo()))
        );
        validAtView.setText(userGoody.getValidAt());

        // The long description is rendered as HTML, and GoodiesTagHandler receives any tags that
        // Html.fromHtml does not handle itself.
        termsView.setText(Html.fromHtml(userGoody.getLongDescription(), null, new GoodiesTagHandler()));

        // When there is no coupon code, the view keeps whatever text the layout gives it.
        if (userGoody.getCouponCode() != null)
            couponView.setText(userGoody.getCouponCode());

        // Clicking the coupon view logs an analytics event, puts the code on the clipboard as
        // plain text labelled "text", and confirms with a toast.
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(GoodiesDetailActivity.this, "Goodies Detail", "clicked", "copied coupon text");
                clip = android.content.ClipData.newPlainText("text", userGoody.getCouponCode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * View ids belong to activity_goodies_detail, so this is only called after that layout is set.
     */
    public void findViews() {
        headerImage = (ImageView) findViewById(R.id.ivGoodiesHeader);
        shortDescriptionView = (TextView) findViewById(R.id.tvShortDescription);
        validityView = (TextView) findViewById(R.id.tvValidityValue);
        validAtView = (TextView) findViewById(R.id.tvValidAt);
        termsView = (TextView) findViewById(R.id.tvTermCond);
        couponView = (TextView) findViewById(R.id.tvCouponCode);
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // The loading dialog is closed first, whatever the outcome of the request.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        if (response != null && response.isSuccessful() && response.body() != null) {
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_GOODIES_LIST) {
                entity = (GoodiesEntity) response.body();
                if (entity != null) {
                    // Only the first goody of the returned list is shown.
                    if (entity.getUserGoodies().size() > 0) {
                        userGoody = entity.getUserGoodies().get(0);
                        initLayout();
                        bindData();
                    } else if (entity.getMsg() != null && !entity.getMsg().equals("")) {
                        CommonUtils.showMessage(this, entity.getMsg().toString());
                    } else {
                        CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
                    }
                } else if (entity.getMsg() != null && !entity.getMsg().equals("")) {
                    CommonUtils.showMessage(this, entity.getMsg().toString());
                } else {
                    CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
                }
            }
        }
    }


    /**
     * A failure shows a text message, while onError below opens an ErrorDialog instead.
     */
    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CommonUtils.showMessage(this, getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Unlike onFailure, this opens a dialog rather than a message.
        new ErrorDialog(context).show();
    }
}
