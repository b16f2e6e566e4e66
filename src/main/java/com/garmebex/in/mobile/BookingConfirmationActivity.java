/*
 * Reads the order's details from the extras of the launching Intent and fills the confirmation
 * layout. The only action, the view-details link, is shown just for book orders, and it replaces
 * this screen with the saved books list.
 */
package com.garmebex.in.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.books.books_activity.SavedBookListActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ImageLoader;

/**
 * The confirmation after a paid order (books): the invoice, the book's cover, name and authors; the
 * button opens the user's books.
 */
public class BookingConfirmationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);
        Intent intent = getIntent();
        // ecommType arrives as an ECOMM_TYPE ordinal and defaults to BOOKS when the extra is
        // absent, so an Intent without "ecommType" shows the link; senders must pass an ordinal
        // inside the enum's range.
        CommonKeyUtility.ECOMM_TYPE ecommType = CommonKeyUtility.ECOMM_TYPE.values()[intent.getIntExtra("ecommType",
                CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal())];
        setToolbarTitle(getString(R.string.booking_confirmed));
        ((TextView) findViewById(R.id.tvInvoiceId)).setText(getString(R.string.your_order_id) + intent.getLongExtra("invoiceId", 0));
        ((TextView) findViewById(R.id.tvBookName)).setText(intent.getStringExtra("bookName"));
        ((TextView) findViewById(R.id.tvAuthorName)).setText(intent.getStringExtra("authorName"));
        // When no image URL was passed, the cover load is skipped and ivBook stays as the layout
        // set it.
        if (intent.getStringExtra("imageUrl") != null) {
            ImageLoader.with(this).load(intent.getStringExtra("imageUrl")).into((ImageView) findViewById(R.id.ivBook));
        }
        View myBooks = findViewById(R.id.tvViewDetails);
        myBooks.setVisibility(ecommType == CommonKeyUtility.ECOMM_TYPE.BOOKS ? View.VISIBLE : View.GONE);
        myBooks.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, SavedBookListActivity.class));
        // finish() removes this confirmation, so Back from the books list does not come back here.
        finish();
    }
}
