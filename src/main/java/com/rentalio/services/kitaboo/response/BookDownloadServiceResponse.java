package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

public class BookDownloadServiceResponse extends BaseServiceResponse {
    private String bookURL;
    private String fileSize = "";

    public BookDownloadServiceResponse() {
        super(Constants.SERVICETYPES.DOWNLOADREQUEST);
    }

    public String getBookURL() {
        return bookURL;
    }

    public void setBookURL(String bookURL) {
        this.bookURL = bookURL;
    }

    /**
     * The size of the book file in MB, as text; empty when the server gives none.
     */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
