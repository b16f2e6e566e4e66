/*
 * Shows the book store landing screen. onCreate sets up the toolbar, looks up the row container
 * and starts a GET request for the book list, then logs analytics and starts a cart-informing
 * service. The request reports back through this activity's ApiCallback methods. On a usable
 * response, onResponse stores the body in bookListEntity and calls renderCategories. That method
 * fills rootLayout with one horizontal row per non-empty category, then a banner. Every callback
 * path first dismisses the loading dialog that fetchBookList opened.
 */
package com.garmebex.in.books.books_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.books.adapter.BooksCategoryAdapter;
import com.garmebex.in.books.books_entity.BookListEntity;
import com.garmebex.in.books.books_entity.LayoutList;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.json.JSONObject;

import retrofit2.Response;

public class BookListActivity extends BaseActivity implements ApiCallback {
  private Context context;
  private LinearLayout rootLayout;
  private BookListEntity bookListEntity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_list);
    // Kept in a field so click listeners and the request can reach the activity as a Context.
    context = BookListActivity.this;

    setupToolbar();
    // Runs before fetchBookList because the response handler adds its rows to rootLayout.
    findRootLayout();
    fetchBookList();

    AnalyticsTracker.trackEvent(context, "Ebook Store", "Viewed", "Book Store");
    //CartInformingService
    Intent serviceIntent1 = new Intent(context, IncompleteCartInformingService.class);
    // These extras tell the service which screen and commerce type the user reached.
    serviceIntent1.putExtra("step", "Book Store Landing");
    serviceIntent1.putExtra("ecomm_type", "BOOKS");
    serviceIntent1.putExtra("source", DeviceInfo.getSource(context));
    startService(serviceIntent1);

    trackBooksListingViewed();

  }

  private void findRootLayout() {
    rootLayout = findViewById(R.id.root_layout);
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // setSupportActionBar was just called, so getSupportActionBar here returns the toolbar-backed
    // bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BookListActivity.this.onBackPressed();
      }
    });
    getSupportActionBar().setTitle(getString(R.string.book_stores));

    // This label in the layout acts as a link to the user's saved books.
    TextView textView = findViewById(R.id.textView);
    textView.setText(getString(R.string.saved_books));
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsTracker.trackEvent(BookListActivity.this, "Ebook Store", "clicked", "My Books");
        startActivity(new Intent(context, SavedBookListActivity.class));
      }
    });
  }

  public void renderCategories() {


    // The tag is the index among all layout lists, skipped ones included. If list 1 is empty, the
    // added rows carry tags 0 and 2.
    for (int i = 0; i < bookListEntity.getLayoutLists().size(); i++) {
      View view = getLayoutInflater().inflate(R.layout.books_category_row_item, rootLayout, false);
      view.setTag(i);
      LayoutList layoutList = bookListEntity.getLayoutLists().get(i);
      // Null or empty categories add no row at all, so the screen shows only categories that have
      // books.
      if (layoutList != null && layoutList.getBooks() != null && layoutList.getBooks().size() > 0) {
        TextView tvBookCategoryTitle = view.findViewById(R.id.tvBookCategoryTitle);
        TextView tvBookCategorySubTitle = view.findViewById(R.id.tvBookCategorySubTitle);
        TextView tvMore = view.findViewById(R.id.tvMore);
        // The More link shows only when the server flags that the category has further books.
        if (layoutList.getMoreBooks()) tvMore.setVisibility(View.VISIBLE);
        else tvMore.setVisibility(View.GONE);
        tvBookCategoryTitle.setText(layoutList.getTitle());
        tvBookCategorySubTitle.setVisibility(View.GONE);
        // The listener captures this iteration's layoutList, so each row opens the grid with its
        // own title and layout id.
        tvMore.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AnalyticsTracker.trackEvent(context, "Ebook Store", "clicked", "More books");
            Intent booksGridViewIntent = new Intent(context, BooksGridViewActivity.class);
            booksGridViewIntent.putExtra("title", layoutList.getTitle());
            booksGridViewIntent.putExtra("book_category_id", layoutList.getLayoutId());
            startActivity(booksGridViewIntent);
          }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Books scroll sideways within the row; the adapter receives the category's own book list.
        recyclerView.setAdapter(new BooksCategoryAdapter(context, layoutList.getBooks(), null));

        rootLayout.addView(view);
      }
    }


    // The banner is added after the loop even when every category was skipped, so it is always the
    // last child.
    View juggernautBannerView = getLayoutInflater().inflate(R.layout.juggernaut_banner_row, rootLayout, false);
    rootLayout.addView(juggernautBannerView);

  }

  @Override
  public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
    // Dismissed before any checks, so the dialog closes even when nothing is rendered.
    hideLoadingDialog();
    if (response.isSuccessful()) {
      // If the response is unsuccessful or the body is not a BookListEntity, nothing is rendered
      // and no message is shown. In this method, context is the parameter, not the field.
      if (response.body() != null && response.body() instanceof BookListEntity) {
        bookListEntity = (BookListEntity) response.body();
        if (bookListEntity != null) {
          // Renders only when the success flag is set and at least one layout list exists.
          // Otherwise it shows the server's message if it is non-empty, else a generic error.
          if (bookListEntity.getSuccess() && bookListEntity.getLayoutLists() != null && bookListEntity.getLayoutLists().size() > 0) {
            renderCategories();
          } else if (bookListEntity.getMessage() != null && !bookListEntity.getMessage().equalsIgnoreCase("")) {
            CommonUtils.showMessage(this, bookListEntity.getMessage());
          } else {
            CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
          }

        } else {
          CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
        }
      }
    }
  }

  @Override
  public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    hideLoadingDialog();
    // A failed call shows a short message, whereas onError below opens an ErrorDialog.
    CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
  }

  @Override
  public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    hideLoadingDialog();
    new ErrorDialog(context).show();
  }

  public void fetchBookList() {
    // Each of the three callbacks closes this dialog.
    showLoadingDialog(context);
    String url = String.format(ApiUrls.getBookListUrl());
    // GET_BOOK_LIST is handed back to the callbacks as callerFunction; this activity is passed as
    // the ApiCallback receiving the result.
    new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_BOOK_LIST, url, context).execute();

  }

  private void trackBooksListingViewed() {
    JSONObject jsonObject = new JSONObject();
    // If a put throws, the trace is printed and the event is still logged with whatever fields
    // were added before the failure.
    try {
      jsonObject.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
      jsonObject.put("SOURCE", DeviceInfo.getSource(this));
      jsonObject.put("ECOMM TYPE", "BOOKS");
    } catch (Exception e) {
      e.printStackTrace();
    }
    EventTracker.logEvent(this, "Books Listing Viewed", jsonObject, true, true);
  }
}
