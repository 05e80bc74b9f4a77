/*
 * Reads the collection that the book manager holds and lists its books' titles. A tap hands that
 * book to the book manager and opens MobilePreviewActivity for it.
 */
package com.rentalio.kitaboocloud.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's preview of a collection, handed over through the book manager with its books set:
 * the books' titles, each opening that book's preview.
 */
public class BookCollectionMobilePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collection must be set in the book manager before this starts; a null result here
        // would throw on the next line.
        IBook collection = UserController.getInstance(this).getBookManager().getBookWithMobileBookColl();
        setTitle(collection.getBookCollectionTitle());
        // The same list is used by the click listener, so a tapped position matches a title built
        // in the same order.
        final List<IBook> books = collection.getBookCollections();
        List<String> titles = new ArrayList<>();
        for (IBook book : books) {
            titles.add(book.getBookTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The book is handed to the book manager before the preview starts, and its id
                // also goes into the intent extras.
                UserController.getInstance(BookCollectionMobilePreviewActivity.this).getBookManager().setBookFromCategoryToPreview(books.get(position));
                Intent intent = new Intent(BookCollectionMobilePreviewActivity.this, MobilePreviewActivity.class);
                intent.putExtra("bookID", books.get(position).getBookID());
                // Started for a result with request code 1002.
                startActivityForResult(intent, 1002);
            }
        });
        setContentView(list);
    }
}
