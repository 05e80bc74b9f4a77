package com.rentalio.epubreader.Utility;

/**
 * Stand-in: the scheme of encrypted books is not known here (no key and no cipher are given), so
 * it refuses, and an encrypted book ends in the reader's own error path.
 */
public class EpubDecryptor {
    public static String decrypt(String content, String fileName) throws EpubException {
        throw new EpubException("Encrypted books cannot be read here: " + fileName);
    }
}
