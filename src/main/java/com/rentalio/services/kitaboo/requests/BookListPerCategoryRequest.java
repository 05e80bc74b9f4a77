/*
 * Builds a GET request for one page of the books in a named category and turns the JSON reply into
 * UserBookVO objects held by a BooklistPerCategoryResponse. The constructor fixes the URL from the
 * device ID and sends the user token, category and index range as headers. isRequestSuccessful
 * checks a reply, fillData parses it, fillError turns a failure into a ServiceException, and
 * getData returns the result, which stays null until fillData or fillError has run. When the
 * prepack flag is set, the success check and the parse ignore the reply they are given and read a
 * canned body from an in-memory map keyed by the exact category name. Parsing walks
 * category.bookList item by item and copies each optional key into a value object; as a side
 * effect it looks up a category id and writes a category-to-book mapping to the local database for
 * every book.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.services.client.NewRestClient;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceRequest;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.utility.ServiceUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IServiceRequest for the category book list. The constructor fixes the client,
 * headers, category name and prepack flag, and after that only the client URL can change. The
 * parse and error methods write _responseObj, and getData hands it out. An instance holds one
 * response at a time: each fillData or fillError call replaces the previous object with a new one,
 * so a caller that kept the old reference keeps the old result.
 */
public class BookListPerCategoryRequest implements IServiceRequest
{

	/**
	 * Keys read from the reply. bookList sits inside the top-level category object, and each list
	 * item is a wrapper holding a book object plus the classAssociation and encryption flags. The
	 * id, isbn, title, thumbURL, pages, description, previewURL, version and type keys are read
	 * from the inner book object, not from the wrapper. The key names must match the server's
	 * spelling and case exactly, since org.json lookups are case-sensitive.
	 */
	private final String 			      										BOOKLIST_MAIN_TAG						=	"bookList";
	private final String 			      										BOOKLIST_BOOK_TAG						=	"book";
	private final String 			      										BOOKLIST_ID_TAG							=	"id";
	private final String 			      										BOOKLIST_ISBN_TAG						=	"isbn";
	private final String 			      										BOOKLIST_CATEGORY_TAG					=	"category";
	private final String 			      										BOOKLIST_TITLE_TAG						=	"title";
	private final String 			      										BOOKLIST_DESCRIPTION_TAG		    	=	"description";
	private final String 			      										BOOKLIST_THUMBNAIL_TAG					=	"thumbURL";
	private final String 			      										BOOKLIST_PAGES_TAG						=	"pages";
	/**
	 * classAssociation and encryption are each looked up twice, first on the list item wrapper and
	 * then on the inner book object. getBookListVo applies the wrapper value first, so when both
	 * are present the book-level value is the one left on the UserBookVO.
	 */
	private final String 			      										BOOKLIST_CLASSASSOCIATION_TAG			=	"classAssociation";
	private final String 			      										BOOKLIST_ENCRYPTION_TAG					=	"encryption";
	private final String 			      										BOOKLIST_PREVIEWURL_TAG					=	"previewURL";
	private final String 			      										BOOKLIST_VERSION_TAG					=	"version";
	/**
	 * Numeric book type compared with the two int constants below. In getBookListVo, 1 sets the
	 * prepacked flag to false and 2 sets it to true. Any other number, or a missing key, leaves
	 * the flag at whatever default UserBookVO holds.
	 */
	private final String 			      										BOOKLIST_TYPE_TAG						=	"type";
	private final int 			      											BOOK_TYPE_PREPACKED						=	2;			//Incase its a prepacked app
	/**
	 * Every canned entry in the map uses type 1, so all books parsed in prepack mode are marked
	 * not prepacked by this comparison.
	 */
	private final int 			      											BOOK_TYPE_LICENCED						=	1;
	/**
	 * Author text copied as given through setAuthorName; the book keeps the UserBookVO default
	 * when the key is missing.
	 */
	private final String 			      										BOOKLIST_AUTHOR_NAME_TAG				=	"author";
	/**
	 * Key of the nested metadata object inside the book. The MODE, FILE_PATH, SOURCE, Duration,
	 * poc_directurl, toc_directurl and quizurl keys below, plus max-highlight and
	 * max-selectable-words, are looked up only inside that object, not at the book level. Their
	 * uppercase and mixed-case spellings are matched exactly.
	 */
	private final String 			      										BOOKLST_META_DETA						=	"clientBookMetaData";
	private final String 			      										BOOKLIST_DICT_ID						=	"dictionaryId";
	private final String 			      										BOOKLIST_READ_ITEM_ID					=	"readItemId";
	private final String 			      										BOOKLIST_CATEGORY_ID					=	"categoryId";
	private final String 			      										BOOKLIST_ASSET_TYPE						=	"assetType";
	private final String 			      									 	BOOKLIST_BOOK_MODE					 	=	"MODE";
	private final String 			      									 	BOOKLIST_BOOK_FILE_PATH 				= 	"FILE_PATH";
	private final String 			      									 	BOOK_VIDEO_DURATION						=	"Duration";
	private final String 			      									 	BOOK_VIDEO_POC_URL						=	"poc_directurl";
	private final String 			      									 	BOOK_VIDEO_TOC_URL					 	=	"toc_directurl";
	private final String 			      									 	BOOK_QUIZ_URL							=	"quizurl";
	private final String 			      									 	BOOKLIST_BOOK_SOURCE				    =	"SOURCE";   
	/**
	 * Collection keys on the book object. collectionType, collectionTitle and collectionThumbnail
	 * are copied as text; collectionID is read as an int and, when it is absent, the collection id
	 * falls back to the book id cast to int.
	 */
	private final String 			      									 	BOOKLIST_BOOK_COLLECTIONTYPE	    	=	"collectionType";
	private final String 			      									 	BOOKLIST_BOOK_COLLECTIONTITLE 			=   "collectionTitle";
	private final String 			      									 	BOOKLIST_BOOK_COLLECTIONID				=	"collectionID";
	private final String 			      									 	BOOKLIST_BOOK_COLLECTIONTHUMBNAIL		=	"collectionThumbnail";
	/**
	 * name is read only from the first element of the formats array and must spell an EBookType
	 * constant exactly; its handling is in getBookListVo.
	 */
	private final String 			      									 	BOOK_CHAPTER_ACCESS_LIST			    =	"chapterAccessIdsList";
	private final String 			      									 	BOOK_FORMAT_NAME					    =	"name";
	/**
	 * Metadata keys with hyphens or mixed case. max-highlight and max-selectable-words are fetched
	 * as strings and parsed with Integer.parseInt, so the value "5" works while "" or "five"
	 * throws NumberFormatException. That exception is not a JSONException, so it passes through
	 * getBookListVo and reaches the catch-all in fillData.
	 */
	private final String 							MAX_HIGHLIGHT					=	"max-highlight";
	private final String 							MAX_WORDS						=	"max-selectable-words";
	private final String 							COPYRIGHT_YEAR					=	"Copyright-Year";
	private final String 							Series_Title					=	"Series-Title";
	private final String 							DIRECTION						=	"direction";
	private final String 							LOCALE							=	"locale";
	private final String 							AR_Level						=	"AR-Level";
	private final String 							Lexile_Measure					=	"Lexile-Measure";
	private final String 							show_Folio						=	"showFolio";
	private final String 							Interest_Level					=	"Interest-Level";
	private final String 							PUBLISHER_NAME					=	"Publisher";
	private final String 							META_DATA_PAGES					=	"Pages";


