/*
 * RecyclerView adapter that shows a fixed-layout book either as two-page spreads or as single
 * pages. bindData stores the book, spreads, single pages and book id. rebuildPageGroups then turns
 * one of those lists into pageGroups, which drives the item count, item ids and what each holder
 * binds. For that reason it must run after bindData, and the groups match the display mode only as
 * it was at the last rebuild. getPagesAt reads spreads or singlePages directly instead of
 * pageGroups.
 */
package com.rentalio.epubreader.fixedepubreader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.epubreader.fixedepubreader.model.PageCollection;
import com.rentalio.epubreader.fixedepubreader.model.PageVO;
import com.rentalio.epubreader.fixedepubreader.enums.PageViewMode;

import java.util.ArrayList;

public class FixedPageAdapter extends RecyclerView.Adapter {

    ArrayList<PageData> singlePages;
    ArrayList<PageVO> spreads;
    private PageCollection book;
    private Context context;
    private ViewGroup parent;
    private FixedPageListener listener;
    private ArrayList<PageData[]> pageGroups;
    private PageViewMode orientation;
    private Long bookId;
    private FixedEpubPageViewHolder lastViewHolder;

    public FixedPageAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, which returns page ids, so RecyclerView can match items
        // across a rebuild by page rather than by position.
        setHasStableIds(true);
        pageGroups =new ArrayList<>();
    }

    public void setListener(FixedPageListener listener) {
        this.listener = listener;
    }

    public void setOrientation(PageViewMode orientation) {
        this.orientation = orientation;
    }

    public void bindData(PageCollection book, ArrayList<PageVO> spreads, ArrayList<PageData> singlePages, Long bookId) {
        this.book = book;
        this.spreads = spreads;
        this.singlePages = singlePages;
        this.bookId = bookId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FixedEpubPageViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every position its own type. RecyclerView
        // pools holders by type, so a holder created for one position is never reused for another.
        return position;
    }

    public FixedEpubPageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.landscape_webview, parent, false);
        this.parent = parent;
        lastViewHolder = new FixedEpubPageViewHolder(itemView, parent.getContext(), listener, bookId);
        // New holders start with pen mode on, and bindHolder switches it off before loading pages.
        lastViewHolder.setPenModeActive(true);
        return lastViewHolder;
    }

    public void bindHolder(FixedEpubPageViewHolder viewHolder, int position) {
        // Holders are registered in GlobalDataManager's page view map keyed by position, so
        // rebinding a position replaces the holder stored earlier under that key.
        GlobalDataManager.getInstance().getPageViews().put(position, viewHolder);
        viewHolder.initViews(position);
        // The group passed here holds two slots or one, depending on which branch
        // rebuildPageGroups took.
        viewHolder.setPageSpread(book, position, pageGroups.get(position));
        viewHolder.setViewMode(orientation);
        viewHolder.setPenModeActive(false);
        viewHolder.loadPages(viewHolder);
        viewHolder.setPageNumber(position);
    }

    @Override
    public int getItemCount() {
        return pageGroups!=null?pageGroups.size():0;
    }

    @Override
    public long getItemId(int position) {
        Log.d("getItemID",position+" : "+pageGroups.get(position).hashCode());
        // In landscape, the id is the right page's id. For example, a pair whose right page has id
        // 7 gives 7. In portrait, the single page's id is used. Otherwise the first page's id is
        // used, or 0 when the group has no first page.
        if(orientation== PageViewMode.LANDSCAPE && pageGroups.get(position).length>1 ){
            if(pageGroups!=null && pageGroups.get(position)[1]!=null)
                return pageGroups.get(position)[1].getPageID();
        }
        else if(orientation == PageViewMode.PORTRAIT ){
            if(pageGroups!=null && pageGroups.get(position)[0]!=null)
                return pageGroups.get(position)[0].getPageID();
        }
        if(pageGroups!=null && pageGroups.get(position)[0]!=null)
            return pageGroups.get(position)[0].getPageID();
        return 0;
    }

    public void rebuildPageGroups(){
        // The list is cleared in place, so the adapter keeps the same list object across rebuilds.
        if(pageGroups!=null) {
            pageGroups.clear();
        }
        // Two pages per item on tablets in two-page mode, otherwise one
        if(!Utils.isDeviceTypeMobile(context) && AppState.getInstance().getPageDisplayMode()==2) {
            for (int i = 0; i < spreads.size(); i++){
                PageData[] pageDatas = {spreads.get(i).getLeftPage(),spreads.get(i).getRightPage()};
                pageGroups.add(pageDatas);
            }
        }
        else {
            for(int i=0;i<singlePages.size();i++){
                PageData pageDatas[] = {singlePages.get(i)};
                pageGroups.add(pageDatas);
            }
        }
    }

    public IPage[] getPagesAt(int position) {
        if (!Utils.isDeviceTypeMobile(context) && AppState.getInstance().getPageDisplayMode() == 2) {
            IPage pageDatas[];
            // Example: if both left and right pages are present, this returns a two-page array. If
            // only the left page is present, it returns a one-page array. If the left page is
            // missing, it returns null even when a right page exists, so callers must check for
            // null.
            if(spreads.get(position).getLeftPage() != null && spreads.get(position).getRightPage() != null ){
                pageDatas = new IPage[]{spreads.get(position).getLeftPage(),spreads.get(position).getRightPage()};
            }else if(spreads.get(position).getLeftPage() != null){
                pageDatas = new IPage[]{spreads.get(position).getLeftPage()};
            }else {
                return null;
            }
            return pageDatas;
        }
        // On phones, or in any other display mode, the position indexes singlePages directly, so
        // it must be below singlePages.size().
        IPage[] pageDatas = {singlePages.get(position)};
        return pageDatas;
    }

}
