/*
 * Carries a list of user categories, tagged FETCH_CATEGORY_REQUREST.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;

import java.util.ArrayList;

public class FetchCategoryResponse extends BaseServiceResponse {
    /**
     * Unlike the sub-category list, this has no initial value, so the getter returns null until
     * the setter runs.
     */
    private ArrayList<UserCategoryVO> categoryObjList;

    public FetchCategoryResponse() {
        super(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST);
    }

    public ArrayList<UserCategoryVO> getCategoryObjList() {
        return categoryObjList;
    }

    public void setCategoryObjList(ArrayList<UserCategoryVO> categoryObjList) {
        this.categoryObjList = categoryObjList;
    }
}