	/**
	 * Flat keys on the book object. bookCode and ebookID arrive as strings and are parsed with
	 * Long.parseLong. hasPreview, hasPrint and bookActive are read as booleans. favourite,
	 * testMode, reflow, publisherLogo, keywords and assignedOn are kept as the text found in the
	 * reply.
	 */
	private final String 			      										BOOK_CODE								=	"bookCode";
	private final String 			      										EBOOK_ID								=	"ebookID";
	private final String 			      										HAS_PREVIEW								=	"hasPreview";
	private final String 			      										HAS_PRINT								=	"hasPrint";
	private final String 			      										FAVOURITE								=	"favourite";
	private final String 			      										BOOK_ACTIVE								=	"bookActive";
	private final String 			      										TEST_MODE								=	"testMode";
	private final String 			      										REFLOW									=	"reflow";
	private final String 			      										PUBLISHER_LOGO							=	"publisherLogo";
	private final String 			      										KEYWORDS								=	"keywords";
	private final String 			      										ASSIGNED_ON								=	"assignedOn";
	/**
	 * Read from the top level of the reply, not from each book, and copied onto every book parsed
	 * from that reply, so all books of one page share one timestamp value.
	 */
	private final String 			      										TIMESTAMP								=	"timestamp";

	/**
	 * Created once in the constructor with the URL and headers; afterwards only its URL changes,
	 * and only in updateRedirectionUrl.
	 */
	private NewRestClient          					_client                             =   null;					
	/**
	 * Kept so updateRedirectionUrl can rebuild the same device-specific path under a different
	 * root.
	 */
	private final String                            _deviceID;
	/**
	 * Null until fillData or fillError runs on this instance. Each of those methods assigns a
	 * fresh BooklistPerCategoryResponse before doing anything else, and getData returns whatever
	 * object is current.
	 */
	private  BooklistPerCategoryResponse			_responseObj;	
	/**
	 * Passed to DBController and UserController in getBookListVo for every parsed book, and to the
	 * rest client in the constructor.
	 */
	private final Context mContext;

	/**
	 * Sent as the category header and used as the lookup key into dummybooksPerCategory in prepack
	 * mode. The lookup uses String.equals, so "chapter 6: finance" would not find the "Chapter 6:
	 * Finance" entry.
	 */
	private String mCategoryName     =   "";
	/**
	 * When true, isRequestSuccessful and fillData parse the canned body for mCategoryName and
	 * ignore the responseData argument entirely; fillError does not consult it.
	 */
	private boolean mIsPrepackApp;

	// Canned category responses used instead of the server in prepacked apps
	private HashMap<String, String> dummybooksPerCategory;

