/*
 * Shows a grid of books for one category. onCreate reads the title and category id from the
 * launching intent, sets up the toolbar, and calls fetchBookList, which sends a GET request whose
 * result comes back through onResponse. Only a successful response with a non-empty detailed
 * layout is kept in layoutEntity and used to build the grid. The adapter reads layoutEntity
 * directly for every cell, so the grid is set up only after the list arrives. Each cell opens the
 * detail or preview screen with its Book attached.
 */
package com.garmebex.in.books.books_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garmebex.in.books.books_entity.Book;
import com.garmebex.in.books.books_entity.BookLayoutEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the ApiCallback for its own request, so onResponse, onFailure and onError all run for
 * the book-list call, and each one hides the loading dialog that fetchBookList shows.
 */
public class BooksGridViewActivity extends BaseActivity implements ApiCallback {
    private GridView gridView;
    private Context context;
    private String title;
    /**
     * Set from the response body in onResponse and null until then, which is why getCount falls
     * back to 0.
     */
    private BookLayoutEntity layoutEntity;
    private String bookCategoryId;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_grid_view);
        context = this;
        // Must be read before setupToolbar runs, because the toolbar title is taken from this
        // field; a missing extra leaves it null.
        title = getIntent().getStringExtra("title");
        // fetchBookList formats this id into the category URL, so it has to be set before that
        // call.
        bookCategoryId = getIntent().getStringExtra("book_category_id");
        setupToolbar();
        fetchBookList();
        AnalyticsTracker.trackEvent(context, "Ebook More Store", "Viewed", "Book Store");
        // Tells the incomplete-cart service which step the user reached, tagged as a BOOKS journey
        // with the device source.
        Intent intent=new Intent(context, IncompleteCartInformingService.class);
        intent.putExtra("step","Book Store More List");
        intent.putExtra("ecomm_type","BOOKS");
        intent.putExtra("source",DeviceInfo.getSource(context));
        startService(intent);
        trackScreenView();
    }

    public void setupGridView() {
        gridView = (GridView) findViewById(R.id.gridView);
        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.grid_item_anim);
        // Both delays are fractions of the item animation's duration, so each later column and row
        // starts 1% of that duration after the previous one, giving a near-simultaneous cascade.
        GridLayoutAnimationController controller1 = new GridLayoutAnimationController(anim1, 0.01f, 0.01f);
        gridView.setLayoutAnimation(controller1);

        // A new adapter is created on every call, so each successful response replaces the grid's
        // whole content rather than adding to it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while no response has been stored, so a grid shown before the list
                // arrives stays empty and getView is never asked for a cell.
                if (layoutEntity != null && layoutEntity.getDetailedLayout() != null) {
                    return layoutEntity.getDetailedLayout().size();
                } else {
                    return 0;
                }
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep the state of the book they last showed, so the branches
                // below set visibility and text explicitly instead of relying on layout defaults.
                View gridView = convertView;

                if (convertView == null) {
                    gridView = getLayoutInflater().inflate(R.layout.item_book_list, null);

                }
                ImageView bookImageView = (ImageView) gridView.findViewById(R.id.ivBook);
                TextView freeSampleTextView = (TextView) gridView.findViewById(R.id.btnFreeSample);
                TextView regularPriceTextView = (TextView) gridView.findViewById(R.id.tvBookPrice);
                TextView discoutnedPriceTextView = (TextView) gridView.findViewById(R.id.tvBookDiscountedPrice);
                TextView discountTextView = (TextView) gridView.findViewById(R.id.tvDiscount);
                LinearLayout priceLinearLayout = (LinearLayout) gridView.findViewById(R.id.llBookPrice);

                // position is bounded by getCount, so it always falls within the detailed layout
                // list.
                final Book book = layoutEntity.getDetailedLayout().get(position);
                bookImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, BooksDetailActivity.class));
                    }
                });
                freeSampleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.trackEvent(context, "Ebook More Store", "clicked", "Preview");
                        Intent intent = new Intent(context, BooksPreviewActivity.class);
                        intent.putExtra("book_detail", book);
                        context.startActivity(intent);
                    }
                });
                // OR-ing the strike-through flag leaves it set, so applying it again each time a
                // recycled view is bound never turns it off.
                regularPriceTextView.setPaintFlags(regularPriceTextView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                // This listener replaces the one assigned to the cover above, so a tap on the
                // cover sends the analytics event and opens the detail screen with the book
                // attached.
                bookImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(context, "Ebook More Store", "clicked", "Book Item");
                        Intent intent =new Intent(context, BooksDetailActivity.class);
                        intent.putExtra("book_detail", book);
                        context.startActivity(intent);
                    }
                });
                // No image load is started when the book has no cover data; the placeholder is shown instead.
                if(book.getCoverImageData() !=null) {
                    ImageLoader.with(context).load(book.getCoverImageData())
                            .apply(new RequestOptions().placeholder(R.drawable.book_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)).
                            into(bookImageView);
                } else {
                    // Clearing the view before setting the placeholder keeps a recycled cell from
                    // showing the previous book's cover.
                    ImageLoader.with(context).clear(bookImageView);
                    bookImageView.setImageResource(R.drawable.book_placeholder);
                }

                // The free-sample label is shown only when the book has a non-null, non-empty
                // preview link.
                if (book.getPreviewLink() != null && !book.getPreviewLink().equalsIgnoreCase("")) {
                    freeSampleTextView.setVisibility(View.VISIBLE);
                } else {
                    freeSampleTextView.setVisibility(View.GONE);
                }

                // Example: price 500, discount 20 and discounted price 400 show the rupee sign
                // with 400, a struck-through 500 and "20% off"; with discount 0 only the 400 is
                // shown.
                if (!book.isFreeBook()) {
                    discoutnedPriceTextView.setVisibility(View.VISIBLE);
                    discoutnedPriceTextView.setText(context.getString(R.string.rupee_sign)+book.getPriceAfterDis());

                    if (book.getDiscount() > 0) {
                        priceLinearLayout.setVisibility(View.VISIBLE);
                        discountTextView.setVisibility(View.VISIBLE);
                        regularPriceTextView.setVisibility(View.VISIBLE);
                        discountTextView.setText(book.getDiscount() + "% off");
                        regularPriceTextView.setText(context.getString(R.string.rupee_sign) + book.getPrice());
                    } else {
                        priceLinearLayout.setVisibility(View.GONE);
                        discountTextView.setVisibility(View.GONE);
                        regularPriceTextView.setVisibility(View.GONE);

                    }
                } else {
                    priceLinearLayout.setVisibility(View.GONE);
                    // The discounted-price view doubles as the Free label; no branch ever hides
                    // it, so it stays visible for free books too.
                    discoutnedPriceTextView.setText("Free");
                    regularPriceTextView.setVisibility(View.GONE);
                    discountTextView.setVisibility(View.GONE);
                }

                return gridView;
            }
        };
        gridView.setAdapter(adapter);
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
        getSupportActionBar().setTitle(title);
    }


    @Override
    public void onResponse(Response response, Context callBackContext, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        // Only a successful response with a body for the book-list call is handled; any other
        // combination just dismisses the loading dialog and leaves the grid untouched.
        if (response.isSuccessful() && response.body() != null && callerFunction == CommonKeyUtility.CallerFunction.GET_BOOK_LIST_BY_ID) {
            layoutEntity = (BookLayoutEntity) response.body();

            if (layoutEntity != null) {
                // A successful reply with an empty list is treated like a failure: no grid is
                // built and only the server's message, if non-empty, is shown.
                if (layoutEntity.getSuccess() && layoutEntity.getDetailedLayout() != null && layoutEntity.getDetailedLayout().size() > 0) {
                    setupGridView();
                } else {
                    if (layoutEntity.getMessage() != null && !layoutEntity.getMessage().equalsIgnoreCase("")) {
                        CommonUtils.showMessage(this, layoutEntity.getMessage());
                    }
                }
            } else {
                CommonUtils.showMessage(this, callBackContext.getResources().getString(R.string.str_retrofit_error));
            }

        }
    }

    @Override
    public void onFailure(Throwable message, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        // onFailure shows a short message while onError opens the error dialog; both clear the
        // loading dialog first.
        CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));

    }

    @Override
    public void onError(Throwable message, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoadingDialog();
        new ErrorDialog(context).show();
    }

    public void fetchBookList() {
        showLoadingDialog(context);
        // The category id is substituted into the category URL template, and the request's result
        // returns through this activity's ApiCallback methods.
        String url = String.format(ApiUrls.getBooksByCategoryUrl(), bookCategoryId);
        new ApiRequest<>(this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_BOOK_LIST_BY_ID,
                url, context).execute();
    }

    private void trackScreenView() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A failed put is only logged; the event is still sent with whatever fields were added
            // before the failure.
            jsonObject.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
            jsonObject.put("SOURCE", DeviceInfo.getSource(this));
            jsonObject.put("ECOMM TYPE", "BOOKS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(this, "Books More Listing", jsonObject, true, true);
    }
}
