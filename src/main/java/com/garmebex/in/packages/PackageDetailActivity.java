/*
 * Shows one holiday package passed in the "package_detail" extra and lets the user change whether
 * it is a favourite, send a query, open its events or book it. onCreate fills the screen from the
 * package alone, then asks the server with "check" whether it is saved. Every favourite answer
 * sets saved and the toggle's label, and the next tap sends "save" or "remove" based on that flag.
 * The query, event and booking taps only start other screens, passing the package (and, for a
 * query, isDefaultPackage) on.
 */
package com.garmebex.in.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.GetSetFavPackageEntity;
import com.garmebex.in.packages.entities.HighlightsTag;
import com.garmebex.in.packages.entities.Inclusion;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import retrofit2.Response;

/**
 * One holiday package (the "package_detail" extra): its picture, duration, starting place and
 * price, inclusions and highlights. The user keeps it among the favourite packages or takes it
 * out, sends a query about it, sees its events when it has any, and books one made for the user
 * on its web page.
 */
public class PackageDetailActivity extends BaseActivity implements View.OnClickListener, ApiCallback<GetSetFavPackageEntity> {

    private Context context;
    private PackagesList packageDetail;
    private boolean isDefaultPackage;
    private TextView favouriteText;
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        context = this;
        // The package must be present, since every part of the screen reads it.
        packageDetail = (PackagesList) getIntent().getSerializableExtra("package_detail");
        // When the extra is missing this defaults to true, which hides the booking button.
        isDefaultPackage = getIntent().getBooleanExtra("isDefaultPackage", true);
        setToolbarTitle(packageDetail.getName());
        showPackage();
        // Until this answer arrives, saved is false, the toggle shows the layout's own text and a
        // tap sends "save".
        favourite("check");
    }

    private void showPackage() {
        ((TextView) findViewById(R.id.tvPackageName)).setText(packageDetail.getName());
        ((TextView) findViewById(R.id.tvPackageDuration)).setText(packageDetail.getPackageDuration());
        ((TextView) findViewById(R.id.tvFromCity)).setText(packageDetail.getStartingPlace());
        ((TextView) findViewById(R.id.tvPackagePrice)).setText(getString(R.string.rupee_sign) + packageDetail.getStartingPrice());
        // Without an image URL, the picture view keeps the layout's content.
        if (!TextUtils.isEmpty(packageDetail.getImageUrl())) {
            ImageLoader.with(context).load(packageDetail.getImageUrl()).into((ImageView) findViewById(R.id.ivPackage));
        }
        LinearLayout inclusions = (LinearLayout) findViewById(R.id.llytInclusions);
        if (packageDetail.getInclusions() != null) {
            for (Inclusion inclusion : packageDetail.getInclusions()) {
                // Rows are appended, so this must run only once per activity instance; a second
                // run would list the inclusions and highlights twice.
                inclusions.addView(line(inclusion.getName()));
            }
        }
        LinearLayout highlights = (LinearLayout) findViewById(R.id.llytHighlights);
        if (packageDetail.getHighlightsTag() != null) {
            for (HighlightsTag tag : packageDetail.getHighlightsTag()) {
                // Highlight names go through CommonUtils.formatLabel before showing, while
                // inclusion names are shown as sent.
                highlights.addView(line(CommonUtils.formatLabel(tag.getName())));
            }
        }
        TextView events = (TextView) findViewById(R.id.tvEvents);
        // The text and click listener are set even when the view is hidden, but a hidden view
        // receives no taps.
        events.setVisibility(packageDetail.isEventAvailable() ? View.VISIBLE : View.GONE);
        events.setText(packageDetail.getEventTitle());
        events.setOnClickListener(this);
        findViewById(R.id.tvSendQuery).setOnClickListener(this);
        // a package made for the user is booked on its web page
        TextView book = (TextView) findViewById(R.id.tvBookPackage);
        // Example: a default package, or one with an empty details URL, hides the button, so
        // onClick's booking case only runs when a URL exists.
        book.setVisibility(!isDefaultPackage && !TextUtils.isEmpty(packageDetail.getDetailsUrl()) ? View.VISIBLE : View.GONE);
        book.setOnClickListener(this);
        favouriteText = (TextView) findViewById(R.id.tvFavourite);
        favouriteText.setOnClickListener(this);
    }

    /**
     * A plain TextView with the default style, made once per inclusion or highlight.
     */
    private TextView line(CharSequence text) {
        TextView line = new TextView(context);
        line.setText(text);
        return line;
    }

    /** Asks the server about this package among the favourites: "check", "save" or "remove". */
    private void favourite(String action) {
        // Offline, nothing is sent and no message is shown, so the label stays as it was.
        if (CommonUtils.isNetworkAvailable(context)) {
            // The URL is a format filled with the package id and then the action; for example, id
            // 42 and "remove" fill its two placeholders in that order.
            String url = String.format(ApiUrls.getPackageFavouriteUrl(), packageDetail.getId(), action);
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SET_FAV_PACKAGE,
                    url, getApplicationContext()).execute();
        }
    }

    private void showFavourite() {
        // A saved package offers removal; any other offers adding.
        favouriteText.setText(saved ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }

    @Override
    public void onResponse(Response<GetSetFavPackageEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (isFinishing()) {
            return;
        }
        GetSetFavPackageEntity answer = response.body();
        if (response.isSuccessful() && answer != null && answer.isSuccess()) {
            // The server's isAlreadySaved becomes the new state after each action, so the label
            // follows the server rather than the tap. Example: tapping while saved sends "remove",
            // and an answer with isAlreadySaved false flips the label to adding.
            saved = answer.isAlreadySaved();
            showFavourite();
        } else {
            // After a failed answer, saved is left as it was, so the next tap repeats the same
            // action.
            CommonUtils.showToast(this, answer != null && !TextUtils.isEmpty(answer.getMessage()) ? answer.getMessage()
                    : getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        CommonUtils.showToast(this, getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Network failures and other failures show the same toast and leave saved unchanged.
        CommonUtils.showToast(this, getString(R.string.str_retrofit_error));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFavourite:
                // The event label reads saved before the request goes out, so it names the action
                // being asked for.
                AnalyticsTracker.trackEvent(this, "PackageDetail", "clicked", saved ? "RemoveFavourite" : "AddFavourite");
                favourite(saved ? "remove" : "save");
                break;
            case R.id.tvSendQuery:
                AnalyticsTracker.trackEvent(this, "PackageDetail", "clicked", "SendQuery");
                Intent query = new Intent(context, PackageQueryActivity.class);
                query.putExtra("package_detail", packageDetail);
                query.putExtra("isDefaultPackage", isDefaultPackage);
                startActivity(query);
                break;
            case R.id.tvBookPackage:
                AnalyticsTracker.trackEvent(this, "PackageDetail", "clicked", "Book");
                Intent book = new Intent(context, PackagesWebViewActivity.class);
                book.putExtra("URL", packageDetail.getDetailsUrl());
                startActivity(book);
                break;
            case R.id.tvEvents:
                AnalyticsTracker.trackEvent(this, "PackageDetail", "clicked", "Events");
                Intent events = new Intent(context, PackageEventCalenderActivity.class);
                // The events screen receives the package under "packageList" rather than
                // "package_detail".
                events.putExtra("packageList", packageDetail);
                startActivity(events);
                break;
        }
    }
}