	/**
	 * Fills the canned-response map with seven entries, each value a complete reply body shaped
	 * like the server's: responseCode, responseMsg, timestamp, a category object holding name and
	 * bookList, and totalbooks. It runs from the constructor, so every instance builds its own
	 * copy of the map whether or not it is in prepack mode. The bodies are parsed only later, so a
	 * syntax slip in one string surfaces as a JSONException in isRequestSuccessful or fillData,
	 * not here.
	 */
	private void addDummyBooksPerCategory(){
		dummybooksPerCategory = new HashMap<>();
		// Worked trace of this single item through getBookListVo: id 14110322 is read as a long,
		// type 1 marks the book as not prepacked, and the single ANDROID format is passed to
		// EBookType.valueOf. The collection id becomes 178240, read from the collectionID string,
		// and bookCode becomes 180869 through Long.parseLong. classList yields one UserClassVO
		// with classID 466 and roleName INSTRUCTOR, and both the wrapper and the book lack a
		// book-level classAssociation conflict, so classAssociation ends true.
		dummybooksPerCategory.put("Chapter 6: Finance", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:18:14.467\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 6: Finance\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110322,\n" +
				"          \"isbn\": \"2309201900001\",\n" +
				"          \"title\": \"Hire Purchase and Instalment Scheme\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314162_H.png?timestamp=1569252994849\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the Hire purchase scheme, Instalment scheme and associated terms related to them. It also explains cash price, down payment, 0% interest and 100% finance.\",\n" +
				"          \"category\": \"Chapter 6: Finance\",\n" +
				"          \"bookCode\": \"180869\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210516\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178240\",\n" +
				"          \"collectionTitle\": \"Hire Purchase and Instalment Scheme\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210516.png?timestamp=1569232828975\",\n" +
				"          \"bookId\": \"210516\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:28\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210516/video/210516/210516.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210516/video/210516/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 1\n" +
				"}");
		// Two items; totalbooks is 2 and matches the list length, but getBookListVo never reads
		// totalbooks and counts books only by walking bookList, so a mismatch between the two
		// would go unnoticed.
		dummybooksPerCategory.put("Chapter 5: Statistics", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:17:24.087\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 5: Statistics\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110323,\n" +
				"          \"isbn\": \"2309201900003\",\n" +
				"          \"title\": \"Introduction to Statistics\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314165_H.png?timestamp=1569252968078\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It introduces the concept of statistics. It explains statistical data and its representation and frequency.\",\n" +
				"          \"category\": \"Chapter 5: Statistics\",\n" +
				"          \"bookCode\": \"180872\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210517\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178241\",\n" +
				"          \"collectionTitle\": \"Introduction to Statistics\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210517.png?timestamp=1569234057239\",\n" +
				"          \"bookId\": \"210517\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:27\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210517/video/210517/210517.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210517/video/210517/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110324,\n" +
				"          \"isbn\": \"2309201900004\",\n" +
				"          \"title\": \"Cumulative Frequency Curves\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314166_H.png?timestamp=1569252952347\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to represent the Cumulative Frequency Distribution graphically.\",\n" +
				"          \"category\": \"Chapter 5: Statistics\",\n" +
				"          \"bookCode\": \"180873\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210518\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178242\",\n" +
				"          \"collectionTitle\": \"Cumulative Frequency Curves\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210518.png?timestamp=1569234281537\",\n" +
				"          \"bookId\": \"210518\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:26\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210518/video/210518/210518.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210518/video/210518/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 2\n" +
				"}");
		// Four books. Only the third carries a Duration key in its metadata, so only that book
		// gets setVideoDuration called during parsing; the other three keep whatever default
		// UserBookVO holds for that field.
		dummybooksPerCategory.put("Chapter 1: Algebra", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:12:46.533\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 1: Algebra\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110325,\n" +
				"          \"isbn\": \"2309201900005\",\n" +
				"          \"title\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314167_H.png?timestamp=1569252930460\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It derives and explains the quadratic formula. Also it explains the nature of roots based on the discriminant.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180874\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210519\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178243\",\n" +
				"          \"collectionTitle\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210519.png?timestamp=1569234314859\",\n" +
				"          \"bookId\": \"210519\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:26\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210519/video/210519/210519.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210519/video/210519/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110327,\n" +
				"          \"isbn\": \"2309201900002\",\n" +
				"          \"title\": \"Operations on Real Numbers\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314169_H.png?timestamp=1569252981683\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains operations such as division, multiplication, addition and subtraction on real numbers with the help of examples and activity.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180876\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210521\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178245\",\n" +
				"          \"collectionTitle\": \"Operations on Real Numbers\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210521.png?timestamp=1569232970628\",\n" +
				"          \"bookId\": \"210521\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:25\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210521/video/210521/210521.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210521/video/210521/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110335,\n" +
				"          \"isbn\": \"2309201900006\",\n" +
				"          \"title\": \"Applications of Quadratic Equations\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314185_H.png?timestamp=1569252911860\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the application of the quadratic formula to solve problems based on real-world situations.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180892\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210527\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178251\",\n" +
				"          \"collectionTitle\": \"Applications of Quadratic Equations\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210527.png?timestamp=1569240043474\",\n" +
				"          \"bookId\": \"210527\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:24\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"Duration\": \"03:22\",\n" +
				"            \"poc_directurl\": \"https://media.example/210527/video/210527/210527.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210527/video/210527/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110370,\n" +
				"          \"isbn\": \"2309201900021\",\n" +
				"          \"title\": \"Quadratic Inequalities\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314250_H.png?timestamp=1569252601454\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to solve quadratic inequalities algebraically and graphically.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180957\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210552\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178280\",\n" +
				"          \"collectionTitle\": \"Quadratic Inequalities\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210552.png?timestamp=1569251139464\",\n" +
				"          \"bookId\": \"210552\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:14\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210552/video/210552/210552.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210552/video/210552/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 4\n" +
				"}");
		// Six books, all with the same category text. Each one triggers its own
		// getDefaultCategoryID lookup and insertCategoryBookMapping call during parsing, so
		// parsing this entry makes six mapping calls.
		dummybooksPerCategory.put("Chapter 2: Geometry", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:13:52.847\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 2: Geometry\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110336,\n" +
				"          \"isbn\": \"2309201900007\",\n" +
				"          \"title\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314186_H.png?timestamp=1569252892710\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It gives the proof of theorems based on the perpendicular drawn from the centre to a chord of the circle.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180893\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210528\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178252\",\n" +
				"          \"collectionTitle\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210528.png?timestamp=1569240511179\",\n" +
				"          \"bookId\": \"210528\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:24\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210528/video/210528/210528.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210528/video/210528/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110337,\n" +
				"          \"isbn\": \"2309201900008\",\n" +
				"          \"title\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314187_H.png?timestamp=1569252877152\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It states and proves the theorem on angle subtended by an arc of a circle. It also explains the theorem on angle in a semicircle, the theorem on angles in the same segment.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180894\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210529\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178253\",\n" +
				"          \"collectionTitle\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210529.png?timestamp=1569240693502\",\n" +
				"          \"bookId\": \"210529\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:23\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210529/video/210529/210529.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210529/video/210529/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110338,\n" +
				"          \"isbn\": \"2309201900009\",\n" +
				"          \"title\": \"Theorem on Cyclic Quadrilateral\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314188_H.png?timestamp=1569252857974\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains cyclic quadrilateral and states important theorem of cyclic quadrilateral and its converse. Furthermore solved problems on theorem and converse are given.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180895\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210530\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178254\",\n" +
				"          \"collectionTitle\": \"Theorem on Cyclic Quadrilateral\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210530.png?timestamp=1569240949479\",\n" +
				"          \"bookId\": \"210530\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:23\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210530/video/210530/210530.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210530/video/210530/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110339,\n" +
				"          \"isbn\": \"2309201900010\",\n" +
				"          \"title\": \"Problems Based on Cyclic Quadrilateral\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314189_H.png?timestamp=1569252834400\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It covers some solved problems on theorem of cyclic quadrilaterals and its converse.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180896\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210531\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178255\",\n" +
				"          \"collectionTitle\": \"Problems Based on Cyclic Quadrilateral\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210531.png?timestamp=1569241126302\",\n" +
				"          \"bookId\": \"210531\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:22\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210531/video/210531/210531.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210531/video/210531/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110344,\n" +
				"          \"isbn\": \"2309201900011\",\n" +
				"          \"title\": \"Theorems on Tangents to a Circle\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314203_H.png?timestamp=1569252798175\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It gives proof to the theorems based on length of tangents drawn from an external point, angle subtended by them at the centre.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180911\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210536\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178260\",\n" +
				"          \"collectionTitle\": \"Theorems on Tangents to a Circle\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210536.png?timestamp=1569243289496\",\n" +
				"          \"bookId\": \"210536\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:21\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210536/video/210536/210536.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210536/video/210536/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110373,\n" +
				"          \"isbn\": \"2309201900024\",\n" +
				"          \"title\": \"Horizontal and Vertical Lines\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314253_H.png?timestamp=1569252523908\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to determine the equation of lines parallel to axis using solved examples.\",\n" +
				"          \"category\": \"Chapter 2: Geometry\",\n" +
				"          \"bookCode\": \"180960\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210555\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178283\",\n" +
				"          \"collectionTitle\": \"Horizontal and Vertical Lines\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210555.png?timestamp=1569251176288\",\n" +
				"          \"bookId\": \"210555\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:12\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210555/video/210555/210555.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210555/video/210555/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 6\n" +
				"}");
		// Ten books, the largest entry in the map. Parsing it runs the full per-book path ten
		// times, including ten category lookups and ten mapping inserts against the local
		// database.
		dummybooksPerCategory.put("Chapter 3: Trigonometry", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:15:17.891\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 3: Trigonometry\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110345,\n" +
				"          \"isbn\": \"2309201900012\",\n" +
				"          \"title\": \"Indentities in Trigonometry\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314204_H.png?timestamp=1569252772998\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains trigonometric ratio identities and fundamental trigonometric identity.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180912\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210537\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178261\",\n" +
				"          \"collectionTitle\": \"Indentities in Trigonometry\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210537.png?timestamp=1569243305171\",\n" +
				"          \"bookId\": \"210537\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:21\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210537/video/210537/210537.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210537/video/210537/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110346,\n" +
				"          \"isbn\": \"2309201900013\",\n" +
				"          \"title\": \"Trigonometric Functions and their Values\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314205_H.png?timestamp=1569252754785\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the concept of trigonometric functions using unit circle and also provides a way to calculate their values for various angles.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180913\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210538\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178262\",\n" +
				"          \"collectionTitle\": \"Trigonometric Functions and their Values\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210538.png?timestamp=1569243318996\",\n" +
				"          \"bookId\": \"210538\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:20\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210538/video/210538/210538.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210538/video/210538/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110347,\n" +
				"          \"isbn\": \"2309201900014\",\n" +
				"          \"title\": \"More About Trigonometric Functions\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314206_H.png?timestamp=1569252737000\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the sign convention followed by trigonometric functions.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180914\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210539\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178263\",\n" +
				"          \"collectionTitle\": \"More About Trigonometric Functions\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210539.png?timestamp=1569243342083\",\n" +
				"          \"bookId\": \"210539\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:19\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210539/video/210539/210539.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210539/video/210539/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110348,\n" +
				"          \"isbn\": \"2309201900015\",\n" +
				"          \"title\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314207_H.png?timestamp=1569252705314\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to find the values of trigonometric functions for the allied angles i.e. angles whose sum or difference is a multiple of 90 degrees.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180915\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210540\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178264\",\n" +
				"          \"collectionTitle\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210540.png?timestamp=1569243356858\",\n" +
				"          \"bookId\": \"210540\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:18\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210540/video/210540/210540.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210540/video/210540/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110364,\n" +
				"          \"isbn\": \"2309201900016\",\n" +
				"          \"title\": \"Solved Problems on Trigonometic Functions\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314230_H.png?timestamp=1569252690082\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It provides solved examples to compute the value of trigonometric functions at various angles.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180937\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210546\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178274\",\n" +
				"          \"collectionTitle\": \"Solved Problems on Trigonometic Functions\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210546.png?timestamp=1569249765297\",\n" +
				"          \"bookId\": \"210546\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:17\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210546/video/210546/210546.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210546/video/210546/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110365,\n" +
				"          \"isbn\": \"2309201900017\",\n" +
				"          \"title\": \"Trigonometric Functions: Domain and Range\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314232_H.png?timestamp=1569252676019\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to find the domain and range of trigonometric functions sin, cos and tan.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180939\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210547\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178275\",\n" +
				"          \"collectionTitle\": \"Trigonometric Functions: Domain and Range\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210547.png?timestamp=1569249773968\",\n" +
				"          \"bookId\": \"210547\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:17\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210547/video/210547/210547.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210547/video/210547/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110366,\n" +
				"          \"isbn\": \"2309201900018\",\n" +
				"          \"title\": \"Solutions of Simple Trigonometric Equations\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314233_H.png?timestamp=1569252661863\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It introduces the trigonometric equations and explains the solution of simple trigonometric equations.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180940\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210548\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178276\",\n" +
				"          \"collectionTitle\": \"Solutions of Simple Trigonometric Equations\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210548.png?timestamp=1569249783093\",\n" +
				"          \"bookId\": \"210548\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:16\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210548/video/210548/210548.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210548/video/210548/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110368,\n" +
				"          \"isbn\": \"2309201900019\",\n" +
				"          \"title\": \"Solutions of Advanced Trigonometric Equations\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314234_H.png?timestamp=1569252647377\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the how to solve advanced trigonometric equations.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180941\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210550\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178278\",\n" +
				"          \"collectionTitle\": \"Solutions of Advanced Trigonometric Equations\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210550.png?timestamp=1569249792521\",\n" +
				"          \"bookId\": \"210550\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:15\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210550/video/210550/210550.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210550/video/210550/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110369,\n" +
				"          \"isbn\": \"2309201900020\",\n" +
				"          \"title\": \"Sine and Cosine Rules in a Triangle\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314246_H.png?timestamp=1569252624693\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the sine and cosine rules in a triangle with proofs.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180953\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210551\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178279\",\n" +
				"          \"collectionTitle\": \"Sine and Cosine Rules in a Triangle\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210551.png?timestamp=1569249803712\",\n" +
				"          \"bookId\": \"210551\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:15\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210551/video/210551/210551.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210551/video/210551/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110374,\n" +
				"          \"isbn\": \"2309201900025\",\n" +
				"          \"title\": \"Trigonometric Ratios of Specific Angles\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314254_H.png?timestamp=1569252486732\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the Trigonometric Ratios of 0°, 30°, 45°, 60° and 90°.\",\n" +
				"          \"category\": \"Chapter 3: Trigonometry\",\n" +
				"          \"bookCode\": \"180961\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210556\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178284\",\n" +
				"          \"collectionTitle\": \"Trigonometric Ratios of Specific Angles\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210556.png?timestamp=1569251185780\",\n" +
				"          \"bookId\": \"210556\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:11\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210556/video/210556/210556.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210556/video/210556/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 10\n" +
				"}");
		// Two books; like every other entry, each carries only the video metadata keys and no
		// highlight or word limits, so no Integer.parseInt call runs for them.
		dummybooksPerCategory.put("Chapter 4: Measurement", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:16:10.845\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 4: Measurement\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110371,\n" +
				"          \"isbn\": \"2309201900022\",\n" +
				"          \"title\": \"Speed, Distance and Time\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314251_H.png?timestamp=1569252556087\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It relates the speed, distance and time.\",\n" +
				"          \"category\": \"Chapter 4: Measurement\",\n" +
				"          \"bookCode\": \"180958\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210553\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178281\",\n" +
				"          \"collectionTitle\": \"Speed, Distance and Time\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210553.png?timestamp=1569251151715\",\n" +
				"          \"bookId\": \"210553\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:13\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210553/video/210553/210553.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210553/video/210553/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110372,\n" +
				"          \"isbn\": \"2309201900023\",\n" +
				"          \"title\": \"Average Speed\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314252_H.png?timestamp=1569252542478\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"This nugget calculates averages speed using the formula.\",\n" +
				"          \"category\": \"Chapter 4: Measurement\",\n" +
				"          \"bookCode\": \"180959\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210554\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178282\",\n" +
				"          \"collectionTitle\": \"Average Speed\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210554.png?timestamp=1569251164338\",\n" +
				"          \"bookId\": \"210554\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:13\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210554/video/210554/210554.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210554/video/210554/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 2\n" +
				"}");
		// The key differs from every other entry, but the body repeats the Chapter 1 reply, with
		// the category name "Chapter 1: Algebra" in the category object and in each book. Books
		// parsed from this entry therefore get that category name, and the database mapping uses
		// the category id looked up for that name rather than for the key.
		dummybooksPerCategory.put("Chapter 0: Algebra (SA-OV)", "{\n" +
				"  \"responseCode\": 200,\n" +
				"  \"responseMsg\": \"OK\",\n" +
				"  \"timestamp\": \"2019-10-07 10:12:46.533\",\n" +
				"  \"category\": {\n" +
				"    \"name\": \"Chapter 1: Algebra\",\n" +
				"    \"bookList\": [\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110325,\n" +
				"          \"isbn\": \"2309201900005\",\n" +
				"          \"title\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314167_H.png?timestamp=1569252930460\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It derives and explains the quadratic formula. Also it explains the nature of roots based on the discriminant.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180874\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210519\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178243\",\n" +
				"          \"collectionTitle\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210519.png?timestamp=1569234314859\",\n" +
				"          \"bookId\": \"210519\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:26\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210519/video/210519/210519.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210519/video/210519/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110327,\n" +
				"          \"isbn\": \"2309201900002\",\n" +
				"          \"title\": \"Operations on Real Numbers\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314169_H.png?timestamp=1569252981683\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains operations such as division, multiplication, addition and subtraction on real numbers with the help of examples and activity.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180876\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210521\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178245\",\n" +
				"          \"collectionTitle\": \"Operations on Real Numbers\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210521.png?timestamp=1569232970628\",\n" +
				"          \"bookId\": \"210521\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:25\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210521/video/210521/210521.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210521/video/210521/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110335,\n" +
				"          \"isbn\": \"2309201900006\",\n" +
				"          \"title\": \"Applications of Quadratic Equations\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314185_H.png?timestamp=1569252911860\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains the application of the quadratic formula to solve problems based on real-world situations.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180892\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210527\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178251\",\n" +
				"          \"collectionTitle\": \"Applications of Quadratic Equations\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210527.png?timestamp=1569240043474\",\n" +
				"          \"bookId\": \"210527\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:24\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"Duration\": \"03:22\",\n" +
				"            \"poc_directurl\": \"https://media.example/210527/video/210527/210527.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210527/video/210527/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      },\n" +
				"      {\n" +
				"        \"book\": {\n" +
				"          \"id\": 14110370,\n" +
				"          \"isbn\": \"2309201900021\",\n" +
				"          \"title\": \"Quadratic Inequalities\",\n" +
				"          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/314250_H.png?timestamp=1569252601454\",\n" +
				"          \"pages\": 1,\n" +
				"          \"author\": \"Example Publishing\",\n" +
				"          \"formats\": [\n" +
				"            {\n" +
				"              \"name\": \"ANDROID\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"keywords\": \"Mathematics\",\n" +
				"          \"description\": \"It explains how to solve quadratic inequalities algebraically and graphically.\",\n" +
				"          \"category\": \"Chapter 1: Algebra\",\n" +
				"          \"bookCode\": \"180957\",\n" +
				"          \"version\": \"1.0\",\n" +
				"          \"type\": 1,\n" +
				"          \"hasPrint\": false,\n" +
				"          \"hasPreview\": false,\n" +
				"          \"ebookID\": \"210552\",\n" +
				"          \"publisherLogo\": \"https://portal.example/Controller///836.png?974814284060634\",\n" +
				"          \"testMode\": \"N\",\n" +
				"          \"classList\": [\n" +
				"            {\n" +
				"              \"classID\": \"466\",\n" +
				"              \"roleID\": \"1\",\n" +
				"              \"roleName\": \"INSTRUCTOR\"\n" +
				"            }\n" +
				"          ],\n" +
				"          \"assetType\": \"VIDEO\",\n" +
				"          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
				"          \"collectionID\": \"178280\",\n" +
				"          \"collectionTitle\": \"Quadratic Inequalities\",\n" +
				"          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/210552.png?timestamp=1569251139464\",\n" +
				"          \"bookId\": \"210552\",\n" +
				"          \"assignedOn\": \"2019-09-23 15:26:14\",\n" +
				"          \"reflow\": \"N\",\n" +
				"          \"bookActive\": false,\n" +
				"          \"language\": \"English\",\n" +
				"          \"clientBookMetaData\": {\n" +
				"            \"poc_directurl\": \"https://media.example/210552/video/210552/210552.mp4\",\n" +
				"            \"toc_directurl\": \"https://media.example/210552/video/210552/toc.json\"\n" +
				"          },\n" +
				"          \"favourite\": false\n" +
				"        },\n" +
				"        \"classAssociation\": true,\n" +
				"        \"encryption\": false\n" +
				"      }\n" +
				"    ]\n" +
				"  },\n" +
				"  \"totalbooks\": 4\n" +
				"}");
	}

