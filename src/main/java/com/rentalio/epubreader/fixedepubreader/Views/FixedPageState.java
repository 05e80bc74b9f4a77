/*
 * Holds a list of ChapterVO entries, named bridges, and a list of page names. The setters store
 * the given lists themselves, and the getters return them, or null until they are set.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import com.rentalio.epubreader.fixedepubreader.model.ChapterVO;

import java.util.ArrayList;

public class FixedPageState {
    private ArrayList<ChapterVO> bridges;
    private ArrayList<String> pageNames;

    public ArrayList<ChapterVO> getBridges() {
        return bridges;
    }

    public void setBridges(ArrayList<ChapterVO> bridges) {
        this.bridges = bridges;
    }

    public ArrayList<String> getPageNames() {
        return pageNames;
    }

    public void setPageNames(ArrayList<String> pageNames) {
        this.pageNames = pageNames;
    }
}
