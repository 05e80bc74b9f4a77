/*
 * Told the list position and name of a category item clicked.
 */
package com.rentalio.kitaboocloud.interfaces;

public interface CategorySelectionCallabck {
    void onCategoryItemClick(int position, String categoryName);
}
