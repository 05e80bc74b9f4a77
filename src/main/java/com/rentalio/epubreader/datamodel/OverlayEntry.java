package com.rentalio.epubreader.datamodel;

/**
 * A media-overlay fragment of a chapter: the text it reads and the audio clip that reads it.
 */
public class OverlayEntry {
    private String fragmentId;
    private String text;
    private String audio;
    private String clipBegin;
    private String clipEnd;

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setClipBegin(String clipBegin) {
        this.clipBegin = clipBegin;
    }

    public void setClipEnd(String clipEnd) {
        this.clipEnd = clipEnd;
    }
}
