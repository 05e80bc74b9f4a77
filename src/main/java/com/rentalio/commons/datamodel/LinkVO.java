package com.rentalio.commons.datamodel;

import android.graphics.Rect;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.rentalio.commons.interfaces.DataItem;

/**
 * A link on a book page or in a book list: what it opens, where it sits on its page and, for a
 * fill-in-the-blank, the correct answer and the reader's own.
 */
public class LinkVO implements DataItem {

    /**
     * What a link opens; also the stream type handed to the media players.
     */
    public enum LinkType {
        NONE, VIDEO, KALTURASTREAMING, VIMEO_VIDEO, YOUTUBESTREAMING, ACTIVITY_INJECTION
    }

    private int linkID;
    private String folioID;
    private LinkType type;
    private boolean inline;
    private String activityInjectionType;
    private Rect bounds;
    private boolean multiLine;
    private boolean fixFontSize;
    private int fontSize;
    private boolean instantFeedbackValidate;
    private String lineSpacing;
    private String userCorrectAnswer;
    private List<String> options;
    private String userAnswer = "";
    private boolean submitted;
    private View linkView;

    public LinkVO(int linkID, String folioID, LinkType type, boolean inline, String activityInjectionType, Rect bounds) {
        this.linkID = linkID;
        this.folioID = folioID;
        this.type = type;
        this.inline = inline;
        this.activityInjectionType = activityInjectionType;
        this.bounds = bounds;
    }

    /**
     * What an answer field is like, its correct answer and, for a drop-down, its choices ("|" between
     * them).
     */
    public void setAnswerField(boolean multiLine, boolean fixFontSize, int fontSize, boolean instantFeedbackValidate,
                               String lineSpacing, String userCorrectAnswer, String options) {
        this.options = Arrays.asList(options.split("\\|"));
        this.multiLine = multiLine;
        this.fixFontSize = fixFontSize;
        this.fontSize = fontSize;
        this.instantFeedbackValidate = instantFeedbackValidate;
        this.lineSpacing = lineSpacing;
        this.userCorrectAnswer = userCorrectAnswer;
    }

    public int getLinkID() {
        return linkID;
    }

    /**
     * The page the link is on.
     */
    public String getFolioID() {
        return folioID;
    }

    @Override
    public LinkType getType() {
        return type;
    }

    @Override
    public boolean isInline() {
        return inline;
    }

    public String getActivityInjectionType() {
        return activityInjectionType;
    }

    /**
     * The link's area on its page, in page pixels.
     */
    public Rect getBounds() {
        return bounds;
    }

    /**
     * Keeps the one view given for the link: a link, inline video, YouTube, drop-down or
     * fill-in-the-blank view.
     */
    public void setLinkView(View link, View inlineVideo, View youtube, View dropDown, View fib) {
        linkView = null;
        for (View view : new View[]{link, inlineVideo, youtube, dropDown, fib}) {
            if (view != null) {
                linkView = view;
            }
        }
    }

    public View getLinkView() {
        return linkView;
    }

    public boolean IsSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean IsMultiLine() {
        return multiLine;
    }

    public boolean IsfixFontSize() {
        return fixFontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean IsInstantFeedbackValidate() {
        return instantFeedbackValidate;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }

    public String getUserCorrectAnswer() {
        return userCorrectAnswer;
    }

    public List<String> getOptions() {
        return options;
    }
}
