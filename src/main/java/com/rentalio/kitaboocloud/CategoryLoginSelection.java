/*
 * Shows four fixed login categories in a vertical list and hands each tap to the host activity.
 * onCreate fills two parallel lists of icons and names, and onAttach casts the host context to the
 * callback. onViewCreated then builds the list with an adapter that reports taps back to this
 * fragment, which passes them on to the host. The host activity must implement
 * CategorySelectionCallabck.
 */
package com.rentalio.kitaboocloud;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.kitaboocloud.adapters.LoginCategorySelectionAdapter;
import com.rentalio.kitaboocloud.interfaces.CategorySelectionCallabck;

import java.util.ArrayList;

public class CategoryLoginSelection extends Fragment implements CategorySelectionCallabck {

    /**
     * Index i here pairs with index i in mCategoryNameList, so adding to one list without the
     * other puts the wrong name beside an icon.
     */
    private ArrayList<Integer> mDrawableList;
    private ArrayList<String> mCategoryNameList;
    private CategorySelectionCallabck mListener ;
    private LoginCategorySelectionAdapter mAdapter;
    private RecyclerView mRecyclerview;
    private Context mContext ;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawableList = new ArrayList<>();
        mCategoryNameList = new ArrayList<>();
        mDrawableList.add(R.drawable.maths);
        mDrawableList.add(R.drawable.science);
        mDrawableList.add(R.drawable.physics);
        mDrawableList.add(R.drawable.biology);
        mCategoryNameList.add("Math");
        mCategoryNameList.add("Science");
        mCategoryNameList.add("Physics");
        mCategoryNameList.add("Biology");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException when the host does not implement the callback, so a
        // wrong host fails at attach time rather than on the first tap.
        mListener = (CategorySelectionCallabck)context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selection_login, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerview = (RecyclerView)view.findViewById(R.id.category_selection_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setItemViewCacheSize(20);
        mRecyclerview.setDrawingCacheEnabled(true);
        mRecyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The adapter gets this fragment as its listener, not mListener, so taps reach the host
        // through onCategoryItemClick below.
        mAdapter = new LoginCategorySelectionAdapter(getContext(),mDrawableList, this,mCategoryNameList);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onCategoryItemClick(int position,String category_name) {
        // Passes position and name to the host unchanged; mListener is set in onAttach, which runs
        // before the view exists.
        mListener.onCategoryItemClick(position,category_name);
    }
}
