/*
 * Shows a list of books in a swipe-to-refresh list and keeps the local database in step with the
 * server, one category at a time. The first view ever created, tracked by a shared-preference
 * flag, asks the server for every category's books. So does each pull-to-refresh made while no
 * download is running and the network is up. Each answer is written to the database, and the list
 * is reloaded from the database only while the host has set the current tab to 0 through
 * currentTabDetails. An expired token (code 103) either leads to a logout alert or to a token
 * refresh followed by a retry of that one category.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf.UnDownloadableBookMobileAdapter;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.DrawableClickListener;
import com.rentalio.kitaboocloud.views.KitabooSwipeRefreshLayout;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.util.ArrayList;
import java.util.Map;

public class BookShelfMobileFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, DrawableClickListener, SwipeRefreshLayout.OnRefreshListener {

    private UserSettingVO mUserSettingVO;
    private Typeface customTypeFace;
    private LinearLayout _mainContainer;
    private TextView txtViewNothingToDownload;
    private UnDownloadableBookMobileAdapter _unDownloadAdapter;
    private ListView _listView;
    private KitabooSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by the constructor and handed to the adapter when the view is built; the no-argument
     * constructor leaves it null.
     */
    protected ArrayList<IBook> mUsercategoriesColl;
    private int mPosition = 0;
    /**
     * Defaults to 0, so fetch results refresh the list until the host reports another tab.
     */
    private int currentTabosition = 0;
    /**
     * The fetch loop declares a local variable with the same name, so this field is written only
     * by currentTabDetails.
     */
    private String currentCategoryName;

    public BookShelfMobileFragment() {
    }

    /**
     * Android re-creates fragments through the no-argument constructor, so values passed here are
     * lost after such a re-creation.
     */
    @SuppressLint("ValidFragment")
    public BookShelfMobileFragment(ArrayList<IBook> usercategoriesColl, int position) {
        this.mUsercategoriesColl = usercategoriesColl;
        this.mPosition = position;
    }

    @Override
    public synchronized View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mobile_bookshelf_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Builds the adapter before any fetch starts, because fetch responses call
        // refreshCategoryAdapter on it.
        initialization(view);
        // Fetch the book list only once
        if (!Utils.getSharedPreferenceBooleanValue(getContext(), "isFetchBookListRequestCalled", false)) {
            Utils.insertSharedPreferenceBooleanValue(getContext(), "isFetchBookListRequestCalled", true);
            booklistPerCategoryPagination();
        }
    }

    private void initialization(View view) {
        _listView = (ListView) view.findViewById(R.id.mobile_listView);
        mSwipeRefreshLayout = (KitabooSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        _mainContainer = (LinearLayout) view.findViewById(R.id.mainContainer);
        mUserSettingVO = UserController.getInstance(getActivity()).getUserSettings();
        customTypeFace = Typefaces.get(getActivity(), getResources().getString(R.string.text_font_file));
        txtViewNothingToDownload = (TextView) view.findViewById(R.id.txtViewNothingToDownloadMobile);
        _listView.setEmptyView(txtViewNothingToDownload);
        // Hides the empty text at first, so it does not show while the list waits for data.
        _listView.getEmptyView().setVisibility(View.GONE);
        _unDownloadAdapter = new UnDownloadableBookMobileAdapter(getActivity(), this, "");
        _unDownloadAdapter.setData(mUsercategoriesColl);
        _listView.setAdapter(_unDownloadAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClick(DrawableClickListener.DrawablePosition target) {
         //not required
    }

    @Override
    public void onRefresh() {
        // Refresh is refused while a download runs: the spinner stops and an alert appears whose
        // OK button does nothing.
        if (DownloadController.getInstance(getContext()).getDownloadManager().isRunning()) {
            mSwipeRefreshLayout.setRefreshing(false);

            DialogUtils.showOKAlert(new View(getContext()), 1, getContext(), getResources().getString(R.string.alert_title), getResources().getString(R.string.exit_msg_when_refreshing), new OnDialogOkActionListner() {

                @Override
                public void onOKClick(View v) {
                }
            });
        } else if (com.rentalio.kitaboocloud.utils.Utils.checkInternetConnection(getContext())) {

            // The requests finish later through their listeners, so the spinner stops as soon as
            // they are sent, not when the data arrives.
            booklistPerCategoryPagination();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);

            DialogUtils.displayToast(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_LONG, Gravity.CENTER);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void refreshCategoryAdapter(ArrayList<IBook> onlyBook) {
        // Replaces the adapter's whole data set rather than appending to it.
        _unDownloadAdapter.setData(onlyBook);
        _unDownloadAdapter.notifyDataSetChanged();
    }

    public void downloadCompleted(IBook onlyBook) {
    }

    /**
     * Only currentTab is read elsewhere, by the fetch listener's check for tab 0.
     */
    public void currentTabDetails(int currentTab, String categoryName) {
        this.currentTabosition = currentTab;
        this.currentCategoryName = categoryName;
    }

    private void booklistPerCategoryPagination() {
        // The user's categories come from the database, but a prepackage app replaces them with
        // the prepack category list.
        ArrayList<IUserCategory> alUserCatList = DBController.getInstance(getContext()).getManager().getCategoriesForUser(UserController.getInstance(getContext()).getUserVO().getUserID());

        if (GlobalDataManager.getInstance().isPrepackageApp()) {
            alUserCatList = GlobalDataManager.getInstance().getPrepackCategoryList();
        }

        // Covers every category; an empty list sends no request.
        startFetchingBooksPerCategorySerice(alUserCatList, 0, alUserCatList.size());
    }

    /**
     * Requests the book list of each category from startIndex (inclusive) to lastIndex (exclusive).
     */
    private void startFetchingBooksPerCategorySerice(ArrayList<IUserCategory> arrlistCategory, int startIndex, int lastIndex) {
        // Sends one request per category without waiting for earlier ones, so answers may arrive
        // in any order.
        for (int index = startIndex; index < lastIndex; index++) {
            // Copied to a final variable so the listener can retry exactly this category after a
            // token refresh.
            final int categoryIndex = index;
            String currentCategoryName = arrlistCategory.get(index).getCatagoryName().trim();
            // The number of books already stored locally for this category is sent with the
            // request.
            int nCategoryBookCount = DBController.getInstance(getContext()).getManager().getTotalNoOfBooksForCategory(UserController.getInstance(getContext()).getUserVO().getUserID(), currentCategoryName);

            KitabooServiceAPI.getObject().getServiceAdapter().fetchBooklistAsPerCategory(
                    GlobalDataManager.getInstance().isPrepackageApp(),
                    UserController.getInstance(getContext()).getUserVO().getToken(),
                    currentCategoryName, 0,
                    nCategoryBookCount, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse iServiceResponse) {
                            // This listener is also passed to the token refresh call, whose answer
                            // is kept and the category asked for again. Other responses are ignored.
                            if (iServiceResponse.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST)) {
                                // A null or empty book list leaves the database and the list
                                // unchanged.
                                ArrayList<IBook> alBooksList = ((BooklistPerCategoryResponse) iServiceResponse).getmBookArrayList();
                                if (alBooksList != null && alBooksList.size() > 0) {

                                    // Stores the books under the category name of the first book
                                    // returned, not under the name that was requested.
                                    DBController.getInstance(getContext()).getManager().insertBooksWithBookParentCategoryName(alBooksList, alBooksList.get(0).getCategoryName());

                                    DBController.getInstance(getContext()).getManager().insertUserBookMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), alBooksList, false);

                                    // Reloads all of the user's books from the database, so the
                                    // list shows what every category answer so far has added.
                                    if (currentTabosition == 0) {
                                        ArrayList<IBook> alBookinLocalDB = DBController.getInstance(getContext()).getManager().updatetedGetAllBooksByUserID(UserController.getInstance(getContext()).getUserVO().getUserID());
                                        refreshCategoryAdapter(alBookinLocalDB);

                                    }
                                }
                            } else if (iServiceResponse.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                                // Saves the new token, then retries only this category with the
                                // range categoryIndex to categoryIndex + 1; for index 3 that range
                                // is [3, 4).
                                DBController.getInstance(getContext()).getManager().updateUserToken(((RefreshUserTokenResponse) iServiceResponse).getUserVO());
                                startFetchingBooksPerCategorySerice(arrlistCategory, categoryIndex, categoryIndex + 1);
                            }
                        }

                        @Override
                        public void requestErrorOccured(ServiceException serviceException) {
                            // Only the first invalid-field entry is checked, and its value 103 is
                            // treated as an expired session.
                            if (serviceException != null && serviceException.getInvalidFields() != null && !serviceException.getInvalidFields().isEmpty()) {
                                Map.Entry<String, Integer> entry = serviceException.getInvalidFields().entrySet().iterator().next();

                                // With auto log-off on, code 103 ends the session through the
                                // alert. Otherwise 103 starts a token refresh that reuses this
                                // listener, so success returns through the REFRESH_USER_TOKEN
                                // branch above. If the refresh itself fails, it comes back here
                                // and shows a toast instead of refreshing again, so the refresh is
                                // not repeated in a loop.
                                if (UserController.getInstance(getActivity()).getUserSettings().getIsAutoLogOffEnabled() && entry.getValue().intValue() == 103) {
                                    showSessionExpiredAlert();
                                } else if (entry.getValue().intValue() == 103 && serviceException.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                                    // Refresh Token
                                    KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(getContext()).getUserVO().getToken(), serviceException.getResponseRequestType().toString(), this);
                                } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                                    // Reached only when the refresh call itself fails, whatever
                                    // its error code.
                                    DialogUtils.displayToast(getContext(), getContext().getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Show the Session Expired dialog
     *
     */
    public void showSessionExpiredAlert() {

        // The alert cannot be answered except with OK, which removes the user from the database
        // and opens the launcher activity.
        DialogUtils.showOKAlert(new View(getActivity()), 1,
                getActivity(), getResources().getString(R.string.alert_error),
                getResources().getString(R.string.alert_session_expired),
                new OnDialogOkActionListner() {
                    @Override
                    public void onOKClick(View view) {
                        // Delete the current user and all records from the DB.
                        DBController.getInstance(getActivity()).getManager().logoutUserByID(UserController.getInstance(getActivity()).getUserVO().getUserID());
                        // Start launcher activity page.
                        Utils.startLauncherActivity(getActivity());
                    }
                });
    }

    public void initiateMobilePreviewOpen(View v, int tabPosition) {

    }
}
