/*
 * Runs a sign-in flow inside a WebView. It loads the URL passed in the "path" extra and watches
 * each http(s) navigation for token query parameters. Depending on the is_ltpm_client resource, it
 * either validates a user token and then fetches categories and sub-categories, or calls
 * loginUserToken with the token, user ID, status and bookshelf version. Results come back to
 * requestCompleted and requestErrorOccured, which tell the calls apart by request type. On success
 * it stores the login time in "myPrefs", saves the user through UserController and DBController,
 * and opens BookShelfActivity with the old task cleared.
 */
package com.rentalio.kitaboocloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.enums.KitabooBookShelfType;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.FetchCategoryResponse;
import com.rentalio.services.kitaboo.response.FetchSubCategoryResponse;
import com.rentalio.services.kitaboo.response.ValidateUserTokenResponse;
import com.rentalio.services.kitaboo.response.WebViewUserTokenResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Acting as its own service listener means the login, token-validation and category calls all
 * report to the same two callbacks, so each new service call needs a branch there keyed on its
 * request type.
 */
public class WebViewlogin extends Activity implements View.OnClickListener,IServiceResponseListener{

	private RelativeLayout mWebViewContainer;
	private RelativeLayout mTopButtonContainer;
	private Button mDoneBtn;
	private ProgressBar mPageLoader;
	private Context mContext;
	private WebView mWebView;
	private String mClientUserType;
	/**
	 * Filled from the redirect URL ("usertoken" or "token"), then replaced by the validated user's
	 * token; FetchSubCategoriesTask reads it for every sub-category request.
	 */
	private String token="";
	private String tokenID="";
	private String savedTokenID="";
	/**
	 * Read in onPageFinished: while it equals "success" the WebView is not shown again after a
	 * page load.
	 */
	private String status="";
	private String userid="";
	private String bookshelfversion="";
	/**
	 * Holds the "streamType" extra; playContent compares it against SecureUrlType text, ignoring
	 * case.
	 */
	private String mIsSecureUrlType;
	/**
	 * Set once serviceCount reaches the number of categories; it then triggers openBookShelf.
	 */
	private boolean isAllSubCategoriesFetched;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initialization must run before webviewsettings and setListner, which use the views it
		// looks up. With no extras nothing is loaded and the loader stays visible.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_login);
		mContext = WebViewlogin.this;
		Bundle extras = getIntent().getExtras();
		initialization();
		webviewsettings();
		setListner();
		if (extras != null) {
			String path = extras.getString("path");
			mIsSecureUrlType=extras.getString("streamType");
			playContent(path);
			resizeWebView();
		}

	}

	/**
	 * JavaScript and DOM storage are on so the login page can run its scripts. LOAD_NO_CACHE makes
	 * each load go to the network.
	 */
	private void webviewsettings() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
		mWebView.setInitialScale(1);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Without this client the redirects carrying the token would not be inspected and the flow
		// would never advance.
		mWebView.setWebViewClient(new SampleWebViewClient());

	}

		@Override
	public void requestCompleted(IServiceResponse response) {
		if(response !=  null){
			// Answer to loginUserToken, which is sent from the non-LTPM branch of
			// shouldOverrideUrlLoading.
			if(response.getResponseRequestType().equals(Constants.SERVICETYPES.LOGINFROMWEBVIEW)) {

				Intent intent = null;
				WebViewUserTokenResponse lResponse = (WebViewUserTokenResponse) response;
				if (lResponse.isSuccess()) {
					mPageLoader.setVisibility(View.GONE);
				
					// The same timestamp is written under "LOGIN_TIME" in "myPrefs" and set on the
					// response before the user is stored.
					long currentTimeInMillis = System.currentTimeMillis();
					SharedPreferences settings = mContext.getSharedPreferences("myPrefs", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putLong("LOGIN_TIME", currentTimeInMillis);
					editor.commit();

					lResponse.setLoginTime(currentTimeInMillis);

					UserController.getInstance(this).fillUserVOFromResponse(lResponse.getUserVoFromResponse());

					DBController.getInstance(WebViewlogin.this).getManager().insertUser(lResponse.getUserVoFromResponse());
					// Each recognised bookshelf type opens BookShelfActivity. An empty or unknown
					// type leaves intent null, so nothing starts and this screen stays open.
					String bookshelfType = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", Constants.BOOKSHELF_TYPE, "");
					if ( bookshelfType.equalsIgnoreCase(KitabooBookShelfType.TAB_ENTERPRISE.toString())){
						intent = new Intent(mContext, BookShelfActivity.class);
					} else if ( bookshelfType.equalsIgnoreCase(KitabooBookShelfType.MOBILE.toString())){
						intent = new Intent(mContext, BookShelfActivity.class);
					} else if (bookshelfType.equalsIgnoreCase(KitabooBookShelfType.BOOK_COLLECTION.toString())) {
						if (Utils.isMobile(this)) {
							intent = new Intent(mContext,BookShelfActivity.class);
						} else {
							intent = new Intent(mContext, BookShelfActivity.class);
						}
					}

				}
				if (intent != null) {
					// Clearing the task removes this login screen from the back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivityForResult(intent, 1001);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			} else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.VALID_USER_TOKEN)) {
				
				// Answer to validateUserToken from the LTPM branch. Success continues the chain to
				// fetchCategory.
				ValidateUserTokenResponse lResponse = (ValidateUserTokenResponse) response;

				if(lResponse.isSuccess()){
					mPageLoader.setVisibility(View.GONE);

					long currentTimeInMillis = System.currentTimeMillis();
					SharedPreferences settings = mContext.getSharedPreferences("myPrefs", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putLong("LOGIN_TIME", currentTimeInMillis);
					editor.commit();
					// Replaces the URL token with the validated one before the category and
					// sub-category requests use it.
					token= lResponse.getUserVO().getToken();
					UserController.getInstance(WebViewlogin.this).fillUserVOFromResponse(lResponse.getUserVO());

					Utils.insertSharedPreferenceBooleanValue(WebViewlogin.this, "sessionErrorOccurForBookListService", false);
					Utils.insertSharedPreferenceBooleanValue(WebViewlogin.this, "getFirstBunchOfBooksForEachCat", false);

					// Resets an int in "kitabooSDKPreference" to 0, keyed by this user's ID.
					Utils.insertSharedPrefernceIntValues(WebViewlogin.this,"kitabooSDKPreference",
							String.valueOf(UserController.getInstance(this).getUserVO().getUserID()),0);
					DBController.getInstance(WebViewlogin.this).getManager().insertUser(lResponse.getUserVO());

					// The answer arrives back here as FETCH_CATEGORY_REQUREST.
					KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory(lResponse.getUserVO().getToken(), WebViewlogin.this, GlobalDataManager.getInstance().isPrepackageApp());
				}

			}else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST)){
				
				FetchCategoryResponse response2 = (FetchCategoryResponse)response;
				if(response2.isSuccess()){

					// Passing the list to the thread-pool executor keeps the database insert off
					// the main thread.
					Utils.insertSharedPreferenceBooleanValue(this, "isFetchBookListRequestCalled", false);
					ArrayList<UserCategoryVO> categoryObjList = response2.getCategoryObjList();
					new FetchSubCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,categoryObjList);
				}
			}
		}
	}


	/**
	 * In the background it saves the categories and, for LTPM clients, sends one sub-category
	 * request per category. It counts the callbacks and opens the bookshelf when the count equals
	 * the number of categories.
	 */
	public class FetchSubCategoriesTask extends AsyncTask<ArrayList<UserCategoryVO>,Void,Boolean>{

		/**
		 * Counts both successful and failed callbacks. With 3 categories the bookshelf opens on
		 * the third callback, whatever the outcomes.
		 */
		int serviceCount = 0;
		@Override
		protected Boolean doInBackground(ArrayList<UserCategoryVO>... params) {

			// Categories are stored under the current user's ID before any sub-category request is
			// sent.
			DBController.getInstance(mContext).getManager().insertCategories(params[0], UserController.getInstance(mContext).getUserVO().getUserID());
			if(getResources().getBoolean(R.bool.is_ltpm_client)){
				Log.d("FetchSubCategoriesTask", "doInBackground");
				for(int i=0;i<params[0].size();i++){
					KitabooServiceAPI.getObject().getServiceAdapter().fetchSubCategories(token, params[0].get(i).getCatagoryName(),new IServiceResponseListener() {

						@Override
						public void requestErrorOccured(ServiceException serviceException) {
							Log.d("FetchSubCategoriesTask", "requestErrorOccured");
							serviceCount++;
							// Failures also count toward the total. With 3 categories, errors 1
							// and 2 return here and the third opens the bookshelf.
							if(serviceCount<params[0].size()){
								return;
							}
							Log.d("FetchSubCategoriesTask", "BookShelfActivity");
							openBookShelf();
						}
						@Override
						public void requestCompleted(IServiceResponse response) {
							serviceCount++;
							Log.d("FetchSubCategoriesTask", "requestCompleted");
							FetchSubCategoryResponse kitabooResp = (FetchSubCategoryResponse) response;
							// A failed response is still counted but nothing is saved for it.
							if(kitabooResp.isSuccess()){
								
								ArrayList<UserCategoryVO> subCategoryObjList = kitabooResp.getSubCategoryObjList();
								DBController.getInstance(WebViewlogin.this).getManager().insertSubCategories(subCategoryObjList, 
										UserController.getInstance(WebViewlogin.this).getUserVO().getUserID(), kitabooResp.getCategoryName());
							}


								if(serviceCount==params[0].size()){
									isAllSubCategoriesFetched = true;
								}
								if(isAllSubCategoriesFetched){
									Log.d("FetchSubCategoriesTask", "BookShelfActivity");
									openBookShelf();
								}

						}
					});
				}
			}
			// True only when callbacks are still pending, i.e. an LTPM client with at least one
			// category. Otherwise, for a non-LTPM client or an empty list, onPostExecute opens the
			// bookshelf directly.
			return getResources().getBoolean(R.bool.is_ltpm_client) && !params[0].isEmpty();
		}

		/**
		 * Opens the bookshelf for the signed-in user and closes this screen.
		 */
		private void openBookShelf() {
			Intent intent = new Intent(WebViewlogin.this, BookShelfActivity.class);
			// Both extras carry the same user object from UserController.
			intent.putExtra(Constants.FROM_CUSTUME_USER, UserController.getInstance(mContext).getUserVO());
			intent.putExtra(Constants.CUSTOME_BOOK_ID, UserController.getInstance(mContext).getUserVO());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivityForResult(intent, 1001);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d("FetchSubCategoriesTask", "onPostExecute");
			super.onPostExecute(result);
			// A false result means no sub-category callback will open the bookshelf, so it is
			// opened here.
			if(!result){
				openBookShelf();
			}
		}
	}

	@Override
	public void requestErrorOccured(ServiceException serviceException) {
		// Only the first entry of the invalid-fields map is examined, for login, category and
		// sub-category errors alike. Other request types are ignored.
		if(serviceException != null){

			if(serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.LOGINFROMWEBVIEW)){
				
				if (serviceException != null) {
					if (serviceException.getInvalidFields() != null
							&& !serviceException.getInvalidFields().isEmpty()) {
						Map<String, Integer> invalidFiledMap = serviceException
								.getInvalidFields();
						Iterator<Map.Entry<String, Integer>> iterator = invalidFiledMap
								.entrySet().iterator();

						// Which entry comes first depends on the iteration order of the map the
						// exception returns.
						Map.Entry<String, Integer> entry = iterator.next();

						// Code 101 shows the invalid-login toast and leaves the page open so the
						// user can retry.
						if (entry.getValue() == 101) {

							DialogUtils.displayToast(
									mContext,
									mContext.getResources().getString(
											R.string.msg_invalid_login),
									Toast.LENGTH_LONG,Gravity.CENTER);
						}
						// Device limit reached for this account.
						else if (entry.getKey().toString()
								.equalsIgnoreCase("deviceID")
								&& entry.getValue() == 800) {

							DialogUtils.displayToast(
									mContext,
									mContext.getResources()
											.getString(
													R.string.msg_max_authorised_device),
									Toast.LENGTH_LONG,Gravity.CENTER);
						} else {
							// Any other login error code is shown as its mapped message and closes
							// this screen.
							DialogUtils.displayToast(mContext, Utils
									.getMessageForError(mContext,
											entry.getValue()),
									Toast.LENGTH_LONG,Gravity.CENTER);
							GlobalDataManager.getInstance()
									.setAnyPopupVisible(false);
							finish();
						}
					}
				} 

			} else {
				if(serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST)){
					
					if(serviceException != null){
						if(serviceException.getInvalidFields()!=null && !serviceException.getInvalidFields().isEmpty()){
							Map<String, Integer> invalidFiledMap = serviceException.getInvalidFields();
							Iterator<Map.Entry<String, Integer>> iterator = invalidFiledMap.entrySet().iterator();
							
							Map.Entry<String, Integer> entry = iterator.next();
							// With auto log-off on, code 103 shows the session-expired alert.
							// Otherwise 103 asks for a token refresh with this activity as
							// listener, passing the failed request type as a string.
							if(UserController.getInstance(this).getUserSettings().getIsAutoLogOffEnabled()){
								if(entry.getValue()==103){
									showSessionExpiredAlert();
								}
							}
							else if(entry.getValue()==103 && 
									serviceException.getResponseRequestType()!=Constants.SERVICETYPES.REFRESH_USER_TOKEN){

								KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken( UserController.getInstance(mContext).getUserVO().getToken(),serviceException.getResponseRequestType().toString(), this);

							}else if(serviceException.getResponseRequestType() .equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)){
								DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.alert_session_expired), 
										Toast.LENGTH_SHORT, Gravity.CENTER);
							}

						}
					}
				}
				else if(serviceException.getResponseRequestType() .equals(Constants.SERVICETYPES.FETCH_SUB_CATEGORY_REQUEST)){
					
					if(serviceException != null){
						if(serviceException.getInvalidFields()!=null && !serviceException.getInvalidFields().isEmpty()){
							Map<String, Integer> invalidFiledMap = serviceException.getInvalidFields();
							Iterator<Map.Entry<String, Integer>> iterator = invalidFiledMap.entrySet().iterator();
							
							Map.Entry<String, Integer> entry = iterator.next();
							// Same handling of code 103 as for categories, applied to a
							// sub-category failure.
							if(UserController.getInstance(this).getUserSettings().getIsAutoLogOffEnabled()){
								if(entry.getValue()==103){
									showSessionExpiredAlert();
								}
							}
							else if(entry.getValue()==103 && 
									serviceException.getResponseRequestType()!=Constants.SERVICETYPES.REFRESH_USER_TOKEN){

								KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken( UserController.getInstance(mContext).getUserVO().getToken(),serviceException.getResponseRequestType().toString(), this);

							}else if(serviceException.getResponseRequestType() .equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)){
								DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.alert_session_expired), 
										Toast.LENGTH_SHORT, Gravity.CENTER);
							}

						}
					}

				}
			}
		}
	}
	/**
	 * On OK the user is logged out in the database by ID and the launcher is started. The
	 * token-received flag set in shouldOverrideUrlLoading is cleared.
	 */
	public void showSessionExpiredAlert() {
		DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources().getString(R.string.alert_title),
				getResources().getString(R.string.alert_session_expired), new OnDialogOkActionListner() {

					@Override
					public void onOKClick(View view) {
						DBController.getInstance(mContext).getManager().logoutUserByID(UserController.getInstance(mContext).getUserVO().getUserID());
						Utils.startLauncherActivity(mContext);

						GlobalDataManager.getInstance().setWebViewClosedAfterTokenReceived(false);

					}
				});
	}
	/**
	 * For the client-secured type nothing is loaded. A null or any other streamType loads path
	 * directly.
	 */
	private void playContent(String path) {
		if(mIsSecureUrlType!=null && mIsSecureUrlType.equalsIgnoreCase(SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString())){

		}else{
			Log.d("TEST", "Path: "+path);
			mWebView.loadUrl(path);	
		}
	}


	/**
	 * toString returns the display text, so playContent compares the extra against "Client
	 * Secured", not against the constant name.
	 */
	public enum SecureUrlType{

		SECURE_URL_TYPE_NONE("none"),
		SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");
		
		private String text;
		
		
		SecureUrlType(String text){
			this.text = text;
		}
		
		@Override
		public String toString() {
			return text;
		}
		
		
	}
	@Override
	public void onClick(View  v) {
		switch (v.getId()) {
		case R.id.loginwebviewdonebtnID:
			GlobalDataManager.getInstance().setAnyPopupVisible(false);
			finish();
			break;
		}

	}
	
	/**
	 * The loader is visible from the start until onPageFinished or a successful response hides it.
	 */
	private void initialization() {
		this.mWebView = (WebView) findViewById(R.id.loginwebviewID);
		mWebView.setVisibility(View.VISIBLE);
		mTopButtonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
		mDoneBtn = (Button) findViewById(R.id.loginwebviewdonebtnID);
		mPageLoader = (ProgressBar) findViewById(R.id.webloader);
		mPageLoader.setVisibility(View.VISIBLE);
		mWebViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
		// A user agent containing "Mobile" locks the screen to portrait; otherwise the sensor
		// chooses the orientation.
		if(mWebView.getSettings().getUserAgentString().contains("Mobile")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}

	}
	
	/**
	 * Fills the parent below the button bar and shows the bar. It needs the views set up by
	 * initialization first.
	 */
	public void resizeWebView(){
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mTopButtonContainer.setVisibility(View.VISIBLE);
		param.setMargins(0, 0, 0, 0);
        param.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
        mWebViewContainer.setPadding(0, 0, 0, 0);
		mWebViewContainer.setLayoutParams(param);
		mWebViewContainer.setBackgroundColor(Color.TRANSPARENT);

	}

	private void setListner() {
		mDoneBtn.setOnClickListener(this);
		
	}
	/**
	 * Intercepts navigations to pull login parameters from redirect URLs, and controls when the
	 * page and loader are shown.
	 */
	private class SampleWebViewClient extends WebViewClient {


		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// The page is hidden while a navigation is checked, so a redirect carrying a token is
			// not shown to the user.
			view.setVisibility(View.GONE);

			mPageLoader.setVisibility(View.VISIBLE);
			
			 // Only http and https URLs are parsed. Each path returns false, so the WebView always
			 // goes on to load the URL itself.
			 if ((url.startsWith("http:") || url.startsWith("https:"))) {
				UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
				
					if(getResources().getBoolean(R.bool.is_ltpm_client)){
						// UrlQuerySanitizer.getValue returns null for a missing parameter, so only
						// a URL with "usertoken" starts validation.
						tokenID = sanitizer.getValue("tokenID");
						token = sanitizer.getValue("usertoken");
						if(token!=null){
							// The screen is finished and the global flag set before
							// validateUserToken is sent with this activity as listener.
							WebViewlogin.this.finish();
							GlobalDataManager.getInstance().setWebViewClosedAfterTokenReceived(true);
							mWebView.stopLoading();
							view.setVisibility(View.GONE);

							mPageLoader.setVisibility(View.VISIBLE);
							
							
							mPageLoader.setVisibility(View.VISIBLE);
							 mClientUserType = sanitizer.getValue("clientUserType");
							KitabooServiceAPI.getObject().getServiceAdapter().validateUserToken(token, WebViewlogin.this);
						}
					}
					else{
						status = sanitizer.getValue("status");

						// status "error" shows the page again so the user can retry. Any other
						// non-null status sends loginUserToken. Without status the page stays
						// hidden until onPageFinished.
						if(status!=null && status.equalsIgnoreCase("error")){
							mPageLoader.setVisibility(View.GONE);
							view.setVisibility(View.VISIBLE);
						}else if(status!=null){
							view.setVisibility(View.GONE);
							mPageLoader.setVisibility(View.VISIBLE);
							token =  sanitizer.getValue("token");
							userid = sanitizer.getValue("userid");
							bookshelfversion = sanitizer.getValue("bookshelfversion");
							mPageLoader.setVisibility(View.VISIBLE);
							KitabooServiceAPI.getObject().getServiceAdapter().loginUserToken(token,WebViewlogin.this,userid,status,bookshelfversion);
						}
					}

			}
			return false;

		}



		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mPageLoader.setVisibility(View.GONE);
			// After each load the loader is hidden, and the page is shown again unless status is
			// "success", which keeps a successful redirect hidden while login completes.
			if(!(status!=null && status.equalsIgnoreCase("success"))){
				mWebView.setVisibility(View.VISIBLE);
			}

		}

	}

}
