package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import com.rentalio.services.listener.IServiceResponseListener;
import java.util.HashMap;

/**
 * Silences Android lint's ValidFragment check, which flags fragments the framework may not be able
 * to re-create by itself. The framework can still rebuild this fragment after a configuration
 * change or process restart. Any state it needs, including the map below, has to be rebuilt at
 * that point rather than passed in once.
 */
@SuppressLint("ValidFragment")
public class SignFragment extends Fragment implements View.OnClickListener,
        IServiceResponseListener {
    /* Canned category responses, keyed by category name */
    private HashMap<String,String> dummybooksPerCategory;

	/**
	 * Builds the map from category display name to a canned category response, as JSON text. Each
	 * call assigns a brand-new HashMap, so entries added to an earlier map by other code are
	 * dropped. Nothing is merged. The method adds fourteen entries, one per category, and each key
	 * is distinct. If a later put reused a key, HashMap would silently keep only the last string
	 * for it. Every key is the exact text of the "name" field inside its own JSON. A lookup with
	 * different spacing, case or punctuation returns null, not an empty response. Each value is
	 * one Java string built by joining literals with "+". Because every operand is a literal, the
	 * compiler folds the whole expression into a single constant. No joining happens at run time,
	 * and each constant has its own size limit, described at the first block. The order of the
	 * puts has no effect on iteration order, because HashMap does not keep insertion order.
	 * Anything that lists categories from this map gets them in hash order, not the order written
	 * here.
	 */
	private void addDummyBooksPerCategory(){
        /*Create new object*/
        dummybooksPerCategory = new HashMap<String,String>();

        String response_Grade_12_Trigonometry ="{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:35:52.768\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Trigonometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111218,\n" +
                "          \"isbn\": \"9102019000048\",\n" +
                "          \"title\": \"Sum and Difference Formulae for Sine and Cosine\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315656_H.jpg?timestamp=1570633853040\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the formulae for trigonometric functions of sum and difference of two angles.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"182416\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211199\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178997\",\n" +
                "          \"collectionTitle\": \"Sum and Difference Formulae for Sine and Cosine\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211199.png?timestamp=1570627130802\",\n" +
                "          \"bookId\": \"211199\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211199/video/211199/211199.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211199/video/211199/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111222,\n" +
                "          \"isbn\": \"9102019000047\",\n" +
                "          \"title\": \"Applications of Sine and Cosine Rule\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315661_H.jpg?timestamp=1570633652088\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains some solved problems based on sine and cosine rules in a triangle.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"182421\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211203\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179001\",\n" +
                "          \"collectionTitle\": \"Applications of Sine and Cosine Rule\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211203.png?timestamp=1570627071314\",\n" +
                "          \"bookId\": \"211203\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211203/video/211203/211203.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211203/video/211203/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111512,\n" +
                "          \"isbn\": \"1510201900005\",\n" +
                "          \"title\": \"Two Dimensional Problems: Heights and Distances\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316107_H.jpg?timestamp=1571129785320\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Example Studio\",\n" +
                "          \"description\": \"It explains how to solve problems in two dimensions using angle of elevation and angle of depression.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183058\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211354\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179199\",\n" +
                "          \"collectionTitle\": \"Two Dimensional Problems: Heights and Distances\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211354.png?timestamp=1571125778418\",\n" +
                "          \"bookId\": \"211354\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:58:53\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211354/video/211354/211354.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211354/video/211354/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111513,\n" +
                "          \"isbn\": \"1510201900006\",\n" +
                "          \"title\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316108_H.jpg?timestamp=1571135026318\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"description\": \"It explains the sine and cosine rules in a triangle with proofs.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183061\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211355\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179200\",\n" +
                "          \"collectionTitle\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211355.png?timestamp=1571125770995\",\n" +
                "          \"bookId\": \"211355\",\n" +
                "          \"assignedOn\": \"2019-10-15 10:36:41\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211355/video/211355/211355.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211355/video/211355/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111514,\n" +
                "          \"isbn\": \"1510201900004\",\n" +
                "          \"title\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316105_H.jpg?timestamp=1571129820758\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"description\": \"It explains angle of elevation and angle of depression. It also explains how to find the heights and distances using angle of elevation or depression.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183056\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211356\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179201\",\n" +
                "          \"collectionTitle\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211356.png?timestamp=1571125763874\",\n" +
                "          \"bookId\": \"211356\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211356/video/211356/211356.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211356/video/211356/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111515,\n" +
                "          \"isbn\": \"1510201900003\",\n" +
                "          \"title\": \"Double Angle Identities\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316104_H.jpg?timestamp=1571128904294\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Double Angle Identities\",\n" +
                "          \"description\": \"It explains the proofs of double angle identities for sine and cosine trigonometric functions and provides solved examples on them.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183055\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211357\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179202\",\n" +
                "          \"collectionTitle\": \"Double Angle Identities\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211357.png?timestamp=1571125756505\",\n" +
                "          \"bookId\": \"211357\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:22\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211357/video/211357/211357.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211357/video/211357/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 6\n" +
                "}";
        // The key repeats the "name" field of the JSON above character for character. If either
        // one is edited alone, lookups by the name read from the response stop finding this entry.
        dummybooksPerCategory.put("Grade 12: Trigonometry", response_Grade_12_Trigonometry);

        // Canned response for "Grade 12: Functions", with one entry in bookList. The "totalbooks"
        // value is a literal typed into the text, not computed from the list. Code showing a count
        // takes whichever of the two it reads. The single book follows the same layout as the
        // first block: a numeric id, digit strings for the codes, and video and table-of-contents
        // links that embed its bookId.
        String response_Grade_12_Functions = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.152\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Functions\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111517,\n" +
                "          \"isbn\": \"1510201900001\",\n" +
                "          \"title\": \"Introduction to Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316101_H.jpg?timestamp=1571129113202\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Introduction to Functions\",\n" +
                "          \"description\": \"It defines function and the associated terms like domain and range. It also explains various notations to express functions algebraically and geometrically.\",\n" +
                "          \"category\": \"Grade 12: Functions\",\n" +
                "          \"bookCode\": \"183052\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211359\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179204\",\n" +
                "          \"collectionTitle\": \"Introduction to Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211359.png?timestamp=1571125741608\",\n" +
                "          \"bookId\": \"211359\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211359/video/211359/211359.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211359/video/211359/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // Key text matches the "name" inside the JSON, including the colon and the single space
        // after "Grade 12".
        dummybooksPerCategory.put("Grade 12: Functions", response_Grade_12_Functions);

        // Canned response for "Grade 11: Algebra", with four entries in bookList. All four books
        // share one classID and the LEARNER role, and each has "assetType" set to "VIDEO". The
        // isbn values here start with 9102019, while some other blocks use 1510201. Both are
        // carried as plain strings with no check digit validated by this code. Each entry's two
        // media links embed its own bookId: 211147, 211149, 211150 and 211153, in list order.
        // Because bookList is a JSON array, that order is kept when the text is parsed.
        String response_Grade_11_Algebra = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:27.718\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Algebra\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111163,\n" +
                "          \"isbn\": \"9102019000004\",\n" +
                "          \"title\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315600_H.jpg?timestamp=1570631159174\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It derives and explains the quadratic formula. Also it explains the nature of roots based on the discriminant.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182357\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211147\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178945\",\n" +
                "          \"collectionTitle\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211147.png?timestamp=1570628078383\",\n" +
                "          \"bookId\": \"211147\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:10\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211147/video/211147/211147.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211147/video/211147/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111165,\n" +
                "          \"isbn\": \"9102019000003\",\n" +
                "          \"title\": \"Quadratic Inequalities\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315601_H.jpg?timestamp=1570631099597\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to solve quadratic inequalities algebraically and graphically.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182358\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211149\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178947\",\n" +
                "          \"collectionTitle\": \"Quadratic Inequalities\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211149.png?timestamp=1570628025033\",\n" +
                "          \"bookId\": \"211149\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:10\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211149/video/211149/211149.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211149/video/211149/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111166,\n" +
                "          \"isbn\": \"9102019000001\",\n" +
                "          \"title\": \"Applications of Quadratic Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315598_H.jpg?timestamp=1570630515549\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the application of the quadratic formula to solve problems based on real-world situations.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182355\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211150\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178948\",\n" +
                "          \"collectionTitle\": \"Applications of Quadratic Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211150.png?timestamp=1570628052461\",\n" +
                "          \"bookId\": \"211150\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211150/video/211150/211150.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211150/video/211150/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111169,\n" +
                "          \"isbn\": \"9102019000002\",\n" +
                "          \"title\": \"Operations on Real Numbers\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315599_H.jpg?timestamp=1570631052200\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains operations such as division, multiplication, addition and subtraction on real numbers with the help of examples and activity.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182356\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211153\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178951\",\n" +
                "          \"collectionTitle\": \"Operations on Real Numbers\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211153.png?timestamp=1570627964681\",\n" +
                "          \"bookId\": \"211153\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211153/video/211153/211153.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211153/video/211153/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 4\n" +
                "}";
        // Key must stay identical to the "name" field above. Both the grade prefix and the topic
        // are part of the lookup text.
        dummybooksPerCategory.put("Grade 11: Algebra", response_Grade_11_Algebra);

        // Canned response for "Grade 11: Analytical Geometry", with three entries in bookList. The
        // ids 14111167, 14111168 and 14111170 are not consecutive, so nothing should assume the
        // ids in a category form a run. Each media link embeds its own bookId (211151, 211152,
        // 211154). The collectionID values are also separate digit strings (178949, 178950,
        // 178952), unrelated to the array position.
        String response_Grade_11_Analytical_Geometry = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:27.931\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Analytical Geometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111167,\n" +
                "          \"isbn\": \"9102019000005\",\n" +
                "          \"title\": \"Finding Equation of a Line Using Point-Slope Form\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315604_H.jpg?timestamp=1570631205968\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to determine the equation of a line when the slope of that line and a point on it is given.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182361\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211151\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178949\",\n" +
                "          \"collectionTitle\": \"Finding Equation of a Line Using Point-Slope Form\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211151.png?timestamp=1570627972004\",\n" +
                "          \"bookId\": \"211151\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211151/video/211151/211151.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211151/video/211151/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111168,\n" +
                "          \"isbn\": \"9102019000007\",\n" +
                "          \"title\": \"Horizontal and Vertical Lines\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315605_H.jpg?timestamp=1570631305484\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to determine the equation of lines parallel to axis using solved examples.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182362\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211152\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178950\",\n" +
                "          \"collectionTitle\": \"Horizontal and Vertical Lines\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211152.png?timestamp=1570627981103\",\n" +
                "          \"bookId\": \"211152\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211152/video/211152/211152.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211152/video/211152/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111170,\n" +
                "          \"isbn\": \"9102019000006\",\n" +
                "          \"title\": \"Finding Equation of a Line Using Two-Point Form\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315603_H.jpg?timestamp=1570631262566\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the equation of a line when any two points on it are given with the help of solved examples.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182360\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211154\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178952\",\n" +
                "          \"collectionTitle\": \"Finding Equation of a Line Using Two-Point Form\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211154.png?timestamp=1570627902454\",\n" +
                "          \"bookId\": \"211154\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211154/video/211154/211154.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211154/video/211154/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 3\n" +
                "}";
        // The key contains spaces inside the topic name. It must be matched in full, not by the
        // first word.
        dummybooksPerCategory.put("Grade 11: Analytical Geometry", response_Grade_11_Analytical_Geometry);

        // Canned response for "Grade 11: Euclidean Geometry and Measurement", with five entries in
        // bookList. The last entry's id, 14111229, is far from the others (14111164 to 14111175),
        // and its bookId 211210 is likewise out of sequence. Ordering by id or bookId would move
        // it. The array keeps it last as written. Every description is a single JSON string. The
        // longest ones contain commas and full stops, which are plain characters inside the quotes
        // and need no escaping.
        String response_Grade_11_Euclidean_Geometry_and_Measurement = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:31.479\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111164,\n" +
                "          \"isbn\": \"9102019000008\",\n" +
                "          \"title\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315602_H.jpg?timestamp=1570631351087\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It gives the proof of theorems based on the perpendicular drawn from the centre to a chord of the circle.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182359\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211148\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178946\",\n" +
                "          \"collectionTitle\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211148.png?timestamp=1570628035119\",\n" +
                "          \"bookId\": \"211148\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211148/video/211148/211148.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211148/video/211148/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111173,\n" +
                "          \"isbn\": \"9102019000010\",\n" +
                "          \"title\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315610_H.jpg?timestamp=1570631439191\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and proves the theorem on angle subtended by an arc of a circle. It also explains the theorem on angle in a semicircle, the theorem on angles in the same segment.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182369\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211157\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178955\",\n" +
                "          \"collectionTitle\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211157.png?timestamp=1570627880621\",\n" +
                "          \"bookId\": \"211157\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211157/video/211157/211157.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211157/video/211157/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111174,\n" +
                "          \"isbn\": \"9102019000011\",\n" +
                "          \"title\": \"Theorem on Cyclic Quadrilateral\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315611_H.jpg?timestamp=1570631480142\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains cyclic quadrilateral and states important theorem of cyclic quadrilateral and its converse. Furthermore solved problems on theorem and converse are given.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182370\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211158\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178956\",\n" +
                "          \"collectionTitle\": \"Theorem on Cyclic Quadrilateral\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211158.png?timestamp=1570627870311\",\n" +
                "          \"bookId\": \"211158\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211158/video/211158/211158.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211158/video/211158/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111175,\n" +
                "          \"isbn\": \"9102019000012\",\n" +
                "          \"title\": \"Theorems on Tangents to a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315612_H.jpg?timestamp=1570631528048\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It gives proof to the theorems based on length of tangents drawn from an external point, angle subtended by them at the centre.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182371\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211159\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178957\",\n" +
                "          \"collectionTitle\": \"Theorems on Tangents to a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211159.png?timestamp=1570627783234\",\n" +
                "          \"bookId\": \"211159\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211159/video/211159/211159.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211159/video/211159/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111229,\n" +
                "          \"isbn\": \"9102019000009\",\n" +
                "          \"title\": \"Problems Based on Cyclic Quadrilateral\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315676_H.jpg?timestamp=1570631393175\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It covers some solved problems on theorem of cyclic quadrilaterals and its converse.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182434\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211210\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179008\",\n" +
                "          \"collectionTitle\": \"Problems Based on Cyclic Quadrilateral\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211210.png?timestamp=1570627004831\",\n" +
                "          \"bookId\": \"211210\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:55\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211210/video/211210/211210.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211210/video/211210/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 5\n" +
                "}";
        // This is the longest key in the map. It must match the "name" field exactly, including
        // the lowercase "and" between the two topics.
        dummybooksPerCategory.put("Grade 11: Euclidean Geometry and Measurement", response_Grade_11_Euclidean_Geometry_and_Measurement);

        // Canned response for "Grade 11: Probability", with one entry in bookList. Its title and
        // collectionTitle contain "&", which JSON allows inside a string without escaping. If this
        // text is ever put into HTML or XML, the ampersand would need escaping there. Its media
        // links embed bookId 211169.
        String response_Grade_11_Probability = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:07:20.699\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Probability\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111188,\n" +
                "          \"isbn\": \"9102019000013\",\n" +
                "          \"title\": \"Mutually Exclusive & Mutually Independent Events\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315615_H.jpg?timestamp=1570631573091\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the probability of independent events, definition of mutually exclusive events, mutually independent events.\",\n" +
                "          \"category\": \"Grade 11: Probability\",\n" +
                "          \"bookCode\": \"182374\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211169\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178967\",\n" +
                "          \"collectionTitle\": \"Mutually Exclusive & Mutually Independent Events\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211169.png?timestamp=1570627624633\",\n" +
                "          \"bookId\": \"211169\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211169/video/211169/211169.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211169/video/211169/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The key matches the "name" field. The same topic word appears again under "Grade 12:
        // Probability", so the grade prefix is what tells the two apart.
        dummybooksPerCategory.put("Grade 11: Probability", response_Grade_11_Probability);

        // Canned response for "Grade 11: Statistics", with one entry in bookList. The book follows
        // the common layout: numeric id 14111189, bookId and ebookID both "211170", and video and
        // table-of-contents links under that same number.
        String response_Grade_11_Statistics = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:21:29.573\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Statistics\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111189,\n" +
                "          \"isbn\": \"9102019000014\",\n" +
                "          \"title\": \"Cumulative Frequency Curves\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315616_H.jpg?timestamp=1570631613067\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to represent the Cumulative Frequency Distribution graphically.\",\n" +
                "          \"category\": \"Grade 11: Statistics\",\n" +
                "          \"bookCode\": \"182375\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211170\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178968\",\n" +
                "          \"collectionTitle\": \"Cumulative Frequency Curves\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211170.png?timestamp=1570627676366\",\n" +
                "          \"bookId\": \"211170\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211170/video/211170/211170.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211170/video/211170/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The key matches the "name" field above. Only one Statistics category exists in this map.
        dummybooksPerCategory.put("Grade 11: Statistics", response_Grade_11_Statistics);

        // Canned response for "Grade 11: Trigonometry", with ten entries in bookList. This is the
        // largest block and the one closest to the per-constant size limit noted at the first
        // block. One description contains the degree sign "°" in "0°, 30°, 45°, 60° and 90°". That
        // character is not ASCII. It reaches the string correctly only if the source file is
        // compiled with the same encoding it was saved in, normally UTF-8. A mismatch would garble
        // it without any error. The title "Sine and Cosine Rules in a Triangle" is repeated from
        // "Grade 12: Trigonometry" with a different id (14111186 against 14111513) and bookId
        // (211167 against 211355). So the two records are separate books with the same title.
        // Every entry's two media links embed its own bookId, running from 211160 to 211177 but
        // not contiguous.
        String response_Grade_11_Trigonometry = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:22:29.653\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Trigonometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111176,\n" +
                "          \"isbn\": \"9102019000015\",\n" +
                "          \"title\": \"Indentities in Trigonometry\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315613_H.jpg?timestamp=1570631658585\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains trigonometric ratio identities and fundamental trigonometric identity.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182372\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211160\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178958\",\n" +
                "          \"collectionTitle\": \"Indentities in Trigonometry\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211160.png?timestamp=1570627823078\",\n" +
                "          \"bookId\": \"211160\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211160/video/211160/211160.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211160/video/211160/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111179,\n" +
                "          \"isbn\": \"9102019000016\",\n" +
                "          \"title\": \"More About Trigonometric Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315614_H.jpg?timestamp=1570631722217\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the sign convention followed by trigonometric functions.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182373\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211163\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178961\",\n" +
                "          \"collectionTitle\": \"More About Trigonometric Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211163.png?timestamp=1570627768181\",\n" +
                "          \"bookId\": \"211163\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211163/video/211163/211163.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211163/video/211163/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111183,\n" +
                "          \"isbn\": \"9102019000019\",\n" +
                "          \"title\": \"Solutions of Simple Trigonometric Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315620_H.jpg?timestamp=1570631904312\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It introduces the trigonometric equations and explains the solution of simple trigonometric equations.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182379\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211164\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178962\",\n" +
                "          \"collectionTitle\": \"Solutions of Simple Trigonometric Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211164.png?timestamp=1570627725162\",\n" +
                "          \"bookId\": \"211164\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211164/video/211164/211164.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211164/video/211164/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111184,\n" +
                "          \"isbn\": \"9102019000020\",\n" +
                "          \"title\": \"Solved Problems on Trigonometic Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315619_H.jpg?timestamp=1570631951709\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It provides solved examples to compute the value of trigonometric functions at various angles.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182378\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211165\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178963\",\n" +
                "          \"collectionTitle\": \"Solved Problems on Trigonometic Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211165.png?timestamp=1570627743355\",\n" +
                "          \"bookId\": \"211165\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211165/video/211165/211165.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211165/video/211165/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111185,\n" +
                "          \"isbn\": \"9102019000023\",\n" +
                "          \"title\": \"Trigonometric Ratios of Specific Angles\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315621_H.jpg?timestamp=1570632129405\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the Trigonometric Ratios of 0°, 30°, 45°, 60° and 90°.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182380\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211166\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178964\",\n" +
                "          \"collectionTitle\": \"Trigonometric Ratios of Specific Angles\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211166.png?timestamp=1570627694070\",\n" +
                "          \"bookId\": \"211166\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211166/video/211166/211166.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211166/video/211166/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111186,\n" +
                "          \"isbn\": \"9102019000017\",\n" +
                "          \"title\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315617_H.jpg?timestamp=1570631767453\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the sine and cosine rules in a triangle with proofs.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182376\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211167\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178965\",\n" +
                "          \"collectionTitle\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211167.png?timestamp=1570627710683\",\n" +
                "          \"bookId\": \"211167\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211167/video/211167/211167.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211167/video/211167/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111187,\n" +
                "          \"isbn\": \"9102019000024\",\n" +
                "          \"title\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315622_H.jpg?timestamp=1570632177421\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the values of trigonometric functions for the allied angles i.e. angles whose sum or difference is a multiple of 90 degrees.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182381\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211168\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178966\",\n" +
                "          \"collectionTitle\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211168.png?timestamp=1570627701922\",\n" +
                "          \"bookId\": \"211168\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211168/video/211168/211168.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211168/video/211168/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111190,\n" +
                "          \"isbn\": \"9102019000018\",\n" +
                "          \"title\": \"Solutions of Advanced Trigonometric Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315618_H.jpg?timestamp=1570631811696\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the how to solve advanced trigonometric equations.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182377\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211171\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178969\",\n" +
                "          \"collectionTitle\": \"Solutions of Advanced Trigonometric Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211171.png?timestamp=1570627685656\",\n" +
                "          \"bookId\": \"211171\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:04\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211171/video/211171/211171.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211171/video/211171/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111192,\n" +
                "          \"isbn\": \"9102019000022\",\n" +
                "          \"title\": \"Trigonometric Functions: Domain and Range\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315624_H.jpg?timestamp=1570632083832\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the domain and range of trigonometric functions sin, cos and tan.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182383\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211173\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178971\",\n" +
                "          \"collectionTitle\": \"Trigonometric Functions: Domain and Range\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211173.png?timestamp=1570627527237\",\n" +
                "          \"bookId\": \"211173\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:04\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211173/video/211173/211173.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211173/video/211173/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111196,\n" +
                "          \"isbn\": \"9102019000021\",\n" +
                "          \"title\": \"Trigonometric Functions and their Values\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315630_H.jpg?timestamp=1570632018980\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the concept of trigonometric functions using unit circle and also provides a way to calculate their values for various angles.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182389\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211177\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178975\",\n" +
                "          \"collectionTitle\": \"Trigonometric Functions and their Values\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211177.png?timestamp=1570627613341\",\n" +
                "          \"bookId\": \"211177\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:03\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211177/video/211177/211177.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211177/video/211177/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 10\n" +
                "}";
        // The key matches the "name" field. "Grade 12: Trigonometry" is a separate key, so the
        // grade prefix keeps the two trigonometry lists apart.
        dummybooksPerCategory.put("Grade 11: Trigonometry", response_Grade_11_Trigonometry);

        // Canned response for "Grade 12: Algebra", with two entries in bookList. The fraction of a
        // second in this block's timestamp has two digits (".15"), while most blocks use three.
        // Anything parsing the timestamp with a fixed three-digit millisecond pattern would not
        // match it. Each book's media links embed its own bookId, 211182 and 211185.
        String response_Grade_12_Algebra = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:23:03.15\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Algebra\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111201,\n" +
                "          \"isbn\": \"9102019000033\",\n" +
                "          \"title\": \"Remainder Theorem for Polynomials\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315637_H.jpg?timestamp=1570632682905\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and explains the remainder theorem for polynomials. It also solves problems based on the theorem.\",\n" +
                "          \"category\": \"Grade 12: Algebra\",\n" +
                "          \"bookCode\": \"182397\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211182\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178980\",\n" +
                "          \"collectionTitle\": \"Remainder Theorem for Polynomials\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211182.png?timestamp=1570627391805\",\n" +
                "          \"bookId\": \"211182\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:02\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211182/video/211182/211182.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211182/video/211182/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111204,\n" +
                "          \"isbn\": \"9102019000032\",\n" +
                "          \"title\": \"Factor Theorem for Polynomials\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315640_H.jpg?timestamp=1570632633731\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and explains the factor theorem for polynomials. It also solves problems based on the theorem.\",\n" +
                "          \"category\": \"Grade 12: Algebra\",\n" +
                "          \"bookCode\": \"182401\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211185\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178983\",\n" +
                "          \"collectionTitle\": \"Factor Theorem for Polynomials\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211185.png?timestamp=1570627365345\",\n" +
                "          \"bookId\": \"211185\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211185/video/211185/211185.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211185/video/211185/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The key matches the "name" field. The topic word "Algebra" is shared with the Grade 11
        // key, so the full string is needed.
        dummybooksPerCategory.put("Grade 12: Algebra", response_Grade_12_Algebra);

        // Canned response for "Grade 12: Analytical Geometry", with two entries in bookList. The
        // timestamp fraction here also has two digits (".14"), as in the Grade 12 Algebra block.
        // The descriptions use a hyphenated "two-dimensional" and "co-ordinate", which are plain
        // characters inside the JSON string. Each book's media links embed its own bookId, 211183
        // and 211186.
        String response_Grade_12_Analytical_Geometry= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:23:33.14\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Analytical Geometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111202,\n" +
                "          \"isbn\": \"9102019000034\",\n" +
                "          \"title\": \"Derivation and Applications of Cartesian Equation of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315636_H.jpg?timestamp=1570632738236\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It derives Cartesian equation of a circle in two-dimensional co-ordinate system. It also explains how to determine intercepts and check symmetry for a given circle.\",\n" +
                "          \"category\": \"Grade 12: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182396\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211183\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178981\",\n" +
                "          \"collectionTitle\": \"Derivation and Applications of Cartesian Equation of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211183.png?timestamp=1570627352748\",\n" +
                "          \"bookId\": \"211183\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211183/video/211183/211183.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211183/video/211183/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111205,\n" +
                "          \"isbn\": \"9102019000035\",\n" +
                "          \"title\": \"Problems Based on Cartesian Equation of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315638_H.jpg?timestamp=1570632798808\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It covers solved problems based on finding the equation from given parameters and finding the parameters from a given equation.\",\n" +
                "          \"category\": \"Grade 12: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182398\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211186\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178984\",\n" +
                "          \"collectionTitle\": \"Problems Based on Cartesian Equation of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211186.png?timestamp=1570627322867\",\n" +
                "          \"bookId\": \"211186\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211186/video/211186/211186.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211186/video/211186/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The key matches the "name" field. It differs from the Grade 11 key only in the grade
        // number.
        dummybooksPerCategory.put("Grade 12: Analytical Geometry", response_Grade_12_Analytical_Geometry);

        // Canned response for "Grade 12: Differential Calculus", with four entries in bookList.
        // The first two books carry the usual "clientBookMetaData" with "poc_directurl" and
        // "toc_directurl". In the third book, "Differentiation Rules" (bookId 211191), those links
        // embed 211202 instead of its own bookId. A link's number therefore cannot be used to find
        // the book it belongs to, and the record's bookId is what identifies it. The fourth book
        // (bookId 211202) has a different shape for "clientBookMetaData". It has "MODE",
        // "FILE_PATH" pointing to a .zip, and "videoToc", and neither "poc_directurl" nor
        // "toc_directurl". So within one bookList the metadata keys vary by book. Code reading
        // them has to handle a missing key rather than assume every book has the video links.
        // "videoToc" is the string "true", not a JSON boolean, so it has to be compared as text.
        String response_Grade_12_Differential_Calculus= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:24:18.257\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Differential Calculus\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111206,\n" +
                "          \"isbn\": \"9102019000036\",\n" +
                "          \"title\": \"Concept of Derivatives\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315642_H.jpg?timestamp=1570632861532\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the geometrical and physical meaning of the derivative of a function.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182402\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211187\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178985\",\n" +
                "          \"collectionTitle\": \"Concept of Derivatives\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211187.png?timestamp=1570627312658\",\n" +
                "          \"bookId\": \"211187\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211187/video/211187/211187.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211187/video/211187/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111208,\n" +
                "          \"isbn\": \"9102019000037\",\n" +
                "          \"title\": \"Differentiation From First Principle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315644_H.jpg?timestamp=1570632913351\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states first principle of derivatives and explains how it is used to find the derivative of a function.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182404\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211189\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178987\",\n" +
                "          \"collectionTitle\": \"Differentiation From First Principle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211189.png?timestamp=1570627263999\",\n" +
                "          \"bookId\": \"211189\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211189/video/211189/211189.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211189/video/211189/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111210,\n" +
                "          \"isbn\": \"9102019000038\",\n" +
                "          \"title\": \"Differentiation Rules\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315646_H.jpg?timestamp=1570633064119\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the various rules, termed as differentiation rules or algebra of derivatives, which help us to find the derivatives of various functions.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182406\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211191\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178989\",\n" +
                "          \"collectionTitle\": \"Differentiation Rules\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211191.png?timestamp=1570627239245\",\n" +
                "          \"bookId\": \"211191\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211202/video/211202/211202.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211202/video/211202/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111221,\n" +
                "          \"isbn\": \"9102019000039\",\n" +
                "          \"title\": \"Problems on Differentiation Rules\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315660_H.jpg?timestamp=1570633115864\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to apply differentiation rules to differentiate functions with solved examples.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182420\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211202\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179000\",\n" +
                "          \"collectionTitle\": \"Problems on Differentiation Rules\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211202.png?timestamp=1570627081417\",\n" +
                "          \"bookId\": \"211202\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:57\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"MODE\": \"Upload\",\n" +
                "            \"FILE_PATH\": \"http://builds.example/video_with_navigation/211202.zip\",\n" +
                "            \"videoToc\": \"true\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 4\n" +
                "}";
        // The key matches the "name" field. Only one Differential Calculus category exists in this
        // map.
        dummybooksPerCategory.put("Grade 12: Differential Calculus", response_Grade_12_Differential_Calculus);

        // Canned response for "Grade 12: Euclidean Geometry and Measurement", with two entries in
        // bookList. The first description contains a typographic apostrophe "’" preceded by a
        // space. That is a non-ASCII character and, like the degree sign in the Grade 11
        // Trigonometry block, depends on the source encoding matching at compile time. The second
        // book's "keywords" repeats its title rather than the subject word used by most books.
        // Keyword text varies from book to book and is not a fixed category label. Media links
        // embed bookIds 211188 and 211358.
        String response_Grade_12_Euclidean_Geometry_and_Measurement= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:24:50.708\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111207,\n" +
                "          \"isbn\": \"9102019000040\",\n" +
                "          \"title\": \"Basic Proportionality Theorem\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315645_H.jpg?timestamp=1570633174122\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and proves Thale ’s Basic Proportionality theorem along with its converse.\",\n" +
                "          \"category\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182405\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211188\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178986\",\n" +
                "          \"collectionTitle\": \"Basic Proportionality Theorem\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211188.png?timestamp=1570627281646\",\n" +
                "          \"bookId\": \"211188\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211188/video/211188/211188.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211188/video/211188/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111516,\n" +
                "          \"isbn\": \"1510201900002\",\n" +
                "          \"title\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316102_H.jpg?timestamp=1571129063467\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"description\": \"It explains proof of Pythagoras theorem and its converse through similar triangles.\",\n" +
                "          \"category\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"183053\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211358\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179203\",\n" +
                "          \"collectionTitle\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211358.png?timestamp=1571125750694\",\n" +
                "          \"bookId\": \"211358\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:37\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211358/video/211358/211358.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211358/video/211358/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The key matches the "name" field. It shares its topic text with the Grade 11 Euclidean
        // key and differs only in the grade.
        dummybooksPerCategory.put("Grade 12: Euclidean Geometry and Measurement", response_Grade_12_Euclidean_Geometry_and_Measurement);

        // Canned response for the category whose name is "Grade 12: Numbers Patterns,Sequences And
        // series". That name has no space after the comma, a capital "A" in "And" and a lowercase
        // "s" in "series". The key below repeats it exactly, and a lookup built from a tidied-up
        // name would miss it. bookList holds five entries. The ids 14111209, 14111211, 14111213
        // and 14111214 are followed by 14111224, so the list is neither sorted by title nor filled
        // contiguously. Each book's media links embed its own bookId: 211190, 211192, 211194,
        // 211195 and 211205.
        String response_Grade_12_Numbers_Patterns_Sequences_And_series= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.134\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111209,\n" +
                "          \"isbn\": \"9102019000043\",\n" +
                "          \"title\": \"Geometric Sequences and Series\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315647_H.jpg?timestamp=1570633334664\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the conditions required for a sequence to be in geometric sequence. It derives formulae for the general term and sum to n terms of GP and states its properties.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182407\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211190\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178988\",\n" +
                "          \"collectionTitle\": \"Geometric Sequences and Series\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211190.png?timestamp=1570627249137\",\n" +
                "          \"bookId\": \"211190\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211190/video/211190/211190.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211190/video/211190/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111211,\n" +
                "          \"isbn\": \"9102019000041\",\n" +
                "          \"title\": \"Arithmetic Mean of Two Numbers\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315648_H.jpg?timestamp=1570633229522\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the concept of arithmetic mean of two numbers and relates it to arithmetic sequence. It provides examples on insertion of n numbers between a and b to get the arithmetic sequence.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182408\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211192\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178990\",\n" +
                "          \"collectionTitle\": \"Arithmetic Mean of Two Numbers\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211192.png?timestamp=1570627211337\",\n" +
                "          \"bookId\": \"211192\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211192/video/211192/211192.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211192/video/211192/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111213,\n" +
                "          \"isbn\": \"9102019000044\",\n" +
                "          \"title\": \"Infinite Geometric Progression\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315649_H.jpg?timestamp=1570633390830\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the sum of infinite terms of GP.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182409\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211194\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178992\",\n" +
                "          \"collectionTitle\": \"Infinite Geometric Progression\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211194.png?timestamp=1570627183062\",\n" +
                "          \"bookId\": \"211194\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211194/video/211194/211194.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211194/video/211194/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111214,\n" +
                "          \"isbn\": \"9102019000045\",\n" +
                "          \"title\": \"Problems on Infinite Geometric Series\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315650_H.jpg?timestamp=1570633441724\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how the concept of infinite geometric series can be used to simplify the recurring decimals and solve other problems based on the concept.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182410\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211195\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178993\",\n" +
                "          \"collectionTitle\": \"Problems on Infinite Geometric Series\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211195.png?timestamp=1570627166388\",\n" +
                "          \"bookId\": \"211195\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211195/video/211195/211195.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211195/video/211195/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111224,\n" +
                "          \"isbn\": \"9102019000042\",\n" +
                "          \"title\": \"Arithmetic Sequence\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315662_H.jpg?timestamp=1570633278546\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the conditions to be satisfied by a sequence to be an arithmetic sequence and states its important properties. Also, it derives general term and sum of n terms in arithmetic sequence.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182422\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211205\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179003\",\n" +
                "          \"collectionTitle\": \"Arithmetic Sequence\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211205.png?timestamp=1570627013531\",\n" +
                "          \"bookId\": \"211205\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211205/video/211205/211205.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211205/video/211205/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 5\n" +
                "}";
        // The key must keep the irregular comma and capitalisation of the "name" field character
        // for character. Changing either one alone breaks the match.
        dummybooksPerCategory.put("Grade 12: Numbers Patterns,Sequences And series", response_Grade_12_Numbers_Patterns_Sequences_And_series);

        // Canned response for "Grade 12: Probability", with two entries in bookList. The first
        // title contains "&", which is valid unescaped inside a JSON string. Its media links embed
        // bookId 211193. The second book's links embed bookId 211204. Both books carry the common
        // "poc_directurl" and "toc_directurl" metadata.
        String response_Grade_12_Probability= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.173\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Probability\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111212,\n" +
                "          \"isbn\": \"9102019000046\",\n" +
                "          \"title\": \"Fundamental Counting Principle & its Applications\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315651_H.jpg?timestamp=1570633540219\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It introduces fundamental principle of counting and addition rule to count the number of ways. It also provides solved examples based on the counting principle.\",\n" +
                "          \"category\": \"Grade 12: Probability\",\n" +
                "          \"bookCode\": \"182411\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211193\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178991\",\n" +
                "          \"collectionTitle\": \"Fundamental Counting Principle & its Applications\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211193.png?timestamp=1570627196482\",\n" +
                "          \"bookId\": \"211193\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211193/video/211193/211193.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211193/video/211193/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111223,\n" +
                "          \"isbn\": \"9102019000052\",\n" +
                "          \"title\": \"Experimental Probability\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315659_H.jpg?timestamp=1570634143086\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains Experimental Probability and the associated terms. It also explains Empirical Probability.\",\n" +
                "          \"category\": \"Grade 12: Probability\",\n" +
                "          \"bookCode\": \"182419\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211204\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179002\",\n" +
                "          \"collectionTitle\": \"Experimental Probability\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211204.png?timestamp=1570627036147\",\n" +
                "          \"bookId\": \"211204\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211204/video/211204/211204.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211204/video/211204/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // This is the last put, leaving fourteen entries. The key matches the "name" field. "Grade
        // 11: Probability" is a separate key, so the grade prefix decides which list is returned.
        dummybooksPerCategory.put("Grade 12: Probability", response_Grade_12_Probability);
    }
}
