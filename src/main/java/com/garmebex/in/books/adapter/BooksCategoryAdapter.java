/*
 * Binds a list of Book objects to RecyclerView rows. A tap goes to an optional BookClickListener
 * or, when none was given, to BooksDetailActivity with the Book as the Serializable "book_detail"
 * extra, which is the key that activity reads. Every tap first logs one analytics event.
 */
package com.garmebex.in.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.books.books_activity.BooksDetailActivity;
import com.garmebex.in.books.books_entity.Book;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The books of one store category in a horizontal row: cover, title and price ("Free" for a free
 * book). A tap goes to the listener, or with none opens the book's details.
 */
public class BooksCategoryAdapter extends RecyclerView.Adapter<BooksCategoryAdapter.ViewHolder> {

    /**
     * Lets the host handle a tap itself; passing null to the constructor opens the default detail
     * screen instead.
     */
    public interface BookClickListener {
        void onBookClicked(Book book);
    }

    private final Context context;
    private final List<Book> books;
    private final BookClickListener listener;

    public BooksCategoryAdapter(Context context, List<Book> books, BookClickListener listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Book book = books.get(position);
        holder.title.setText(book.getBookTitle());
        // Free books show "Free"; others show the rupee sign string joined directly to
        // getPriceAfterDis(), with no further formatting.
        holder.price.setText(book.isFreeBook() ? "Free" : context.getString(R.string.rupee_sign) + book.getPriceAfterDis());
        // Rows are recycled, so a book without cover data clears the ImageView rather than keep
        // the previous book's cover.
        if (book.getCoverImageData() != null) {
            ImageLoader.with(context).load(book.getCoverImageData()).into(holder.cover);
        } else {
            ImageLoader.with(context).clear(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed category, action and label are logged for every book, whichever
                // path the tap then takes.
                AnalyticsTracker.trackEvent(context, "Ebook Store", "clicked", "Book Item");
                if (listener != null) {
                    listener.onBookClicked(book);
                } else {
                    context.startActivity(new Intent(context, BooksDetailActivity.class).putExtra("book_detail", book));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; unlike BookAdapter this count has no null check.
        return books.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.ivBook);
            title = (TextView) view.findViewById(R.id.tvBookName);
            price = (TextView) view.findViewById(R.id.tvBookDiscountedPrice);
        }
    }
}
