/*
 * A mutable holder for one fetched content record with eleven String fields and a submitted flag;
 * nothing is parsed or checked, and each setter stores its argument as given, null included. The
 * accessor names differ from the field names in case and spelling (getUGCID reads ugcId,
 * issubmited reads submitted).
 */
package com.rentalio.service.datamodel;

public class UGCFetchResponseObject {


    private String ugcId;
    private String localId;
    private String ugcData;
    private String type;
    /**
     * createdOn and timestamp stay raw strings, so any date handling or ordering is left to the
     * code that reads them.
     */
    private String createdOn;
    private String metaData;
    private String pageId;
    private String status;
    private String important;
    private String timestamp;
    private String folioId;

    /**
     * The only non-String field, so it never reads null; it stays false until setsubmited(true) is
     * called.
     */
    private boolean submitted = false;

    public boolean issubmited() {
        return submitted;
    }

    public void setsubmited(boolean submitted) {
        this.submitted = submitted;
    }

    public String getUGCID() {
        return ugcId;
    }

    public void setUGCID(String ugcID) {
        this.ugcId = ugcID;
    }

    public String getLocalID() {
        return localId;
    }

    public void setLocalID(String localID) {
        this.localId = localID;
    }

    public String getUGCData() {
        return ugcData;
    }

    public void setUGCData(String UGCData) {
        this.ugcData = UGCData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getPageID() {
        return pageId;
    }

    public void setPageID(String pageID) {
        this.pageId = pageID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFolioID() {
        return folioId;
    }

    public void setFolioID(String folioID) {
        this.folioId = folioID;
    }

}
