package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.ForgotPasswordActivity;
import com.rentalio.kitaboocloud.NewForgotScreen;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.dialogs.CustomProgressDialog;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.FetchCategoryResponse;
import com.rentalio.services.kitaboo.response.ForgotPasswordResponse;
import com.rentalio.services.kitaboo.response.LoginResponse;
import com.rentalio.services.listener.IServiceResponseListener;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SignFragment extends Fragment implements View.OnClickListener, IServiceResponseListener {
    private Context mContext;
    private boolean _isPasswordVisible;

    private NewLoginScreen.LoginListner _listner;
    private String strUserName, strPassword;
    private CustomProgressDialog mDialog;
    ArrayList<IUserCategory> bookCategoryArrayList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signUp:
                break;
            case R.id.txtforgotpassword1:
                openForgotPassword();
                break;
            case R.id.txtPreview1:
                _isPasswordVisible = !_isPasswordVisible;
                togglePasswordVisibility();
                break;
            case R.id.rememberCheckBox:
                // Either click on the checkbox clears the stored user_name and password.
                Utils.insertSharedPrefernceStringValues(getContext(), "myPrefs", "user_name", "");
                Utils.insertSharedPrefernceStringValues(getContext(), "myPrefs", "password", "");
                break;
            case R.id.btnSignUp:
                Intent intentForTab = new Intent(getContext(), BookShelfActivity.class);
                // Both extras carry the same user VO from UserController.
                intentForTab.putExtra(Constants.FROM_CUSTUME_USER, UserController.getInstance(mContext).getUserVO());
                intentForTab.putExtra(Constants.CUSTOME_BOOK_ID, UserController.getInstance(mContext).getUserVO());
                intentForTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivityForResult(intentForTab, 1001);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getActivity().finish();
                break;
        }
    }

    private void openForgotPassword() {
        if (Utils.isOnline(mContext)) {
            // The web flow needs both the flag and a non-empty client id; anything else opens the
            // native screen.
            if (mContext.getResources().getBoolean(R.bool.show_forgot_password_webview) && !getResources().getString(R.string.clientid).isEmpty()) {
                callfetchforgotPasswordWebUrl();
                // The progress dialog stays up until the forgot-URL response calls
                // dismissProgress().
                showProgress();
            } else {
                callNativeForgotPassword();
            }
        } else {
            DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.network_not_available_msg), 0, 17/*Gravity.CENTER*/);
        }


    }


    private void callNativeForgotPassword() {
        Intent forgotPasswordIntent;
        if (mContext.getResources().getBoolean(R.bool.LoginScreen_V2)) {
            forgotPasswordIntent = new Intent(mContext, NewForgotScreen.class);
        } else {
            forgotPasswordIntent = new Intent(mContext, ForgotPasswordActivity.class);
        }
        // CLEAR_TOP together with finish() leaves the forgot-password screen as the only
        // login-flow screen on top.
        forgotPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(forgotPasswordIntent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getActivity().finish();
    }

    private void showProgress() {
        // Creates the dialog only when none exists yet, so repeated calls never stack dialogs.
        if (mDialog == null) {
            mDialog = new CustomProgressDialog(mContext);
            // show(...) returns the dialog that is kept, replacing the instance built on the line
            // above.
            mDialog = mDialog.show(mContext, "", "", true, false, null);
            mDialog.show();
        }
    }


    private void clickOnLogin() {
        strUserName = "demo.user@mail.example";
        strPassword = "PASSWORD_PLACEHOLDER";
        // In web-view login the token from GlobalDataManager is validated; the credentials set
        // below are not used.
        if (mContext.getResources().getBoolean(R.bool.webview_login)) {
            Constants.CUSTOME_URL_TOKEN = GlobalDataManager.getInstance().getCustomeUrlToken();
            validateusertoken();
        } else {
            UserController.getInstance(mContext).getUserVO().setUserName(strUserName);
            UserController.getInstance(mContext).getUserVO().setUserPassword(strPassword);
            callservice();
        }
    }

    private boolean isDataValid(String strUname, String strPassword) {
        if (strUname.length() == 0) {
            return false;
        }
        if (mContext.getResources().getBoolean(R.bool.username_validation_needed) && strUname.length() > 255) {
            return false;
        }
        if (strPassword.length() == 0) {
            return false;
        }
        if (mContext.getResources().getBoolean(R.bool.password_validation_needed) && strPassword.length() > 64) {
            return false;
        }
        if (mContext.getResources().getBoolean(R.bool.user_name_email_validation) && !strUname.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
            return false;
        }
        return true;
    }

    private void validateusertoken() {
        KitabooServiceAPI.getObject().getServiceAdapter().validateUserToken(Constants.CUSTOME_URL_TOKEN, this);
    }

    private void callservice() {
        KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory("", this, GlobalDataManager.getInstance().isPrepackageApp());
    }


    private void callfetchforgotPasswordWebUrl() {
        KitabooServiceAPI.getObject().getServiceAdapter().fetchForgotPasswordWebURL(1, this);
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        // A failed login or category response falls through with no navigation or message. Only
        // the forgot-password branch handles failure, by opening the native screen.
        if (response.getResponseRequestType().equals(Constants.SERVICETYPES.LOGINREQUEST)) {
            LoginResponse loginResponse = (LoginResponse) response;
            if (loginResponse.isSuccess()) {
                // The same timestamp goes to preferences and to the response so both record one
                // login time.
                long lUserLoginTime = System.currentTimeMillis();
                SharedPreferences settings = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("LOGIN_TIME", lUserLoginTime);
                // commit() writes synchronously, so LOGIN_TIME is stored before the user is filled
                // and categories are requested.
                editor.commit();
                loginResponse.setLoginTime(lUserLoginTime);
                UserController.getInstance(mContext).fillUserVOFromResponse(loginResponse.getUserVoFromResponse());
                Utils.insertSharedPreferenceBooleanValue(getContext(),"sessionErrorOccurForBookListService",false);
                Utils.insertSharedPreferenceBooleanValue(getContext(),"getFirstBunchOfBooksForEachCat",false);
                DBController.getInstance(getActivity()).getManager().insertUser(loginResponse.getUserVoFromResponse());
                // The category fetch carries the token from this login response; callservice()
                // sends an empty token instead.
                KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory(loginResponse.getToken(), this, GlobalDataManager.getInstance().isPrepackageApp());
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST)) {
            Intent intent = null;
            FetchCategoryResponse listResponse = (FetchCategoryResponse) response;
            if (listResponse.isSuccess()) {
                Utils.insertSharedPreferenceBooleanValue(getContext(),"isFetchBookListRequestCalled",false);
                ArrayList<UserCategoryVO> categories = listResponse.getCategoryObjList();
                // Categories are stored under the user ID that the login branch filled into
                // UserController beforehand.
                DBController.getInstance(mContext).getManager().insertCategories(categories, UserController.getInstance(mContext).getUserVO().getUserID());

                intent = new Intent(getContext(), BookShelfActivity.class);
                intent.putExtra(Constants.FROM_CUSTUME_USER, UserController.getInstance(mContext).getUserVO());
                intent.putExtra(Constants.CUSTOME_BOOK_ID, UserController.getInstance(mContext).getUserVO());
            }
            // The intent stays null when the category fetch fails, which keeps the user on this
            // screen.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing after starting the shelf keeps Back from returning to sign-in.
                getActivity().finish();
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FORGOT_PASSWORD_REQUEST_URL)) {
            // This closes the progress shown in openForgotPassword, before either outcome opens a
            // screen.
            dismissProgress();
            ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) response;
            if (forgotPasswordResponse.isSuccess()) {
                openWebViewLink(forgotPasswordResponse.getForgotUrl());
            } else {
                callNativeForgotPassword();
            }
        }
    }

    private void openWebViewLink(String forgotUrl) {
        Intent intent = new Intent(mContext, LinkWebViewPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOriantationLocked", false);
        bundle.putString("path", forgotUrl);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getActivity().startActivity(intent);
    }

    private void dismissProgress() {
        // Posting to the main looper puts the dismissal on the UI thread whichever thread delivers
        // the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void showSessionExpiredAlert() {
        DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources()
                .getString(R.string.alert_title), getResources()
                .getString(R.string.alert_session_expired), new OnDialogOkActionListner() {
            @Override
            public void onOKClick(View view) {
                // The user's record is logged out by ID before the launcher starts.
                DBController.getInstance(mContext)
                        .getManager()
                        .logoutUserByID(
                                UserController.getInstance(mContext).getUserVO()
                                        .getUserID());
                Utils.startLauncherActivity(mContext);
            }
        });
    }


    private void setUpCategoryCollection(String selectedCategory) {
        JSONObject categoryObj = null;
        try {
            String strCategory = getCategoryResponse();
            categoryObj = new JSONObject(strCategory);
            // The list is rebuilt only when "categories" exists. Otherwise both the field and the
            // global prepack list keep their earlier contents.
            if (categoryObj.has("categories")) {
                JSONArray categoryArr = categoryObj.getJSONArray("categories");
                bookCategoryArrayList = new ArrayList<>();
                // A JSONException on any entry aborts the loop, so a partly built list is never
                // handed to GlobalDataManager.
                for (int i = 0; i < categoryArr.length(); i++) {
                    JSONObject categoryChildObj = categoryArr.getJSONObject(i);
                    UserCategoryVO userCategoryVO = new UserCategoryVO();
                    if (categoryChildObj.has("name"))
                        userCategoryVO.setCategoryName(categoryChildObj.getString("name"));

                    try {
                        long LtpmNumOfBooks = 0;
                        // Only LTPM clients read numberOfBooks; every other client starts from 0
                        // before bookCount is checked.
                        if (mContext.getResources().getBoolean(com.rentalio.userlib.R.bool.is_ltpm_client)
                                && categoryChildObj.has("numberOfBooks")
                                && categoryChildObj.getString("numberOfBooks") != null &&
                                !categoryChildObj.getString("numberOfBooks").isEmpty()
                        )
                            LtpmNumOfBooks = Integer.parseInt(categoryChildObj.getString("numberOfBooks"));

                        // bookCount, when present, replaces the LTPM count
                        long QHOTNumOfBooks = LtpmNumOfBooks;
                        if (categoryChildObj.has("bookCount") &&
                                (categoryChildObj.getString("bookCount") != null) &&
                                !categoryChildObj.getString("bookCount").isEmpty()
                        )
                            QHOTNumOfBooks = Integer.parseInt(categoryChildObj.getString("bookCount"));


                        long NoOfCollections = 0;
                        if (categoryChildObj.has("collectionCount") &&
                                (categoryChildObj.getString("collectionCount") != null) &&
                                !categoryChildObj.getString("collectionCount").isEmpty()
                        )
                            NoOfCollections = Integer.parseInt(categoryChildObj.getString("collectionCount"));

                        // Books and collections are summed. bookCount "12" with collectionCount
                        // "3" gives 15; an LTPM client with numberOfBooks "7" and neither other
                        // field gets 7.
                        userCategoryVO.setNumberOfBooks(QHOTNumOfBooks + NoOfCollections);
                    } catch (NumberFormatException e) {
                        userCategoryVO.setNumberOfBooks(0);
                    }
                    bookCategoryArrayList.add(userCategoryVO);
                }

                GlobalDataManager.getInstance().setPrepackCategoryBookArrayList(bookCategoryArrayList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
