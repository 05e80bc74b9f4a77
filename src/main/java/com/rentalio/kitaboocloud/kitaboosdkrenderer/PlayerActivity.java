package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalio.bookreader.database.BookDatabase;
import com.rentalio.bookreader.helper.PageLinkLoader;
import com.rentalio.bookreader.renderer.PageRenderView;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.kitaboocloud.enums.EBookType;

import java.util.HashMap;

/**
 * The EPUB reader. For now it opens showing the book it was given.
 */
public class PlayerActivity extends AppCompatActivity implements FIBCallbackListener {

    private KitabooFixedBook fixedBook;
    private final HashMap<String, PageLinkLoader> linkLoaders = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A book of the fixed Kitaboo format: its pages with their links.
        String bookType = getIntent().getStringExtra("booktype");
        if (EBookType.DEFAULT.toString().equals(bookType) || EBookType.ANDROID.toString().equals(bookType)) {
            showLinkedPages(new KitabooFixedBook(getIntent().getLongExtra("book_id", 0), getIntent().getStringExtra("media_path")));
            return;
        }
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("ISBN") + "\n" + getIntent().getStringExtra("media_path"));
        setContentView(text);
    }

    /**
     * Shows the pages of a book of the fixed Kitaboo format (type DEFAULT, sent to the service as
     * ANDROID) one under another, each with a loader that puts its link views on it.
     */
    private void showLinkedPages(KitabooFixedBook book) {
        fixedBook = book;
        KitabooSDKModel.getInstance().setUserID(getIntent().getLongExtra("UserID", 0));
        SDKManager.getInstance().setRoleName(getIntent().getStringExtra("Rolename"));
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        BookDatabase database = BookDatabase.open(this, book.getBookDbPath());
        for (PDFPage page : database.getPages()) {
            PageRenderView pageView = new PageRenderView(this, page);
            pages.addView(pageView);
            PageLinkLoader loader = new PageLinkLoader(pageView, book);
            linkLoaders.put(page.getFolioID(), loader);
            loader.loadWords();
            loader.startLinkLoad();
        }
        database.close();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
    }

    /**
     * A fill-in-the-blank's answer, given: kept with the book for the user, and the page's links
     * shown again, now with it checked.
     */
    @Override
    public void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted) {
        if (link == null) {
            return;
        }
        link.setUserAnswer(answer);
        link.setSubmitted(submitted);
        BookDatabase database = BookDatabase.open(this, fixedBook.getBookDbPath());
        database.saveUserAnswer(fixedBook.getBookID(), link);
        database.close();
        final PageLinkLoader loader = linkLoaders.get(link.getFolioID());
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loader.startLinkLoad();
            }
        });
    }
}
