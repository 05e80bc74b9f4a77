/*
 * Holds one pen stroke: its colour, thickness, mode, page, folio, time and flags, plus the
 * stroke's points in the order they were added. arrayToPath turns a list of points into an
 * android.graphics.Path that starts at the first point and joins each later point with a straight
 * line. penColl is a list of further PentoolVO objects that callers fill through its getter.
 */
package com.rentalio.customui.datamodel;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * A pen marker drawn on a page: its points, colour and size, who drew it.
 */
public class PentoolVO {
    private String color;
    private int thickness;
    private String mode;
    private String pageId;
    private String folioID;
    private String dateTime;
    private boolean isSubmitted;
    private boolean createdbyME;
    private float pentoolPathArea;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFolioID() {
        return folioID;
    }

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIsSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public boolean isCreatedbyME() {
        return createdbyME;
    }

    public void setCreatedbyME(boolean createdbyME) {
        this.createdbyME = createdbyME;
    }

    public void setPentoolPathArea(float pentoolPathArea) {
        this.pentoolPathArea = pentoolPathArea;
    }

    /**
     * Final and created here, so it is never null; points are added with addPointsToPointArray or
     * through the list that getPointarray returns.
     */
    private final ArrayList<Point> pointarray = new ArrayList<>();
    private final ArrayList<PentoolVO> penColl = new ArrayList<>();

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public ArrayList<Point> getPointarray() {
        return pointarray;
    }

    public void addPointsToPointArray(Point point) {
        pointarray.add(point);
    }

    public ArrayList<PentoolVO> getPenColl() {
        return penColl;
    }

    /**
     * Works on any list passed in, not only this stroke's points. An empty list gives an empty
     * path, and a single point gives a path that only moves and draws no line.
     */
    public Path arrayToPath(ArrayList<Point> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // The first point only moves the pen, so the path does not begin with a line drawn
            // from the origin (0,0).
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        return path;
    }
}
