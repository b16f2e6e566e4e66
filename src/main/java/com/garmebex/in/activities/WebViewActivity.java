/*
 * Loads a page of ETA data for one train into a WebView with JavaScript enabled. onCreate reads
 * trainNo and todayDate from the intent extras and compares todayDate with today and the three
 * previous days, all formatted as yyyy-MM-dd. The matching offset, from 0 to 3, goes into the
 * query string as start_date.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebViewActivity extends AppCompatActivity{

    String trainNo, todayDate;

    String todayString,yesterdayDate,twoDaysAgoDate,threeDaysAgoDate;
    /**
     * Days between todayDate and today, for example 2 when todayDate equals the date two days ago.
     * It stays at the int default 0 when none of the four dates match.
     */
    int startDayOffset;

    private WebView webView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

        Bundle bundle= getIntent().getExtras();
        trainNo = bundle.getString("trainNo");
        todayDate = bundle.getString("todayDate");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayString = sdf.format(new Date());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        yesterdayDate = dateFormat.format(cal.getTime());
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DATE, -2);
        twoDaysAgoDate = dateFormat.format(cal2.getTime());
        Calendar cal3 = Calendar.getInstance();
        cal3.add(Calendar.DATE, -3);
        threeDaysAgoDate = dateFormat.format(cal3.getTime());

        // These are independent ifs, but the four date strings all differ, so at most one
        // assignment runs.
        if(todayDate.equals(todayString)){
            startDayOffset=0;
        }
        if(todayDate.equals(yesterdayDate)){
            startDayOffset=1;
        }
        if(todayDate.equals(twoDaysAgoDate)){
            startDayOffset=2;
        }
        if(todayDate.equals(threeDaysAgoDate)){
            startDayOffset=3;
        }

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        String url="http://m.trainapp.example/train/eta_data?train_number="+trainNo+"&start_date="+startDayOffset;
        webView.loadUrl(url);
    }

    /**
     * Analytics are started here and stopped in onStop, so each visible period is tracked.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

}
