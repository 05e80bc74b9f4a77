/*
 * Computes, off the main thread, how many megabytes a book's folder occupies and stores that on
 * the book record. doInBackground measures the folder and writes the size into the UserBookVO.
 * onPostExecute then saves the record through DBController and passes the size string to the
 * listener.
 */
package com.rentalio.kitaboocloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.interfaces.CalculateSizeCompleteListener;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CalculateFileSize extends AsyncTask<UserBookVO, Void, UserBookVO> {

    private Context mContext;
    CalculateSizeCompleteListener mListener;

    public CalculateFileSize(Context mContext, CalculateSizeCompleteListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    protected UserBookVO doInBackground(UserBookVO... params) {

        // Only the first argument is used. A book in DOWNLOAD_ERROR keeps its previous size.
        if (params[0].getCurrentState() != BookState.DOWNLOAD_ERROR) {
            // The double becomes text, so an absent folder is stored as "0.0".
            params[0].setBookFileSize("" + getDownloadedFileSize(params[0]));
        }
        return params[0];
    }

    @Override
    protected void onPostExecute(UserBookVO userBookVO) {
        super.onPostExecute(userBookVO);
        // Runs on the main thread and saves the record even when the size was not recomputed.
        DBController.getInstance(mContext).getManager().updateBookInfo(userBookVO);
        mListener.filesSizeCalculated(userBookVO.getBookFileSize());
    }

    private double getDownloadedFileSize(UserBookVO params1) {
        double sizeInMB;
        sizeInMB = 0;

        String destinationPath = Utils.getBookFolderPathCompat(params1.getBookID() + "", params1.getBookISBN());

        if (new File(destinationPath).exists()) {
            long sizeInBytes = FileUtils.sizeOfDirectory(new File(destinationPath));
            // Divides by 1,048,576, so 1,572,864 bytes gives 1.5 before Utils.round is applied
            // with two places.
            sizeInMB = (double) sizeInBytes / (1024 * 1024);
            sizeInMB = Utils.round(sizeInMB, 2);
        }

        return sizeInMB;
    }
}