	/**
	 * Returns the canned body stored under exactly this name, or null when the map has no such
	 * key, as HashMap.get does for missing keys. Both callers pass the result straight to new
	 * JSONObject.
	 */
	private String getBooksByCategoryName(String categoryName){
		return dummybooksPerCategory.get(categoryName);
	}


	/**
	 * Builds the canned map, records the prepack flag, context, device ID and category, then
	 * prepares the client. Query inputs travel as request headers, not as URL parameters:
	 * usertoken, category, startIndex and endIndex. The URL depends only on the server root and
	 * the device ID, so two requests for different categories share the same URL and differ only
	 * in their headers.
	 */
	public BookListPerCategoryRequest(Context context,String deviceID , String categoryName , int startIndex , int endIndex , String authToken , boolean isPrepackApp)
	{

		// Runs before anything else so the map exists by the time any parse method reads it; it is
		// filled even when isPrepackApp is false.
		addDummyBooksPerCategory();
		this.mIsPrepackApp = isPrepackApp;
		mContext					=	context;
		this._deviceID				=	deviceID;
		mCategoryName				=	categoryName;

		// %1$s takes the first format argument, the device ID. The path is appended straight onto
		// SERVICE_SERVER_ROOT with no separator added, so for device ID "abc" it ends in
		// services/api/reader/books/abc/ANDROID/books/v2/categoryBookList right after the root
		// text.
		String url		=	ServiceConstants.SERVICE_SERVER_ROOT + String.format( "services/api/reader/books/%1$s/ANDROID/books/v2/categoryBookList" , deviceID);

		// The client keeps the URL and the context; the headers below are added to this same
		// instance, so they must follow its creation.
		_client   =  new NewRestClient( url , context );

		// The auth token is sent as given; a null token is passed to addHeader unchanged.
		_client.addHeader( "usertoken" , authToken );
		_client.addHeader( "category" , categoryName );
		// Indexes are sent as decimal text: startIndex 0 and endIndex 19 produce the headers "0"
		// and "19". No check is made here that the indexes are non-negative or that startIndex is
		// below endIndex.
		_client.addHeader( "startIndex" , String.valueOf(startIndex));
		_client.addHeader( "endIndex" , String.valueOf(endIndex) );
	}

