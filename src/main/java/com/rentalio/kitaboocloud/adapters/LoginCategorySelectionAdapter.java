/*
 * Binds the category tiles of a recycler list from two lists matched by position: drawable
 * resource IDs and names. The holder looks up the image and name views once, so binding only sets
 * them. Each bound tile reports a tap to the callback with its position and name.
 */
package com.rentalio.kitaboocloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.interfaces.CategorySelectionCallabck;

import java.util.ArrayList;

/**
 * The subject tiles of the category selection: a picture and a name each.
 */
public class LoginCategorySelectionAdapter extends RecyclerView.Adapter<LoginCategorySelectionAdapter.TileHolder> {

    private final Context mContext;
    private final ArrayList<Integer> mDrawableList;
    private final CategorySelectionCallabck mListener;
    private final ArrayList<String> mCategoryNameList;

    public LoginCategorySelectionAdapter(Context context, ArrayList<Integer> drawableList, CategorySelectionCallabck listener, ArrayList<String> categoryNameList) {
        mContext = context;
        mDrawableList = drawableList;
        mListener = listener;
        mCategoryNameList = categoryNameList;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(mContext).inflate(R.layout.category_selection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, final int position) {
        // The drawable list must be at least as long as the name list, because the count comes
        // from the names alone. A shorter drawable list throws at the positions it lacks.
        holder.image.setImageResource(mDrawableList.get(position));
        holder.name.setText(mCategoryNameList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it holds only until the tile
                // is bound again.
                mListener.onCategoryItemClick(position, mCategoryNameList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryNameList.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        TileHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.category_image);
            name = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}
