/*
 * Holds the sub-categories of one parent category. Callers fill it by adding to the list the
 * getter returns.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;

import java.util.ArrayList;

public class FetchSubCategoryResponse extends BaseServiceResponse {
    /**
     * Starts empty and has no setter, so the getter hands out this live list and additions go
     * straight into it.
     */
    private ArrayList<UserCategoryVO> subCategoryObjList = new ArrayList<>();
    private String categoryName;

    public FetchSubCategoryResponse() {
        super(Constants.SERVICETYPES.FETCH_SUB_CATEGORY_REQUEST);
    }

    public ArrayList<UserCategoryVO> getSubCategoryObjList() {
        return subCategoryObjList;
    }

    /**
     * The parent category the sub-categories belong to.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Null until set; FetchSubCategoryRequest sets it to the name it sent.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
