/*
 * Fills a page's overlay view group with link, activity and text-annotation views, and keeps the
 * page data's word, highlight, pen, link and annotation collections in step with the book database
 * and the SDK caches. Each public start method runs an AsyncTask on the shared thread pool.
 * onPreExecute runs on the UI thread and strips old child views, doInBackground fills the page's
 * PDFPage, and onPostExecute builds and adds the new views and then invalidates the page. All the
 * tasks and removal helpers work on the same page view and assets view group. In each task that
 * adds views, the removal step runs first.
 */
package com.rentalio.bookreader.helper;

import android.os.AsyncTask;
import android.view.View;

import com.rentalio.bookreader.database.BookDatabase;
import com.rentalio.bookreader.factory.LinkFactory;
import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.bookreader.renderer.AsyncPageTask;
import com.rentalio.bookreader.renderer.PageRenderView;
import com.rentalio.bookreader.views.edit.AssetEditView;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PageLinkLoader {

	PageRenderView pageView;
	KitabooFixedBook book;

	public PageLinkLoader(PageRenderView page,KitabooFixedBook book){
		
		pageView = page;
		this.book=book;
	}

	private RefreshTask refreshTask;
	private LinkLoadTask linkTask;
	private LinkDropDownViewer dropDownViewer;
	private LinkEditFIBView fibView;

	public void loadWords(){

		// The database is opened on the calling thread for every call and closed once the word
		// query, if one is needed, is done.
		BookDatabase bookdb=BookDatabase.open(pageView.getContext(),book.getBookDbPath());

		//Page is once fetched from DB, do not to fetch it again if is is present in memory.
		if((pageView.getData().getWordColl()==null || pageView.getData().getWordColl().size() == 0) ) {

			// A cached list with 0 entries counts as missing, so an empty result from the database
			// is queried again on every call.
			pageView.getData().setWordColl(bookdb.getWords(pageView.getData().getPageID()));
		}
		bookdb.close();
	}

	public void startRefresh(){
		// Only tasks in RUNNING state are cancelled; a task that is still pending is left to run.
		cancelTasks();
		refreshTask = new RefreshTask();
		refreshTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, new PDFPage[]{pageView.getData()});
	}

	public void startRefreshIfAutoPlay()
	{
		cancelTasks(); 
		refreshTask = new RefreshTask(); 
		// The refresh runs when autoplay is on and this page is the current page, or when
		// read-aloud autoplay or read-to-me is on, whatever the page. Otherwise the new task is
		// created but never executed.
		if((GlobalDataManager.getInstance().isAutoPlay() && 
				GlobalDataManager.getInstance().getLocalBookData().getCurrentPageID() == pageView.getData().getPageID())
				|| GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay()
				|| GlobalDataManager.getInstance().getLocalBookData().isReadToMe() )
		{
			refreshTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, new PDFPage[]{pageView.getData()});
		}
	}

	public void startAnnotationLoad(){
		// Only a task in RUNNING state is cancelled; the field then points at the new task.
		if (annotationTask != null && annotationTask.getStatus() == AsyncTask.Status.RUNNING) {
			annotationTask.cancel (true); 
		}

		annotationTask = new AnnotationLoadTask();			
		annotationTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, new PDFPage[]{pageView.getData()});
	}
	AnnotationLoadTask annotationTask;

	private class AnnotationLoadTask extends AsyncPageTask {

		@Override
		public int getPriority() {
			return 4;
		}
		BookDatabase database;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so edit, link and text-annotation
			// views are gone before applyAnnotations adds new ones.
			removeEditViews();
			removeLinkViews();
			removeTextAnnotationViews();
			// Opened here and closed at the start of applyAnnotations. The background step opens
			// its own connection for the link query.
			database=BookDatabase.open(pageView.getContext(),book.getBookDbPath());
			super.onPreExecute();
		}


		@Override
		protected Object doInBackground(Object[] pages) {
			return loadAnnotations((PDFPage[]) pages);
		}

		@Override
		protected void onPostExecute(Object success) {
			applyAnnotations((Boolean) success);
		}


		protected Boolean loadAnnotations(PDFPage... pages) 
		{		
			// Each SDK collection is copied onto the page only when it is non-null, so a null
			// result keeps the page's previous collection.
			if (pages[0] != null && !pages[0].getFolioID().isEmpty() && pages[0].getFolioID().equals(pages[0].getFolioID()))
			{
				pages[0].getWordColl().size();
				if (SDKManager.getInstance().getAllHighlightVO(pages[0].getFolioID())!= null)
					pages[0].setHighlightColl(SDKManager.getInstance().getAllHighlightVO(pages[0].getFolioID()));

				if(SDKManager.getInstance().getAllPenMarkerVO(pages[0].getFolioID()) != null)
					pages[0].setPenColl(SDKManager.getInstance().getAllPenMarkerVO(pages[0].getFolioID()));

				// When markups exist for the folio, the links are re-read from the book database;
				// the markup list itself goes onto the page later, in applyAnnotations.
				if (SDKManager.getInstance().getAllMarkupsVO(pages[0].getFolioID()) != null)
				{
					BookDatabase bookdb=BookDatabase.open(pageView.getContext(),book.getBookDbPath());
					ArrayList<LinkVO> linkcolloection=bookdb.getLinks(pageView.getData().getFolioID(),false,"",book.getBookID());
					bookdb.close();
					pages[0].setLinkCollection(linkcolloection);							
				}	
				if (SDKManager.getInstance().getAnnotationVOByFolioID().get((pages[0].getFolioID())) != null) {
					pages[0].setAnnotationListByFolio(SDKManager.getInstance().getAnnotationVOByFolioID().get((pages[0].getFolioID())));
				}
			}

			// Returns true on every path, including when the page is null or its folio ID is
			// empty.
			return true;
		}

		protected void applyAnnotations(Boolean success) 
		{
			database.close();
			if (pageView.getData().getLinkCollection() != null) {
				// First pass: each activity-injection link gets a new dropdown or fill-in view,
				// chosen by a case-insensitive "dropdown" match. The view is attached to the link,
				// bound, and added to the group.
				for (LinkVO link : pageView.getData().getLinkCollection()) {

					if (link.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
						if(link.getActivityInjectionType().equalsIgnoreCase("dropdown")){
							dropDownViewer = new LinkDropDownViewer(pageView.getContext());
							link.setLinkView(null, null, null,dropDownViewer,null);
						}else{
							fibView = new LinkEditFIBView(pageView.getContext());
							link.setLinkView(null,null, null,null, fibView);
						}

						LinkAssetView linkview = LinkFactory.createAssetView(pageView.getContext(),
								link, link.getLinkView(), false, book);
						if (linkview != null && pageView.getAssetsViewGroup() != null) {
							pageView.getAssetsViewGroup().addView((View) linkview);
						}
					}

				}
				
				if(pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0 ){
					
					// Second pass: the link collection is replaced with the SDK markup list for
					// this folio, and each entry that is not an activity link has its own view
					// bound and added. This pass is skipped when the first collection is empty.
					pageView.getData().setLinkCollection(SDKManager.getInstance().getAllMarkupsVO(pageView.getData().getFolioID()));
					if (pageView != null && pageView.getData() != null
							&& pageView.getData().getLinkCollection() != null) {

						for (LinkVO link : pageView.getData().getLinkCollection()) {

							if(link.getType() != LinkVO.LinkType.ACTIVITY_INJECTION){
								LinkAssetView linkview = LinkFactory.createAssetView(pageView.getContext(),
										link, link.getLinkView(), false, book);

								if (linkview != null && pageView.getAssetsViewGroup() != null) {
									pageView.getAssetsViewGroup().addView((View) linkview);
								}
							}
						}
					}
				}
			}
			//Add view annotationslist to Viewgroup
			
			
			if(pageView.getData().getAnnotationListByFolio() != null){
				for (ScalableEditText textView : pageView.getData().getAnnotationListByFolio()) {

					try {
						JSONObject frameSize = textView.getAnnotationFrame();
						// Missing frame keys fall back to 0. For example, a frame of
						// {"x":12,"y":40} places the view at 12,40 with width and height 0.
						textView.setX1(frameSize.has("x") ? (float) (frameSize.getInt("x")) : 0);
						textView.setY1(frameSize.has("y") ? (float) (frameSize.getInt("y")) : 0);
						int width = frameSize.has("width") ? frameSize.getInt("width") : 0;
						int height = frameSize.has("height") ? frameSize.getInt("height") : 0;
						textView.setCustomWidth(width);
						textView.setCustomHeight(height);
						textView.setEdittextTextColor(textView.getEdittextTextColor());
						textView.setEdittextBackgroundColor(textView.getEdittextBackgroundColor());
						textView.setmEnteredText(textView.getmEnteredText());
						textView.setCustomTextAlignment(textView.getCustomTextAlignment());
						// Shown annotations are disabled and their cursor is hidden, so here they
						// display text but take no input.
						textView.setEnabled(false);
						textView.curserInvisible();

						textView.updateData();
					} catch (Exception e) {
						// A failure here is only logged. The view is still added below with
						// whatever values were set before the failure.
						e.printStackTrace();
					}

					pageView.getAssetsViewGroup().addView(textView);
				}

			}	if(pageView.getData().getTextAnnotationDeleteButton() != null){
				// The delete button is added after the annotation views, so it is drawn above
				// them.
				pageView.getAssetsViewGroup().addView(pageView.getData().getTextAnnotationDeleteButton());
			}
			pageView.postInvalidate(); 
			super.onPostExecute(success);
			// The clear-all flag is reset after the page's annotations have been re-added.
			if(SDKManager.getInstance().isClearAllClicked()){
				SDKManager.getInstance().setClearAllClicked(false);
			}
		}

	}

	public void startLinkLoad() {
		reset();
		loadLinks(pageView.getData());
	}

	private void loadLinks(PDFPage page) {
		// The new task replaces the field without cancelling an earlier link task.
		linkTask = new LinkLoadTask();
		linkTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR,
				new PDFPage[]{pageView.getData()});
	}

	private class LinkLoadTask extends AsyncPageTask {

		@Override
		public int getPriority() {
			return 4;
		}

		@Override
		protected void onPreExecute() {
			// With an empty folio ID, no views are removed before the load.
			if (!pageView.getData().getFolioID().isEmpty() && pageView.getData().getFolioID().equals(pageView.getData().getFolioID())) {
				SDKManager.getInstance().getAllHighlightVO(pageView.getData().getFolioID());
				removeTextAnnotationViews();
				removeActivityViews();
				removeEditViews();
				removeLinkViews();

			}
		}

		@Override
		protected Object doInBackground(Object[] pages) {
			return loadLinksInBackground((PDFPage[]) pages);
		}

		@Override
		protected void onPostExecute(Object success) {
			showLinks((Boolean) success);
		}

		protected Boolean loadLinksInBackground(PDFPage... pages) {

		String folioId = pages[0].getFolioID();	

			BookDatabase bookdb=BookDatabase.open(pageView.getContext(),book.getBookDbPath());
			ArrayList<LinkVO> linkcolloection=bookdb.getLinks(pageView.getData().getFolioID(),false,"",book.getBookID());
			bookdb.close();
			pageView.getData().setLinkCollection(linkcolloection);
			// The page takes the list returned by clearHighlightVO only when the SDK holds
			// highlights for this folio.
			if(SDKManager.getInstance().getAllHighlightVO(pages[0].getFolioID())!= null)
				pageView.getData().setHighlightColl(SDKManager.getInstance().clearHighlightVO(pageView.getData().getFolioID()));

			if (GlobalDataManager.getInstance().isReviewMode() && pageView.getData().getLinkCollection() != null) {

				for (LinkVO result : pageView.getData().getLinkCollection()) {

					if (result.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
						
						// In review mode each activity link starts out submitted with an empty
						// answer, then takes the answer of the assessment link with the same ID.
						// If several links match, the last one wins.
						result.setSubmitted(true);
						result.setUserAnswer("");
						for (LinkVO review : GlobalDataManager.getInstance().getAssessment(folioId).getLinkCollection()) {
							if (review.getLinkID() == result.getLinkID()) {
								result.setUserAnswer(review.getUserAnswer());
							}
						}
					}
				} 
			}

			return true;
		}

		protected void showLinks(Boolean success) {

		if(!pageView.getData().getFolioID().isEmpty() && pageView.getData().getFolioID().equals(pageView.getData().getFolioID())){
			// The pen collection is replaced only when the SDK returns one for a non-empty folio
			// ID.
			if(SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID()) != null)
				pageView.getData().setPenColl(SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID()));
			
		}
			//Activity View
			if (pageView.getData().getLinkCollection() != null ) {
				for (LinkVO link : pageView.getData().getLinkCollection()) {

					// New views are built for each activity link on every load; onPreExecute has
					// already dropped the previous ones.
					if (link.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
						if(link.getActivityInjectionType().equalsIgnoreCase("dropdown")){
							dropDownViewer = new LinkDropDownViewer(pageView.getContext());
							link.setLinkView(null, null, null,dropDownViewer,null);
						}else{
							fibView = new LinkEditFIBView(pageView.getContext());
							link.setLinkView(null,null, null,null, fibView);
						}
						LinkAssetView linkview=null;
						if(link.getLinkID()==GlobalDataManager.getInstance().getTocSelectLinkId()){
							linkview = LinkFactory.createAssetView(pageView.getContext(),
									link, link.getLinkView(), false, book);
						}else {
							linkview = LinkFactory.createAssetView(pageView.getContext(),
									link, link.getLinkView(), false, book);
						}

						if (linkview != null && pageView.getAssetsViewGroup() != null) {
							pageView.getAssetsViewGroup().addView((View) linkview);
						}
					}
				}
			}

			pageView.postInvalidate();
		}

	}

	private void removeActivityViews() {

			if (pageView.getAssetsViewGroup() != null) {
	
				// Walking from the last child to the first keeps the indices of the children not
				// yet visited valid while views are removed.
				for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
	
					View child = pageView.getAssetsViewGroup().getChildAt(i);
	
					// Text annotations and the delete button share the group and are no link views.
					if (!(child instanceof LinkAssetView)) {
						continue;
					}
					LinkAssetView linkView = (LinkAssetView) child;
	
					// Only activity-injection link views are removed here; other link views stay.
					if (linkView.getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
						pageView.getAssetsViewGroup().removeView(child);
					}
				}
			}
	}

	private void removeEditViews() {		
		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);

				// The match is on the exact class, so subclasses of AssetEditView are left in
				// place.
				if (child.getClass().equals(AssetEditView.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}

			}
		}		
	}

	private void removeTextAnnotationViews() {
		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);

				// Both the text annotations and the delete button are matched by exact class.
				if (child.getClass().equals(ScalableEditText.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}

				if (child.getClass().equals(CustomFloatingActionButton.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}

			}
		}		
	}

	public void reset() {
		
	}
	public void cancelTasks(){
		// Acts on the refresh and annotation tasks only; the link task is not touched here.
		if (refreshTask != null
				&& refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true);
		}
		if (annotationTask != null
				&& annotationTask.getStatus() == AsyncTask.Status.RUNNING) {
			annotationTask.cancel(true);
		}
	}

	private class RefreshTask extends AsyncPageTask{
		@Override
		public int getPriority() {
			return 4;
		}

		@Override
		protected void onPreExecute() {

			// A refresh removes link views and invalidates the page, but adds no views back.
			removeLinkViews();
		}

		@Override
		protected Object doInBackground(Object[] pages) {
			return prepareRefresh((PDFPage[]) pages);
		}

		@Override
		protected void onPostExecute(Object result) {
			refreshView((Boolean) result);
		}

		protected Boolean prepareRefresh(PDFPage... page){

			return true;
		}

		protected void refreshView(Boolean result){
			pageView.postInvalidate();
		}
	}
	private void removeLinkViews() {
		if (pageView.getAssetsViewGroup() != null) {

			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {

				View child = pageView.getAssetsViewGroup().getChildAt(i);

				// As in removeActivityViews, children that are no link views stay.
				if (!(child instanceof LinkAssetView)) {
					continue;
				}
				LinkAssetView linkView = (LinkAssetView) child;

				if (linkView.getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
					pageView.getAssetsViewGroup().removeView(child);
				}
				// Together with the check above, this removes activity views and every other link
				// view whose data type is non-null. Only link views with a null type stay.
				if(linkView.getData().getType() != null){
					pageView.getAssetsViewGroup().removeView(child);
				}
			}
		}
		List<String> ids = new ArrayList<String>();

		ids.add("YouTubePlayerSupportFragment");


	}
	

}
