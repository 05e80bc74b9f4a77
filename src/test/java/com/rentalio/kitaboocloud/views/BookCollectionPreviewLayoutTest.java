package com.rentalio.kitaboocloud.views;

import android.content.Intent;
import android.os.Looper;

import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet's collection preview, from the tablet bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class BookCollectionPreviewLayoutTest {

    private BookShelfActivity shelf;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        NewLoginScreen login = Robolectric.buildActivity(NewLoginScreen.class, AppState.launch(new Intent(Intent.ACTION_MAIN))).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        shelf = Robolectric.buildActivity(BookShelfActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BookCollectionBookView firstCard() {
        ListView list = (ListView) GlobalDataManager.getInstance().getFragmentInstance("All").getView().findViewById(R.id.category_list);
        return (BookCollectionBookView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.category_books)).getChildAt(0);
    }

    @Test
    public void aCardsMoreInfoShowsItsPreview() {
        BookCollectionBookView card = firstCard();
        card.findViewById(R.id.moreInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookCollectionPreviewLayout preview = (BookCollectionPreviewLayout) ((MoreInfoDialogFragment) shelf.getFragmentManager().findFragmentByTag("")).getView();
        assertEquals(card.getData().getBookTitle(), ((TextView) preview.findViewById(R.id.txtbooktitle)).getText().toString());
    }
}