	/**
	 * Exposes the same client built in the constructor; updateRedirectionUrl reads the last
	 * response body through this getter.
	 */
	public NewRestClient getClient()
	{
		return _client;	
	}

	/**
	 * Service tag for this request; fillError and getExeptionFromRespose stamp it into every
	 * ServiceException they build, so errors can be traced back to the category book list call.
	 */
	public Constants.SERVICETYPES getRequestType()
	{
		return Constants.SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
	}

	/**
	 * The request is always sent as GET; all inputs other than the device ID are in headers, so
	 * there is no body to send.
	 */
	@Override
	public RequestMethod getRequestMethod()
	{
		return RequestMethod.GET;
	}

	/**
	 * Succeeds only when the body parses as a JSON object whose responseCode, read as text, equals
	 * "200" ignoring case. In prepack mode the argument is ignored and the canned body for
	 * mCategoryName is checked instead, so for any key present in the map this returns true,
	 * because every canned entry carries responseCode 200. A missing responseCode or an unparsable
	 * body throws JSONException, which is printed and leads to false.
	 */
	public boolean isRequestSuccessful(String responseData)
	{
		JSONObject  jsonObj     =    null;
		try
		{
			if(mIsPrepackApp)
				jsonObj = new JSONObject(getBooksByCategoryName(mCategoryName));
			else
				jsonObj				= 		new JSONObject(responseData) ;
			// responseCode is a JSON number in the reply; Android's org.json getString turns the
			// number 200 into the text "200", which is why a text comparison works here.
			if(jsonObj.getString( "responseCode" ).equalsIgnoreCase("200"))
			{
				return true;
			}
		}
		catch (JSONException e)
		{
			// The stack trace is printed unconditionally here, unlike updateRedirectionUrl, which
			// prints only in debug builds.
			e.printStackTrace();
		}
		// Reached for any reply whose code is not "200" and for every parse failure, so a caller
		// cannot tell a bad code from a malformed body using this result alone.
		return false;
	}

	/**
	 * Returns a fixed false; updateRedirectionUrl below still works on its own when something
	 * calls it.
	 */
	@Override
	public boolean canRedirect()
	{
		return false;
	}

	/**
	 * Reads the body of the last response from the client and, when that body has responseMsg,
	 * treats the text as a new server root and rebuilds the same path for the stored device ID.
	 * For a root R, the new URL is R followed directly by services/api/reader/books/, the device
	 * ID, and /ANDROID/books/v2/categoryBookList. The headers set in the constructor stay on the
	 * client, so only the address changes.
	 */
	@Override
	public void updateRedirectionUrl()
	{
		JSONObject  jsonObj     =    null;
		try
		{
			// If the stored response is not valid JSON, the JSONException is caught below and the
			// URL stays as it was.
			jsonObj = new JSONObject(getClient().getResponse());
			// Without responseMsg nothing changes, so the URL remains the one from the constructor
			// or from an earlier call to this method.
			if (jsonObj.has("responseMsg")) {
				String 		redirectionUrl  =       jsonObj.getString("responseMsg");
				// No separator is inserted between responseMsg and the path, just as in the
				// constructor, so the root text must carry its own trailing slash for the path to
				// join.
				String 		url		        =		redirectionUrl + String.format( "services/api/reader/books/%1$s/ANDROID/books/v2/categoryBookList" , this._deviceID);
				_client.setUrl(url);
			}
		}
		catch (JSONException e)
		{
			// Parse failures are printed only in debug builds and are otherwise dropped; the
			// method gives its caller no sign that the URL was left unchanged.
			if(Constants.IS_DEBUG_ENABLED)
				e.printStackTrace();
		}
	}

	/**
	 * Replaces _responseObj first, so a previous result is gone even if parsing then fails. It
	 * picks the body to parse, canned in prepack mode or responseData otherwise, hands it to
	 * getBookListVo, and only then sets success from responseCode. Because the book list is stored
	 * before success is decided, a reply with books but a non-200 code keeps its books with
	 * success false, and a reply missing responseCode keeps its books as well.
	 */
	public void fillData(String responseData)
	{
		_responseObj              =  new BooklistPerCategoryResponse();
		JSONObject  jsonObj        =    null;
		try
		{
			if(mIsPrepackApp)
				jsonObj = new JSONObject(getBooksByCategoryName(mCategoryName));
			else
				jsonObj				= 		new JSONObject(responseData) ;
			// getBookListVo writes category-to-book mappings to the database while it parses, so
			// calling fillData twice with the same body repeats those insert calls.
			_responseObj.setBooksObj(getBookListVo(jsonObj));
			// Worked example: in prepack mode with category "Chapter 6: Finance", the canned body
			// yields a list of one book and, since responseCode reads as "200", success true.
			_responseObj.setSuccess(jsonObj.getString("responseCode").equalsIgnoreCase("200"));
		}
		
		catch(JSONException e)
    	{
			// A malformed body or a missing responseCode lands here. Any other exception, such as
			// NumberFormatException or IllegalArgumentException from parsing, is caught by the
			// next catch. In that case the response object has no books and success is set to false.
			_responseObj.setSuccess(false);
    	}
		catch(Exception e)
    	{
			// Typical sources are Long.parseLong on bookCode or ebookID, Integer.parseInt on the
			// metadata limits, EBookType.valueOf with an unknown format name, and runtime
			// exceptions from the database calls. Mappings already written for earlier books in
			// the same reply remain in the database even though the list itself is lost.
			_responseObj.setSuccess(false);
    	}
	}

