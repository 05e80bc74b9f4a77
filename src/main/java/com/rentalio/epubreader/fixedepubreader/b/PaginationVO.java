package com.rentalio.epubreader.fixedepubreader.b;

import java.util.ArrayList;

/**
 * The page files of a book and their count, as the loader finds them.
 */
public class PaginationVO {
    private ArrayList<String> pagePaths;
    private int totalPages;

    public void setPagePaths(ArrayList<String> pagePaths) {
        this.pagePaths = pagePaths;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
