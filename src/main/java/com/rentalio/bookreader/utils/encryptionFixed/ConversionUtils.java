package com.rentalio.bookreader.utils.encryptionFixed;

import android.content.Context;

import java.io.File;

/**
 * Gives the readable form of a book's asset file. Only unencrypted packages are known here (the
 * packages' encryption is not part of this code), and their files are read where they are.
 */
public class ConversionUtils {

    /**
     * The path to read the asset at {@code path} from, or null when there is no such file.
     */
    public static Object getAssetFromPath(Context context, String path, int assetType, String name) {
        return new File(path).exists() ? path : null;
    }
}