	/**
	 * Walks category.bookList in order and builds one UserBookVO per item, returning them in list
	 * order. Each key is checked with has before it is read, so a missing key leaves the
	 * UserBookVO default in place. A JSONException anywhere stops the walk and returns the books
	 * completed so far, while other runtime exceptions escape to fillData. The result is an empty
	 * list when the reply has no category, an empty category text, or no bookList.
	 */
	private ArrayList<IBook> getBookListVo(JSONObject jsonObj) 
	{
		JSONObject             	categoryObj  		=    null;
		UserBookVO             	userBookVo   		=    null;
		JSONArray              	jsonArrayTemp ;
		JSONObject             	jsonTempObj ;
		JSONObject             	bookItemObj ;
		// Created before the try so that the partial list built up to a JSONException can still be
		// returned after the catch.
		ArrayList<IBook>		iBookObj          	=    new ArrayList<IBook>();
		try
		{
			if (jsonObj.has( "category" ) )
			{
				// category is an object in the reply; Android's getString converts it to its JSON
				// text, and the next steps parse that text back into an object, giving an equal
				// copy to read from.
				String categoryName				=		jsonObj.getString("category");
				if(categoryName!=null && !categoryName.isEmpty())
				{
					categoryObj 		                =        new JSONObject(categoryName);
					if(categoryObj.has( BOOKLIST_MAIN_TAG ) )
					{
						// bookList goes through the same text round trip, read as a string and
						// re-parsed into a JSONArray. An empty array gives zero loop passes and an
						// empty result.
						String 		jsonArrayList		=	 categoryObj.getString(BOOKLIST_MAIN_TAG);
						jsonArrayTemp 			 		=	 new JSONArray(jsonArrayList);
						for (int i = 0; i < jsonArrayTemp.length(); i++)
						{
							// A fresh value object per item, so no field carries over from one
							// book to the next except the shared top-level timestamp copied just
							// below.
							userBookVo = new UserBookVO();	

							if(jsonObj.has(TIMESTAMP))
							{
								userBookVo.setBookTimestamp(jsonObj.getString(TIMESTAMP));
							}
							// The wrapper item, which holds book, classAssociation and encryption;
							// the inner book is fetched from it a few lines below. An element that
							// is not an object throws JSONException here and ends the walk.
							bookItemObj 		=		jsonArrayTemp.getJSONObject(i);
							if(bookItemObj.has(BOOKLIST_ENCRYPTION_TAG))
							{
								// Set from the wrapper first; a book-level encryption key read
								// later overrides it.
								userBookVo.setBookEncrypt(bookItemObj.getBoolean(BOOKLIST_ENCRYPTION_TAG));
							}
							// getJSONObject throws if book is missing or not an object, which ends
							// the whole walk and drops this and every later item; earlier items
							// stay in the returned list.
							jsonTempObj =   jsonArrayTemp.getJSONObject(i).getJSONObject(BOOKLIST_BOOK_TAG);
							if(jsonTempObj.has(BOOKLIST_ID_TAG))
							{
								// id is read as a long; in the canned data it is a JSON number
								// such as 14110322.
								userBookVo.setId(jsonTempObj.getLong(BOOKLIST_ID_TAG));
							}
							if(jsonTempObj.has(BOOKLIST_ISBN_TAG))
							{
								userBookVo.setBookISBN(jsonTempObj.getString(BOOKLIST_ISBN_TAG));
							}
							if(jsonTempObj.has(BOOKLIST_TITLE_TAG))
							{
								userBookVo.setBookTitle(jsonTempObj.getString(BOOKLIST_TITLE_TAG));
							}
							if(jsonTempObj.has(BOOKLIST_THUMBNAIL_TAG))
							{
								userBookVo.setThumbURI(jsonTempObj.getString(BOOKLIST_THUMBNAIL_TAG));
							}
							if(jsonTempObj.has(BOOKLIST_PAGES_TAG))
							{
								// pages is read as an int; each canned book carries 1.
								userBookVo.setBookPages(jsonTempObj.getInt(BOOKLIST_PAGES_TAG));
							}

							if(jsonTempObj.has(BOOKLIST_AUTHOR_NAME_TAG))
							{
								userBookVo.setAuthorName(jsonTempObj.getString(BOOKLIST_AUTHOR_NAME_TAG));
							}

							// Only the first element of formats decides the type. With formats
							// absent, or a first element lacking name, the type becomes DEFAULT;
							// with name equal to the text "null", no type is set at all. An empty
							// formats array makes getJSONObject(0) throw JSONException, which ends
							// the walk.
							if(jsonTempObj.has("formats"))
							{
								JSONArray formatsTempObj = jsonTempObj.getJSONArray("formats");
								JSONObject formateObjJSON = formatsTempObj.getJSONObject(0);
								if (formateObjJSON.has(BOOK_FORMAT_NAME))
								{
									// A JSON null name reads back as the text "null" through
									// Android's getString, which is why the comparison is against
									// that string. Any other name must match an EBookType constant
									// exactly: "ANDROID" from the canned data is passed to valueOf
									// as is, and an unmatched name throws
									// IllegalArgumentException, which escapes to fillData.
									if(!formateObjJSON.getString(BOOK_FORMAT_NAME).equals("null"))
										userBookVo.setBookType(EBookType.valueOf(formateObjJSON.getString(BOOK_FORMAT_NAME)));
								}
								else
								{
									userBookVo.setBookType(EBookType.DEFAULT);
								}
							}
							else
							{
								userBookVo.setBookType(EBookType.DEFAULT);
							}
							if(jsonTempObj.has(BOOKLIST_DESCRIPTION_TAG))
							{
								userBookVo.setDescription(jsonTempObj.getString(BOOKLIST_DESCRIPTION_TAG));
							}
							// The per-book category text is what the database lookup below trims
							// and uses, so it decides which category this book is mapped to,
							// independently of the category header sent in the request.
							if(jsonTempObj.has("category"))
							{
								userBookVo.setCategoryName(jsonTempObj.getString("category"));
							}
							// Both version fields get the same value, so a freshly parsed book
							// starts with identical updated and previous versions.
							if(jsonTempObj.has(BOOKLIST_VERSION_TAG))
							{
								userBookVo.setUpdatedBookVersion(jsonTempObj.getString(BOOKLIST_VERSION_TAG));
								userBookVo.setPreviousBookVersion(jsonTempObj.getString(BOOKLIST_VERSION_TAG));
							}

							if(jsonTempObj.has(BOOKLIST_TYPE_TAG))
							{
								// Worked example: the canned books all have type 1, which equals
								// BOOK_TYPE_LICENCED and sets prepacked to false; a type of 2
								// would set it true, and a type of 3 would change nothing.
								int type  = (jsonTempObj.getInt(BOOKLIST_TYPE_TAG));
								if(type  == BOOK_TYPE_LICENCED)
                                    userBookVo.setPrepackedBook(false);
								else if(type  == BOOK_TYPE_PREPACKED)
                                    userBookVo.setPrepackedBook(true);
							}

							// The raw array text is stored first and then each element becomes a
							// UserClassVO with whichever of classID, roleID, roleName and
							// suspendData it has. An element that is not an object throws
							// JSONException and ends the walk. The parsed list is attached only
							// when it is non-empty, so an empty classList array leaves just the
							// raw text "[]" on the book.
							if(jsonTempObj.has("classList"))
							{
								//Need to store raw data.
								JSONArray classJsonArray = jsonTempObj.getJSONArray("classList");
								userBookVo.setClassJsonList(classJsonArray.toString());

								ArrayList<IClass> classList = new ArrayList<IClass>();
								// i1 is kept apart from the outer index i; each element is fetched
								// again with getJSONObject(i1) for every key check and read, so
								// one element is looked up up to eight times.
								for(int i1=0;i1<classJsonArray.length();i1++){
									UserClassVO ucvo = new UserClassVO();
									if(classJsonArray.getJSONObject(i1).has("classID")){

										ucvo.setID(classJsonArray.getJSONObject(i1).getString("classID"));
									}
									if(classJsonArray.getJSONObject(i1).has("roleID")){
										ucvo.setRoleID(classJsonArray.getJSONObject(i1).getString("roleID"));
									}
									if(classJsonArray.getJSONObject(i1).has("roleName")){
										ucvo.setRoleName(classJsonArray.getJSONObject(i1).getString("roleName"));
									}
									if(classJsonArray.getJSONObject(i1).has("suspendData")){
										ucvo.setSuspendData(classJsonArray.getJSONObject(i1).getString("suspendData"));
									}

									// Every element produces a UserClassVO, even one with none of
									// the four keys, so the class list length always equals the
									// array length.
									classList.add(ucvo);

								}
								if(classList.size()>0)
									userBookVo.setClassList(classList);
							}

							// assetType is copied as text; every canned book carries VIDEO.
							if(jsonTempObj.has(BOOKLIST_ASSET_TYPE))
							{
								userBookVo.setBookAssetType(jsonTempObj.getString(BOOKLIST_ASSET_TYPE));
							}
							if(jsonTempObj.has(BOOKLIST_BOOK_COLLECTIONTYPE))
							{
								userBookVo.setBookCollectionType(jsonTempObj.getString(BOOKLIST_BOOK_COLLECTIONTYPE));
							}
							// collectionID is a string in the canned data, such as "178240", and
							// Android's getInt converts numeric strings to an int, while a
							// non-numeric string throws JSONException and ends the walk. When the
							// key is absent, the book id stands in, narrowed by an int cast, so a
							// collection id always gets set.
							if(jsonTempObj.has(BOOKLIST_BOOK_COLLECTIONID))
							{
								userBookVo.setBookCollectionID(jsonTempObj.getInt(BOOKLIST_BOOK_COLLECTIONID));
							}
							else
							{
								userBookVo.setBookCollectionID((int) userBookVo.getBookID());
							}
							if(jsonTempObj.has(BOOKLIST_BOOK_COLLECTIONTITLE))
							{
								userBookVo.setBookCollectionTitle(jsonTempObj.getString(BOOKLIST_BOOK_COLLECTIONTITLE));
							}
							if(jsonTempObj.has(BOOKLIST_BOOK_COLLECTIONTHUMBNAIL))
							{
								userBookVo.setBookCollectionThumbnail(jsonTempObj.getString(BOOKLIST_BOOK_COLLECTIONTHUMBNAIL));
							}
							// Reads the nested metadata object, where each key is optional. The
							// canned data carries only Duration, poc_directurl and toc_directurl,
							// so in prepack mode the limit, source, mode, file path and quiz
							// setters are never called. A clientBookMetaData value that is not an
							// object throws JSONException and ends the walk.
							if(jsonTempObj.has(BOOKLST_META_DETA))
							{
								JSONObject dictObj =   jsonTempObj.getJSONObject(BOOKLST_META_DETA);

								if(dictObj.has(MAX_HIGHLIGHT))
								{
									// The value is fetched as text and then parsed, so both a JSON
									// number and a numeric string work; for the text "25" the
									// limit becomes 25.
									userBookVo.setMaxHighlight(Integer.parseInt(dictObj.getString(MAX_HIGHLIGHT)));
								}
								if(dictObj.has(MAX_WORDS))
								{
									userBookVo.setMaxWords(Integer.parseInt(dictObj.getString(MAX_WORDS)));
								}
								// SOURCE, MODE and FILE_PATH are copied as text with no checking
								// of their contents.
								if(dictObj.has(BOOKLIST_BOOK_SOURCE))
								{
									userBookVo.setBookSource(dictObj.getString(BOOKLIST_BOOK_SOURCE));
								}
								if(dictObj.has(BOOKLIST_BOOK_MODE))
								{
									userBookVo.setBookMode(dictObj.getString(BOOKLIST_BOOK_MODE));
								}
								if(dictObj.has(BOOKLIST_BOOK_FILE_PATH))
								{
									userBookVo.setBookFilePath(dictObj.getString(BOOKLIST_BOOK_FILE_PATH));
								}
								if(dictObj.has(BOOK_VIDEO_DURATION))
								{
									userBookVo.setVideoDuration(dictObj.getString(BOOK_VIDEO_DURATION));
								}
								// Video address and table-of-contents address are copied as text,
								// unchanged; the canned books carry both.
								if(dictObj.has(BOOK_VIDEO_POC_URL))
								{
									userBookVo.setVideoPocUrl(dictObj.getString(BOOK_VIDEO_POC_URL));
								}
								if(dictObj.has(BOOK_VIDEO_TOC_URL))
								{
									userBookVo.setVideoTocUrl(dictObj.getString(BOOK_VIDEO_TOC_URL));
								}
								if(dictObj.has(BOOK_QUIZ_URL))
								{
									// The quizurl value is stored through the video quiz setter
									// alongside the other video fields.
									userBookVo.setVideoQuizUrl(dictObj.getString(BOOK_QUIZ_URL));
								}
							}
							// classAssociation is read from the list item wrapper and then from the
							// inner book object; when both are present the book's value wins.
							if(bookItemObj.has(BOOKLIST_CLASSASSOCIATION_TAG))
							{
								userBookVo.setClassAssociated(bookItemObj.getBoolean(BOOKLIST_CLASSASSOCIATION_TAG));
							}
							if(jsonTempObj.has(BOOKLIST_CLASSASSOCIATION_TAG))
							{
								userBookVo.setClassAssociated(jsonTempObj.getBoolean(BOOKLIST_CLASSASSOCIATION_TAG));
							}
							// Book-level encryption, when present, replaces the wrapper value set
							// near the top of the loop.
							if(jsonTempObj.has(BOOKLIST_ENCRYPTION_TAG))
							{
								userBookVo.setBookEncrypt(jsonTempObj.getBoolean(BOOKLIST_ENCRYPTION_TAG));
							}
							// Worked example: "180869" becomes 180869L. A missing key is simply
							// skipped, but an empty or non-numeric string throws
							// NumberFormatException, which is not a JSONException, so it escapes
							// getBookListVo and the whole list is lost in fillData.
							if(jsonTempObj.has(BOOK_CODE))
							{
								userBookVo.setBookCode(Long.parseLong(jsonTempObj.getString(BOOK_CODE)));
							}
							// ebookID follows the same rule as bookCode: "210516" becomes 210516L,
							// and a non-numeric string escapes to fillData.
							if(jsonTempObj.has(EBOOK_ID))
							{
								userBookVo.setEbookID(Long.parseLong(jsonTempObj.getString(EBOOK_ID)));
							}
							if(jsonTempObj.has(HAS_PREVIEW))
							{
								userBookVo.setHasPreview(jsonTempObj.getBoolean(HAS_PREVIEW));
							}
							if(jsonTempObj.has(BOOKLIST_PREVIEWURL_TAG))
							{
								userBookVo.setPreviewUri(jsonTempObj.getString(BOOKLIST_PREVIEWURL_TAG));
							}
							if(jsonTempObj.has(HAS_PRINT))
							{
								userBookVo.setHasPrint(jsonTempObj.getBoolean(HAS_PRINT));
							}
							// Stored as text: the canned boolean false reads back as "false"
							// through Android's getString coercion.
							if(jsonTempObj.has(FAVOURITE))
							{
								userBookVo.setFavourite(jsonTempObj.getString(FAVOURITE));
							}
							if(jsonTempObj.has(BOOK_ACTIVE))
							{
								userBookVo.setBookActive(jsonTempObj.getBoolean(BOOK_ACTIVE));
							}
							if(jsonTempObj.has(TEST_MODE))
							{
								// testMode and reflow are kept as the single-letter text from the
								// reply, such as "N" in the canned data.
								userBookVo.setTestMode(jsonTempObj.getString(TEST_MODE));
							}
							if(jsonTempObj.has(REFLOW))
							{
								userBookVo.setReflow(jsonTempObj.getString(REFLOW));
							}
							if(jsonTempObj.has(PUBLISHER_LOGO))
							{
								userBookVo.setPublisherLogo(jsonTempObj.getString(PUBLISHER_LOGO));
							}
							if(jsonTempObj.has(KEYWORDS))
							{
								userBookVo.setKeywords(jsonTempObj.getString(KEYWORDS));
							}
							if(jsonTempObj.has(ASSIGNED_ON))
							{
								// assignedOn is kept as raw text; no date parsing happens here, so
								// any format is accepted.
								userBookVo.setAssignedOn(jsonTempObj.getString(ASSIGNED_ON));
							}

							//Setting up the default values
							userBookVo.setCurrentState(BookState.NOT_STARTED);										
							// These three defaults are applied to every parsed book after all
							// reply keys have been read; none of them comes from the reply.
							userBookVo.setIsRecentlyViewed(false);
							userBookVo.setIsFromElasticSearch(false);
							// Looks up the category id for this book's trimmed category name and
							// the current user, then records the category-to-book link.
							// UserController is asked for the user on every pass. This database
							// work happens inside parsing, so it also runs in prepack mode, and it
							// runs for every book before the list is returned.
							long categoryId = 0;
							categoryId =  DBController.getInstance( mContext ).getManager().getDefaultCategoryID(userBookVo.getCategoryName().trim(),UserController.getInstance(mContext).getUserVO().getUserID());

							// Written before the book is added to the result. If a runtime
							// exception later escapes to fillData, the list is dropped but the
							// mappings already written for earlier books remain.
							DBController.getInstance( mContext ).getManager().insertCategoryBookMapping( categoryId , userBookVo.getBookID() );

							// Books are appended in bookList order, so the returned list keeps the
							// server's ordering.
							iBookObj.add(userBookVo);

						}
						
					}
				}

			}
		} catch (JSONException e)
		{
			// The stack trace is printed and the partly built list is returned, so fillData still
			// sets success from responseCode; a shortened book list can arrive with success true.
			e.printStackTrace();
		}
		return iBookObj;
		
	}

