/*
 * Shows a book's preview page in a web view and turns the buy button into an order flow. onCreate
 * reads the Book from the intent, checks the wallet balance for paid books, and loads the preview
 * link. The button becomes usable once the page has loaded. Pressing it posts an order, and
 * onResponse routes by caller and book state to a wallet payment, the payment screen, the
 * saved-books list or a reader page. A successful wallet payment posts a BookEvent. The EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.garmebex.in.books.books_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.mobile.BookingConfirmationActivity;
import com.garmebex.in.pg.PaymentActivityNew;
import com.garmebex.in.books.events.BookEvent;
import com.garmebex.in.books.books_entity.Author;
import com.garmebex.in.books.books_entity.Book;
import com.garmebex.in.books.books_entity.CreateBookOrderRequestEntity;
import com.garmebex.in.books.books_entity.InvoiceInfo;
import com.garmebex.in.books.books_entity.OrderResponse;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.customviews.AdvancedWebView;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.entities.WalletPaymentResponse;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;
import com.citrus.sdk.classes.Amount;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.RyWalletResponse;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.garmebex.in.services.IntentServiceTOUpdateWalletBalance;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/*
This activity will be for preview books by providing them a online demo of the book*/

public class BooksPreviewActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    /**
     * Used only when the book has no preview link; onCreate replaces it with the book's link
     * otherwise.
     */
    private String previewUrl = "www.google.com";
    private AdvancedWebView webView;
    private Button buyNowButton;
    private JsBridge jsBridge;
    private Context context;
    private ErrorDialog progressDialog;
    private Book book;
    private CreateBookOrderRequestEntity orderRequest;
    /**
     * Parsed once in onCreate, where Long.parseLong throws if the stored user id is not numeric;
     * the value goes into every order request.
     */
    private long userId;
    private boolean fromDeeplink;
    /**
     * Filled only from a CREATE_BOOK_ORDER response, not from fetchWalletBalance, and compared
     * against the discounted price to choose wallet or gateway payment.
     */
    private Amount walletAmount;
    /**
     * Copied, together with invoiceId, from the order's invoice before payByWallet runs, which
     * formats both into the wallet payment URL.
     */
    private double payableAmount;
    private long invoiceId;
    private String bookId, layoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_preview);
        context = this;
        userId = Long.parseLong(DeviceInfo.getUserId(context));
        // Pairs with the unregister in onDestroy; while registered, onEvent receives posted
        // BookEvents, including the one this activity posts after a wallet payment.
        EventBus.getDefault().register(this);
        AnalyticsTracker.trackEvent(context, "Ebook  Preview", "Viewed", "Book Store");
        // Extras must be read first, because the book checks below, setupToolbar and bindViews all
        // depend on the book field.
        readIntentExtras();
        if (book != null) {

            // Free books never query the wallet, so their button keeps the Read Now label.
            if (!book.isFreeBook())
                fetchWalletBalance();
            if (!TextUtils.isEmpty(book.getPreviewLink()))
                previewUrl = book.getPreviewLink();
            Intent previewScreenIntent=new Intent(context, IncompleteCartInformingService.class);
            previewScreenIntent.putExtra("step", "Book Preview Screen");
            if(book!=null){
                previewScreenIntent.putExtra("BOOK ID", book.getBookId());
                previewScreenIntent.putExtra("IS FREE", book.isFreeBook());
            }
            previewScreenIntent.putExtra("ecomm_type", "BOOKS");
            previewScreenIntent.putExtra("source", DeviceInfo.getSource(context));
            startService(previewScreenIntent);
            trackPreviewScreen();
        }
        setupToolbar();
        // bindViews must run before setupWebView, which uses the webView and buyNowButton fields
        // that bindViews assigns.
        bindViews();
        setupWebView();
    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Falls back to the generic preview string when the book or its title is missing or empty.
        if (book != null && book.getBookTitle() != null && !book.getBookTitle().equalsIgnoreCase("")) {
            getSupportActionBar().setTitle(book.getBookTitle());
        } else {
            getSupportActionBar().setTitle(getString(R.string.preview));
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra leaves book null, so onCreate skips the wallet check and tracking, and
        // the buy button is never enabled.
        if (intent.hasExtra("book_detail"))
            book = (Book) intent.getSerializableExtra("book_detail");

        if (intent.hasExtra("from_deeplink"))
            fromDeeplink = intent.getBooleanExtra("from_deeplink", false);
        if(intent.hasExtra("book_id")){
            bookId=intent.getStringExtra("book_id");
        }
        if(intent.hasExtra("layout_id")){
            layoutId=intent.getStringExtra("layout_id");
        }
    }

    public void setupWebView() {
        // JavaScript is enabled so page scripts can call the bridge object registered as
        // "GarmeBex".
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new JsBridge(context);
        webView.addJavascriptInterface(jsBridge, "GarmeBex");
        webView.initialize();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The buy button stays disabled until the preview page has finished loading, and
                // also stays disabled while no book details are available.
                buyNowButton.setEnabled(book != null);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView; returning true stops the system
                // from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(previewUrl);
    }

    public void bindViews() {
        webView = (AdvancedWebView) findViewById(R.id.web_view);
        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        buyNowButton.setEnabled(false);
        buyNowButton.setOnClickListener(this);
        // For paid books the layout's label stays until the wallet-balance reply may replace it.
        if (book != null && book.isFreeBook()) {
            buyNowButton.setText("Read Now");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_now:
                // The tracked label is whatever the button currently shows, so the event records
                // which label the user tapped.
                AnalyticsTracker.trackEvent(context, "Ebook Preview", "clicked", buyNowButton.getText().toString());
                placeOrder();
                break;
        }
    }

    public void placeOrder() {
        // The loading dialog is hidden again in whichever callback the order request ends in.
        showLoadingDialog(context);
        // The request entity is rebuilt from the current book on every tap and then sent as the
        // POST body.
        buildOrderRequest();
        String url = String.format(ApiUrls.getCreateBookOrderUrl());
        new ApiRequest<>(this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
                CommonKeyUtility.CallerFunction.CREATE_BOOK_ORDER,
                url, context, orderRequest).execute();
    }

    public void buildOrderRequest() {
        orderRequest = new CreateBookOrderRequestEntity();
        // This amount is set again below, so the order carries the discounted price rather than
        // the list price.
        orderRequest.setAmount(book.getPrice());
        ArrayList<String> authorNames = new ArrayList<>();
        // Null authors and null or empty names are dropped, so the list sent holds only non-empty
        // names.
        for(Author author: book.getAuthors()){
            if(author != null && author.getName() != null && !author.getName().equalsIgnoreCase(""))
                authorNames.add(author.getName());
        }
        orderRequest.setPageCount(book.getPageCount());
        orderRequest.setTimeDuration(book.getTimeDuration());
        orderRequest.setCoverImageData(book.getCoverImageData());
        orderRequest.setAuthorName(authorNames);
        orderRequest.setBookName(book.getBookTitle());
        orderRequest.setAmount(book.getPriceAfterDis());
        orderRequest.setBookId(book.getBookId());
        // The ecomm source is sent as the BOOKS enum's ordinal, so reordering that enum changes
        // the number the server receives.
        orderRequest.setEcommSourceId(CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
        orderRequest.setLayoutId(book.getLayoutId());
        orderRequest.setUserId(userId);
        try {
            Gson gson = new Gson();
            // Logs the request as JSON indented by one space; a JSONException here is only printed
            // and does not stop the order.
            DebugLog.log("Book", new JSONObject(gson.toJson(orderRequest)).toString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: authors A and B build "A,B," and the trailing comma is cut, giving "A,B"; a book
     * with no authors gives an empty string.
     */
    public String getAuthorNames() {
        String authorName = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (book.getAuthors() != null && book.getAuthors().size() > 0) {
            for (Author authorsList : book.getAuthors())
                stringBuilder.append(authorsList.getName()).append(",");
            if (stringBuilder.length() > 0)
                authorName = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return authorName;
    }

    @Subscribe
    public void onEvent(BookEvent event) {
        // Closes this preview when a successful payment event arrives, including the one posted
        // after a wallet payment here.
        if (event.isPaymentSuccessful()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Relies on invoiceId and payableAmount from the order response; without a network only an
     * alert is shown and no request is sent.
     */
    private void payByWallet() {
        if (CommonUtils.isNetworkAvailable(context)) {
            showLoadingDialog(context);
            // The arguments fill the wallet-payment template in order: invoice id, an empty
            // string, the payable amount, the BOOKS ordinal, the wallet provider ordinal and
            // another empty string.
            String url = String.format(ApiUrls.getWalletPaymentUrl(), invoiceId, "", payableAmount, CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal(), CommonKeyUtility.PAYMENT_PROVIDER.RY_WALLET.ordinal(), "");
            new ApiRequest<>(this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.DO_PAYMENT_BY_WALLET,
                    url, context).execute();
        } else
            CommonUtils.showAlert(this, getResources().getString(R.string.Str_noNetwork_msg));
    }
    /**
     * Runs without a loading dialog and does nothing offline; its reply only changes the button
     * label.
     */
    private void fetchWalletBalance() {
        if (CommonUtils.isNetworkAvailable(context)) {
            String url = String.format(ApiUrls.getWalletBalanceUrl(),CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
            new ApiRequest<>(this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_RY_WALLET,
                    url, context).execute();
        }
    }
    private void trackPreviewScreen() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (book!= null) {
                jsonObject.put("BOOK ID", book.getBookId());
                jsonObject.put("IS FREE", book.isFreeBook());
            }
            jsonObject.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
            jsonObject.put("SOURCE", DeviceInfo.getSource(this));
            jsonObject.put("ECOMM TYPE", "BOOKS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(this, "Book Preview Screen", jsonObject, true, true);
    }


    /**
     * Nothing opens for a null response; the payment screen gets the invoice id and amount, a zero
     * adjusted amount, the wallet flag and the book's cover, title and authors.
     */
    private void openPaymentScreen(OrderResponse orderResponse) {
        if (orderResponse != null) {
            InvoiceInfo invoiceInfo = orderResponse.getInvoiceInfo();
            Intent intent = new Intent(context, PaymentActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("payment_options", orderResponse.getPaymentOptions());
            bundle.putLong("invoice_id", invoiceInfo.getInvoiceId());
            bundle.putString("total_amt", "" + invoiceInfo.getAmount());
            bundle.putString("adjusted_amount", "0.0");
            bundle.putBoolean("walletAllowed",invoiceInfo.isWalletAllowed());
            bundle.putString("image_url", book.getCoverImageData());
            bundle.putString("book_name", book.getBookTitle());
            bundle.putString("author_name", getAuthorNames());
            CustomerDetails customerDetails = new CustomerDetails();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The phone number comes from default shared preferences and stays null when none has
            // been saved.
            customerDetails.setPassengerPhNum(prefs.getString("PhoneNumber", null));
            bundle.putSerializable("customerDetails", customerDetails);
            bundle.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Registered for page scripts as "GarmeBex". seatSelected has an empty body, so page calls to
     * it have no effect.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context ctx) {
            context = ctx;
        }

        @JavascriptInterface
        public void seatSelected(String seats) {

        }
    }

    @Override
    public void onResponse(Response response, Context callBackContext, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        // The create-order branch requires a successful response, while the wallet-payment and
        // wallet-balance branches below check only for a body.
        if (response.isSuccessful() && response.body() != null && callerFunction == CommonKeyUtility.CallerFunction.CREATE_BOOK_ORDER) {
            try {
                OrderResponse orderResponse = (OrderResponse) response.body();
                Gson gson = new Gson();
                DebugLog.log("Book", new JSONObject(gson.toJson(orderResponse)).toString(1));
                if (orderResponse != null) {
                    // A paid book not yet bought goes to payment, a paid book already bought opens
                    // the saved-books list, and a free book opens its read URL whether or not it
                    // was bought.
                    if (!orderResponse.isAlreadyPurchased() && !book.isFreeBook()) {
                        if (orderResponse.getInvoiceInfo() != null && orderResponse.getWalletBalance() != null)
                            walletAmount = new Amount("" + orderResponse.getWalletBalance());
                        payableAmount = orderResponse.getInvoiceInfo().getAmount();
                        invoiceId = orderResponse.getInvoiceInfo().getInvoiceId();
                        // Example: a wallet balance of 150 against a discounted price of 120 pays
                        // from the wallet if the user is logged in or a phone number is stored; a
                        // balance of 100 opens the payment screen.
                        if ((walletAmount != null && (walletAmount.getValueAsDouble() >= book.getPriceAfterDis())) && (DeviceInfo.isLoggedIn(callBackContext) || PreferenceManager.getDefaultSharedPreferences(callBackContext).getString("PhoneNumber", null) != null)) {
                            payByWallet();
                        } else {
                            openPaymentScreen(orderResponse);
                        }
                    } else if (!book.isFreeBook()) {
                        if (orderResponse.getMessage() != null && !orderResponse.getMessage().equalsIgnoreCase(""))
                            Toast.makeText(callBackContext, orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(callBackContext, SavedBookListActivity.class));
                        finish();
                    } else {
                        // Free books skip payment and open the invoice's read URL in the generic
                        // web view, with a toolbar and the book's title.
                        Intent intent = new Intent(callBackContext, WebViewGeneric.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isToolBar", true);
                        bundle.putBoolean("isProgressDialog", false);
                        bundle.putBoolean("isRYProgressDialog", false);
                        bundle.putString("ecommType", "" + CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
                        bundle.putString("URL", orderResponse.getInvoiceInfo().getReadUrl());
                        bundle.putString("title", book.getBookTitle());
                        bundle.putBoolean("isOldWebView", true);
                        callBackContext.startActivity(intent.putExtras(bundle));
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any exception while routing is caught here; the dialog is dismissed and a toast
                // shown only while the activity is not finishing.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                    Toast.makeText(callBackContext, getString(R.string.oops_sorry), Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }
        } else if (response.body() != null&& callerFunction == CommonKeyUtility.CallerFunction.DO_PAYMENT_BY_WALLET) {
            WalletPaymentResponse walletPaymentResponse = (WalletPaymentResponse) response.body();
            if (walletPaymentResponse.isSuccess()) {
                AnalyticsTracker.trackTransaction(callBackContext, 7, "Txn Success");
                // A successful wallet payment refreshes the stored wallet balance and reports the
                // payment step to the incomplete-cart service before the charge is tracked.
                startService(new Intent(callBackContext, IntentServiceTOUpdateWalletBalance.class));
                Intent intent = new Intent(callBackContext.getApplicationContext(), IncompleteCartInformingService.class);
                intent.putExtra("step", "payment_successful");
                intent.putExtra("ecomm_type", CommonKeyUtility.ECOMM_TYPE.BOOKS);
                intent.putExtra("payment_type", "rywallet");
                intent.putExtra("journeyId", "");
                intent.putExtra("invoice_id", "" + invoiceId);
                intent.putExtra("station_codes", "");
                callBackContext.startService(intent);

                JSONObject jsonObject = new JSONObject();
                try {
                    if(book != null && book.getPriceAfterDis() != null)
                        jsonObject.put("TOTAL AMOUNT", book.getPriceAfterDis());
                    jsonObject.put("INVOICE ID", invoiceId);
                    jsonObject.put("payment_type", "rywallet");
                    jsonObject.put("ECOMM TYPE", CommonKeyUtility.ECOMM_TYPE.BOOKS);
                    jsonObject.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.trackEvent(getApplicationContext(), "Charged", jsonObject, true, true);

                // Posting this event reaches every registered BookEvent subscriber, including
                // onEvent here, which also finishes this screen.
                EventBus.getDefault().post(new BookEvent(true));
                Intent bookingConfirmationIntent = new Intent(callBackContext, BookingConfirmationActivity.class);
                bookingConfirmationIntent.putExtra("ecommType", CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
                bookingConfirmationIntent.putExtra("invoiceId", invoiceId);
                bookingConfirmationIntent.putExtra("imageUrl", book.getCoverImageData());
                bookingConfirmationIntent.putExtra("bookName", book.getBookTitle());
                bookingConfirmationIntent.putExtra("authorName", getAuthorNames());
                callBackContext.startActivity(bookingConfirmationIntent);
                finish();
            } else {
                Toast.makeText(callBackContext, getString(R.string.oops_sorry), Toast.LENGTH_SHORT).show();
            }
        }else if (response.body() != null && callerFunction == CommonKeyUtility.CallerFunction.GET_RY_WALLET) {
            RyWalletResponse body = (RyWalletResponse) response.body();
            if (response.isSuccessful() && body.isSuccess()) {
                Amount amount = new Amount("" + body.getBalance());
                // The label changes only when the balance covers the discounted price, the same
                // test used to choose wallet payment when the order comes back.
                if(book != null && amount.getValueAsDouble() >= book.getPriceAfterDis()){
                    buyNowButton.setText("Pay by Wallet & Read Now");
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable message, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        // Wallet-payment failures stay silent while other failures show a retry message; onError
        // makes the same split with an error dialog.
        if(callerFunction != CommonKeyUtility.CallerFunction.DO_PAYMENT_BY_WALLET)
            CommonUtils.showMessage(this, getString(R.string.try_again_msg));
    }

    @Override
    public void onError(Throwable message, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        if(callerFunction != CommonKeyUtility.CallerFunction.DO_PAYMENT_BY_WALLET) {
            progressDialog = new ErrorDialog(context);
            progressDialog.show();
        }
    }

}
