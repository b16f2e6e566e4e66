/*
 * Reads a Book from the launching Intent's "book_detail" extra, fills the detail layout from it
 * once in onCreate and logs a view event. The same Book is kept in a field so the preview button
 * can pass it, under that same key, to BooksPreviewActivity.
 */
package com.garmebex.in.books.books_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.books.books_entity.Author;
import com.garmebex.in.books.books_entity.Book;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One book (the "book_detail" extra): cover, title, authors, language, pages, synopsis and price;
 * its button opens the preview, where the book is read or bought.
 */
public class BooksDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read in onClick, which can only run after onCreate has registered the
     * listener.
     */
    private Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_detail);
        // The extra must be present, because every line below dereferences book.
        book = (Book) getIntent().getSerializableExtra("book_detail");
        setToolbarTitle(book.getBookTitle());
        AnalyticsTracker.trackEvent(this, "Ebook Detail", "Viewed", book.getBookTitle());
        ((TextView) findViewById(R.id.tvBookName)).setText(book.getBookTitle());
        // Author names are gathered in order and joined with ", "; a null author list gives an
        // empty line.
        List<String> names = new ArrayList<>();
        if (book.getAuthors() != null) {
            for (Author author : book.getAuthors()) {
                names.add(author.getName());
            }
        }
        ((TextView) findViewById(R.id.tvAuthorName)).setText(TextUtils.join(", ", names));
        ((TextView) findViewById(R.id.tvBookInfo)).setText(book.getLanguage() + " · " + book.getPageCount() + " pages");
        ((TextView) findViewById(R.id.tvSynopsis)).setText(book.getSynopsis());
        ((TextView) findViewById(R.id.tvBookDiscountedPrice)).setText(book.isFreeBook() ? "Free"
                : getString(R.string.rupee_sign) + book.getPriceAfterDis());
        // Without cover data the ImageView keeps whatever the layout gives it.
        if (book.getCoverImageData() != null) {
            ImageLoader.with(this).load(book.getCoverImageData()).into((ImageView) findViewById(R.id.ivBook));
        }
        TextView preview = (TextView) findViewById(R.id.btnFreeSample);
        // Free books label the button "Read Now" and others use the preview string; both lead to
        // the same preview screen.
        preview.setText(book.isFreeBook() ? "Read Now" : getString(R.string.preview));
        preview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(this, "Ebook Detail", "clicked", "Preview");
        startActivity(new Intent(this, BooksPreviewActivity.class).putExtra("book_detail", book));
    }
}
