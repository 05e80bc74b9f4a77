package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SignFragment extends Fragment implements View.OnClickListener, IServiceResponseListener {

    private Context mContext;

    /**
     * Builds one UserBookVO per entry of category.bookList. Both "category" and "bookList" are
     * read as text and parsed a second time. If either key is missing, or the category text is
     * empty, the result is an empty list. Each book also writes a category mapping to the database
     * as it is parsed.
     */
    private ArrayList<IBook> getBookListVo(JSONObject result) {

        ArrayList<IBook> bookList = new ArrayList<IBook>();

        try {
            if (result.has("category")) {
                String servicescategory = result.getString("category");

                if (servicescategory != null && !servicescategory.isEmpty()) {
                    JSONObject categoryJsonObject = new JSONObject(servicescategory);
                    if (categoryJsonObject.has("bookList")) {

                        JSONArray lastSyncRespBookList = new JSONArray(categoryJsonObject.getString("bookList"));

                        for (int i = 0; i < lastSyncRespBookList.length(); i++) {
                            UserBookVO userBookVO = new UserBookVO();

                            // The timestamp comes from the top level of the response, so every
                            // book in the batch gets the same value.
                            if (result.has("timestamp")) {
                                userBookVO.setBookTimestamp(result.getString("timestamp"));
                            }

                            // This entry-level flag is read first; a book-level "encryption" value
                            // read further down overrides it.
                            if (lastSyncRespBookList.getJSONObject(i).has("encryption")) {
                                userBookVO.setBookEncrypt(lastSyncRespBookList.getJSONObject(i).getBoolean("encryption"));
                            }

                            // Every entry must carry a "book" object. If one is missing, the
                            // JSONException ends the whole parse.
                            JSONObject booksJsonObject = lastSyncRespBookList.getJSONObject(i).getJSONObject("book");

                            if (booksJsonObject.has("id")) {
                                userBookVO.setId(booksJsonObject.getLong("id"));
                            }

                            if (booksJsonObject.has("isbn")) {
                                userBookVO.setBookISBN(booksJsonObject.getString("isbn"));
                            }

                            if (booksJsonObject.has("title")) {
                                userBookVO.setBookTitle(booksJsonObject.getString("title"));
                            }

                            if (booksJsonObject.has("thumbURL")) {
                                userBookVO.setThumbURI(booksJsonObject.getString("thumbURL"));
                            }

                            if (booksJsonObject.has("pages")) {
                                userBookVO.setBookPages(booksJsonObject.getInt("pages"));
                            }

                            if (booksJsonObject.has("author")) {
                                userBookVO.setAuthorName(booksJsonObject.getString("author"));
                            }

                            if (booksJsonObject.has("formats")) {
                                // Only the first format is used. An empty "formats" array throws
                                // and ends the parse.
                                JSONObject formatsObject = booksJsonObject.getJSONArray("formats")
                                        .getJSONObject(0);
                                if (formatsObject.has("name")) {
                                    // The literal text "null", which is also what a JSON null
                                    // reads as, leaves the type unset rather than DEFAULT. A name
                                    // that matches no EBookType constant throws
                                    // IllegalArgumentException, which is not a JSONException and
                                    // so leaves this method.
                                    if (!formatsObject.getString("name").equals("null")) {
                                        userBookVO.setBookType(EBookType.valueOf(formatsObject.getString("name")));
                                    }
                                } else {
                                    // DEFAULT applies only when "name" or "formats" is absent
                                    // altogether.
                                    userBookVO.setBookType(EBookType.DEFAULT);
                                }
                            } else {
                                userBookVO.setBookType(EBookType.DEFAULT);
                            }

                            if (booksJsonObject.has("description")) {
                                userBookVO.setDescription(booksJsonObject.getString("description"));
                            }
                            if (booksJsonObject.has("category")) {
                                userBookVO.setCategoryName(booksJsonObject.getString("category"));
                            }
                            if (booksJsonObject.has("version")) {
                                userBookVO.setUpdatedBookVersion(booksJsonObject.getString("version"));
                                // Both versions start from the same server value.
                                userBookVO.setPreviousBookVersion(booksJsonObject.getString("version"));
                            }

                            if (booksJsonObject.has("type")) {
                                int type = booksJsonObject.getInt("type");
                                // Type 1 means not prepacked and type 2 means prepacked; any other
                                // value leaves the flag at its existing value.
                                if (type == 1) {
                                    userBookVO.setPrepackedBook(false);
                                } else if (type == 2) {
                                    userBookVO.setPrepackedBook(true);
                                }
                            }

                            if (booksJsonObject.has("classList")) {
                                JSONArray classListArray = booksJsonObject.getJSONArray("classList");
                                // The raw class array is stored as JSON text even when it is empty
                                // ("[]"). The parsed list is only set when it has at least one
                                // class.
                                userBookVO.setClassJsonList(classListArray.toString());

                                ArrayList<IClass> classList = new ArrayList<IClass>();
                                for (int index = 0; index < classListArray.length(); index++) {
                                    UserClassVO classVO = new UserClassVO();

                                    if (classListArray.getJSONObject(index).has("classID")) {
                                        classVO.setID(classListArray.getJSONObject(index).getString("classID"));
                                    }
                                    if (classListArray.getJSONObject(index).has("roleID")) {
                                        classVO.setRoleID(classListArray.getJSONObject(index).getString("roleID"));
                                    }
                                    if (classListArray.getJSONObject(index).has("roleName")) {
                                        classVO.setRoleName(classListArray.getJSONObject(index).getString("roleName"));
                                    }
                                    if (classListArray.getJSONObject(index).has("suspendData")) {
                                        classVO.setSuspendData(classListArray.getJSONObject(index).getString("suspendData"));
                                    }
                                    classList.add(classVO);
                                }
                                if (classList.size() > 0) {
                                    userBookVO.setClassList(classList);
                                }
                            }

                            if (booksJsonObject.has("assetType")) {
                                userBookVO.setBookAssetType(booksJsonObject.getString("assetType"));
                            }

                            if (booksJsonObject.has("collectionType")) {
                                userBookVO.setBookCollectionType(booksJsonObject.getString("collectionType"));
                            }
                            if (booksJsonObject.has("collectionID")) {
                                userBookVO.setBookCollectionID(booksJsonObject.getInt("collectionID"));
                            } else {
                                // Without a collectionID, the book's own ID is used, truncated to
                                // int. An ID of 2147483648 becomes -2147483648.
                                userBookVO.setBookCollectionID((int) userBookVO.getBookID());
                            }
                            if (booksJsonObject.has("collectionTitle")) {
                                userBookVO.setBookCollectionTitle(booksJsonObject.getString("collectionTitle"));
                            }

                            if (booksJsonObject.has("collectionThumbnail")) {
                                userBookVO.setBookCollectionThumbnail(booksJsonObject.getString("collectionThumbnail"));
                            }

                            if (booksJsonObject.has("clientBookMetaData")) {

                                JSONObject dataObject = booksJsonObject.getJSONObject("clientBookMetaData");
                                if (dataObject.has("max-highlight")) {
                                    // These limits arrive as strings. Non-numeric text throws
                                    // NumberFormatException, which the JSONException handler does
                                    // not catch.
                                    userBookVO.setMaxHighlight(Integer.parseInt(dataObject
                                            .getString("max-highlight")));
                                }

                                if (dataObject.has("max-selectable-words")) {
                                    userBookVO.setMaxWords(Integer.parseInt(dataObject.getString("max-selectable-words")));
                                }

                                if (dataObject.has("SOURCE")) {
                                    userBookVO.setBookSource(dataObject.getString("SOURCE"));
                                }

                                if (dataObject.has("MODE")) {
                                    userBookVO.setBookMode(dataObject.getString("MODE"));
                                }

                                if (dataObject.has("FILE_PATH")) {
                                    userBookVO.setBookFilePath(dataObject.getString("FILE_PATH"));
                                }

                                if (dataObject.has("Duration")) {
                                    userBookVO.setVideoDuration(dataObject.getString("Duration"));
                                }

                                if (dataObject.has("poc_directurl")) {
                                    userBookVO.setVideoPocUrl(dataObject.getString("poc_directurl"));
                                }

                                if (dataObject.has("toc_directurl")) {
                                    userBookVO.setVideoTocUrl(dataObject.getString("toc_directurl"));
                                }

                                if (dataObject.has("quizurl")) {
                                    userBookVO.setVideoQuizUrl(dataObject.getString("quizurl"));
                                }
                            }

                            if (booksJsonObject.has("classAssociation")) {
                                userBookVO.setClassAssociated(booksJsonObject.getBoolean("classAssociation"));
                            }

                            // This book-level value is read after the entry-level one, so it wins
                            // when both are present.
                            if (booksJsonObject.has("encryption")) {
                                userBookVO.setBookEncrypt(booksJsonObject.getBoolean("encryption"));
                            }

                            if (booksJsonObject.has("bookCode")) {
                                // Same as above: bookCode and ebookID are numeric strings, and
                                // anything else throws NumberFormatException out of this method.
                                userBookVO.setBookCode(Long.parseLong(booksJsonObject.getString("bookCode")));
                            }

                            if (booksJsonObject.has("ebookID")) {
                                userBookVO.setEbookID(Long.parseLong(booksJsonObject.getString("ebookID")));
                            }

                            if (booksJsonObject.has("hasPreview")) {
                                userBookVO.setHasPreview((booksJsonObject.getBoolean("hasPreview")));
                            }

                            if (booksJsonObject.has("hasPrint")) {
                                userBookVO.setHasPrint((booksJsonObject.getBoolean("hasPrint")));
                            }
                            if (booksJsonObject.has("favourite")) {
                                userBookVO.setFavourite(booksJsonObject.getString("favourite"));
                            }
                            if (booksJsonObject.has("bookActive")) {
                                userBookVO.setBookActive((booksJsonObject.getBoolean("bookActive")));
                            }

                            if (booksJsonObject.has("testMode")) {
                                userBookVO.setTestMode(booksJsonObject.getString("testMode"));
                            }

                            if (booksJsonObject.has("reflow")) {
                                userBookVO.setReflow((booksJsonObject.getString("reflow")));
                            }
                            if (booksJsonObject.has("publisherLogo")) {
                                userBookVO.setPublisherLogo((booksJsonObject.getString("publisherLogo")));
                            }
                            if (booksJsonObject.has("keywords")) {
                                userBookVO.setKeywords((booksJsonObject.getString("keywords")));
                            }
                            if (booksJsonObject.has("assignedOn")) {
                                userBookVO.setAssignedOn((booksJsonObject.getString("assignedOn")));
                            }

                            // Every parsed book starts in these local states regardless of what
                            // the server sent.
                            userBookVO.setCurrentState(BookState.NOT_STARTED);
                            userBookVO.setIsRecentlyViewed(false);
                            userBookVO.setIsFromElasticSearch(false);

                            // The category name is trimmed, so names that differ only by
                            // surrounding spaces resolve to the same category for the current
                            // user.
                            long categoryID = DBController.getInstance(mContext).getManager().
                                    getDefaultCategoryID(userBookVO.getCategoryName().trim(),
                                            UserController.getInstance(mContext).getUserVO().getUserID());

                            // The mapping is written before the book is added to the list. A later
                            // failing entry therefore leaves mappings for books the caller never
                            // receives.
                            DBController.getInstance(mContext).getManager().insertCategoryBookMapping(categoryID, userBookVO.getBookID());

                            bookList.add(userBookVO);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop and is only logged. The caller gets the books parsed
            // so far, and their category mappings stay in the database.
            e.printStackTrace();
        }
        return bookList;
    }

    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete() only removes a directory once it is empty.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files) {
                deleteRecursive(child);
            }
        }

        // Rename before deleting so the path can be reused at once
        File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
        fileOrDirectory.renameTo(to);
        to.delete();

        // This covers the case where the rename failed and the original path is still present.
        fileOrDirectory.delete();
    }

    private void unZipFile(String name_of_file_in_unzip) {
        File zipFile = new File(Constants.ALLBOOKROOTPATH + name_of_file_in_unzip);
        File file_path = new File(Constants.ALLBOOKROOTPATH);
        // Extractions on the same fragment run one at a time, because they share one target folder
        // and all clear it on failure.
        synchronized (this) {
            try {
                // The archive sits inside the folder it extracts into, so it is opened and its
                // headers are read before that folder is touched.
                ZipFile zipfile = new ZipFile(zipFile);
                List<FileHeader> fileHdrList = zipfile.getFileHeaders();
                if (file_path.exists()) {
                    deleteDir(file_path);
                }
                if (!file_path.exists()) {
                    file_path.mkdirs();
                }

                for (int i = 0; i < fileHdrList.size(); i++) {
                    // Entries with an empty name are skipped rather than extracted.
                    if (!(fileHdrList.get(i).getFileName().equals(""))) {
                        FileHeader fileHeader = fileHdrList.get(i);
                        // Every entry is checked before it is extracted. The thrown IOException
                        // lands in the catch below, which removes the archive and the whole target
                        // folder, so one bad entry discards the entries already written as well.
                        if (!isInsideFolder(file_path, fileHeader.getFileName())) {
                            throw new IOException("Zip entry outside target folder: " + fileHeader.getFileName());
                        }
                        zipfile.extractFile(fileHeader, file_path.getAbsolutePath());
                    }
                }
                // The archive is deleted on both success and failure; it is never kept after this
                // call.
                zipFile.delete();
            } catch (Exception e) {
                zipFile.delete();
                // The failure path removes the target folder and everything under it, including
                // books extracted by earlier calls.
                if (file_path.isDirectory()) {
                    deleteRecursive(file_path);
                } else {
                    file_path.delete();
                }
                e.printStackTrace();
            }
        }
    }

    private boolean isInsideFolder(File folder, String entryName) throws IOException {
        String basePath = folder.getCanonicalPath();
        String entryPath = new File(folder, entryName).getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links before comparing. The separator is
        // appended so a sibling such as "/root/books2" does not pass as inside "/root/books". For
        // base "/root/books", entry "../x" resolves to "/root/x" and is rejected, while "a/b"
        // resolves to "/root/books/a/b" and is accepted.
        return entryPath.equals(basePath) || entryPath.startsWith(basePath + File.separator);
    }

    /**
     * Fixed response in the category-list shape: 14 entries matching "totalCategories", with
     * bookCount values adding up to 48 and no collections.
     */
    private String getCategoryResponse() {
        return "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"categories\": [\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Algebra\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Probability\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "      \"bookCount\": 5,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Trigonometry\",\n" +
                "      \"bookCount\": 10,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Analytical Geometry\",\n" +
                "      \"bookCount\": 3,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Statistics\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Functions\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "      \"bookCount\": 5,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Algebra\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Differential Calculus\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Probability\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Trigonometry\",\n" +
                "      \"bookCount\": 6,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Analytical Geometry\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    }\n" +
                "  ],\n" +
                "  \"totalCategories\": 14\n" +
                "}";
    }

    private void togglePasswordVisibility() {

    }

    private void setupConfig() {

    }

    private void loginerror() {


    }

    @Override
    public void requestErrorOccured(ServiceException exception) {

    }
}
