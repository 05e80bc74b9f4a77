package com.rentalio.customui.datamodel;

import java.util.ArrayList;

/**
 * A highlight or note on a page: the words it covers, its colours and note, who made it.
 */
public class HighlightVO {
    private String highlightedText;
    private String color;
    private String textColor;
    private String noteData = "";
    private int startWordId;
    private int endWordId;
    private boolean important;
    private boolean firstHighlightNote;
    private int pageID;
    private int chapterId;
    private String chapterName;
    private String folioID;
    private String dateTime;
    private String mode;
    private boolean syncStatus;
    private UserVO createdByUserVO;
    private ArrayList<Object> commentVos;
    private String actionTakenStatus;
    private boolean sharedDataChanged;
    private float x;
    private float y;

    public String getHighlightedText() {
        return highlightedText;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getNoteData() {
        return noteData;
    }

    public int getStartWordId() {
        return startWordId;
    }

    public void setStartWordId(int startWordId) {
        this.startWordId = startWordId;
    }

    public int getEndWordId() {
        return endWordId;
    }

    public void setEndWordId(int endWordId) {
        this.endWordId = endWordId;
    }

    public boolean isImportant() {
        return important;
    }

    public void setFirstHighlightNote(boolean firstHighlightNote) {
        this.firstHighlightNote = firstHighlightNote;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
    }

    public UserVO getCreatedByUserVO() {
        return createdByUserVO;
    }

    public void setCreatedByUserVO(UserVO createdByUserVO) {
        this.createdByUserVO = createdByUserVO;
    }

    public void setCommentVos(ArrayList<Object> commentVos) {
        this.commentVos = commentVos;
    }

    public void setActionTakenStatus(String actionTakenStatus) {
        this.actionTakenStatus = actionTakenStatus;
    }

    public void setSharedDataChanged(boolean sharedDataChanged) {
        this.sharedDataChanged = sharedDataChanged;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * The note's text: the same as its note data.
     */
    public String getNoteText() {
        return noteData;
    }

    private ArrayList<Object> userShareColl = new ArrayList<>();
    private long ugcid;
    private long localID;
    private boolean noteShared;

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public ArrayList<Object> getUserShareColl() {
        return userShareColl;
    }

    public String getActionTakenStatus() {
        return actionTakenStatus;
    }

    public String getChapterName() {
        return chapterName;
    }

    public ArrayList<Object> getCommentVos() {
        return commentVos;
    }

    public long getUgcid() {
        return ugcid;
    }

    public boolean getSyncStatus() {
        return syncStatus;
    }

    public boolean isSharedDataChanged() {
        return sharedDataChanged;
    }

    public boolean isNoteShared() {
        return noteShared;
    }

    public long getLocalID() {
        return localID;
    }

    public int getChapterId() {
        return chapterId;
    }

    public boolean isFirstHighlightNote() {
        return firstHighlightNote;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setNoteData(String noteData) {
        this.noteData = noteData;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }
}