	/**
	 * Returns the object made by the latest fillData or fillError, or null if neither has run on
	 * this instance.
	 */
	public IServiceResponse getData() 
	{
		return _responseObj;
	}

	/**
	 * Maps errorData to a failed response. Three sentinel names, compared ignoring case, become
	 * ServiceExceptions with code 1 and a connectionerror field of 1001, 1002 or 1003. Anything
	 * else is treated as a JSON error body. errorData must be non-null, because its first
	 * comparison calls a method on it outside any try block.
	 */
	public void fillError(String errorData)
	{
		_responseObj			                     =      new BooklistPerCategoryResponse();
		
		// Worked example: "connecttimeoutexception" also matches because of equalsIgnoreCase,
		// giving SERVER_CONNECTIONEXCEPTION with connectionerror 1001.
		if( errorData.equalsIgnoreCase( "ConnectTimeoutException" ) )
		{
			_responseObj.setSuccess( false );
			HashMap<String, Integer> fieldsDic = new HashMap<String, Integer>();
			fieldsDic.put( "connectionerror", 1001 );
			ServiceException   		svcExp = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getRequestType(), fieldsDic);
			_responseObj.setErrorMessage( svcExp );	
		}
		else if( errorData.equalsIgnoreCase( "SocketTimeoutException" ) )
		{
			// A socket timeout gets code 1 like the other sentinels; only the message key
			// SERVER_SOCKETTIMEOUTEXCEPTION and the field value 1002 tell it apart.
			_responseObj.setSuccess( false );
			HashMap<String, Integer> fieldsDic = new HashMap<String, Integer>();
			fieldsDic.put( "connectionerror", 1002 );
			ServiceException   		svcExp = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getRequestType(), fieldsDic);
			_responseObj.setErrorMessage( svcExp );	
		}
		else if( errorData.equalsIgnoreCase( "Exception" ) )
		{
			// Matches only the bare word Exception, not longer names. "IOException" goes to the
			// JSON branch, fails to parse there, and ends with success false and no error message.
			_responseObj.setSuccess( false );
			HashMap<String, Integer> fieldsDic = new HashMap<String, Integer>();
			fieldsDic.put( "connectionerror", 1003 );
			ServiceException   		svcExp = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getRequestType(), fieldsDic);
			_responseObj.setErrorMessage( svcExp );	
		}
		else
		{
			try
			{
				JSONObject              rootObj         		   =     null;
				try
				{
					// A body that parses sets success false and then attaches whatever
					// getExeptionFromRespose builds from it.
					rootObj				= 	new JSONObject(errorData) ;
					_responseObj.setSuccess( false );
					// getExeptionFromRespose returns null when the body lacks responseCode or has a
					// malformed invalidFields, so the error message can be null even for a body that parsed
					// as JSON.
					_responseObj.setErrorMessage( getExeptionFromRespose( rootObj ) );			
				}
				catch (JSONException e)
				{
					// Plain-text error bodies end here: success is false and no error message is
					// attached, so getData returns a response whose error message is unset.
					_responseObj.setSuccess( false );
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Builds a ServiceException from a JSON error body: responseCode as an int, responseMsg or ""
	 * when absent, this request's type, and a map made from invalidFields. Worked example: a body
	 * with responseCode 401 and responseMsg "Unauthorized" gives code 401, message Unauthorized
	 * and an empty field map. getInt throws on a missing or non-numeric responseCode, which the
	 * catch below turns into a null result.
	 */
	private ServiceException getExeptionFromRespose(JSONObject jsonObj) 
	{
		ServiceException svcExp = null;
    	try
    	{
    		// invalidFields is optional and gives an empty map when missing. When present it must be
    		// a JSON object; any other shape throws, and the whole result becomes null, dropping
    		// responseCode and responseMsg as well.
    		HashMap 		invalidFieldDict  	=    jsonObj.has("invalidFields") ? (HashMap) ServiceUtility.jsontoMap( jsonObj.getJSONObject("invalidFields") ) : new HashMap() ;
    		// The responseMsg check means a missing message gives "" rather than an exception;
    		// only responseCode is required for a non-null result.
    		svcExp 							= 	 new ServiceException(
    																				jsonObj.getInt("responseCode") ,
    																				jsonObj.has("responseMsg") ? jsonObj.getString("responseMsg")  :""   ,
    	    																		this.getRequestType()  ,
    	    																		invalidFieldDict 
  		  						    			) ;
    	}
    	catch(Exception e)
    	{
    		// Every failure, whether from jsontoMap, getJSONObject or getInt, gives the same null,
    		// so callers cannot tell which part of the body was missing.
    		svcExp = null;
    	}
		return svcExp;
	}
}
