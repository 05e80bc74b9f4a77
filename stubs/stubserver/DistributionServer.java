package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands for the book-distribution web service (ServiceConstants.SERVICE_SERVER_ROOT) that the
 * app's service client calls; the real one can't be had. An HTTP server on 127.0.0.1 answering,
 * under /DistributionServices/, the paths of the adapter's calls with JSON in the shapes the
 * request classes parse.
 * - Books and the sign-in user come from its data folder (books.json, user.json); categories and
 *   sub-categories are those of the books; every book downloads as data/book.zip.
 * - It keeps in memory what it is sent, per user: favourites (shown in later book lists), reading
 *   history (answered by fetchRecentlyViewed), user settings (merged and sent back), page
 *   tracking and background sync data.
 * - fetchBookClassAnalytics answers a book's statistics from what the user sent (history, tracking).
 * - fetchBookClassInfo answers the users of the book's class (data/class.json: one class for every
 *   book) with the share choices the caller saved for the book with saveHighlightSetting.
 * - Sign-in (authenticateUser, mobileSession, and the web sign-in page login/mobile) accepts any
 *   user and gives a new token; validateUserToken, its refresh and webViewUser accept the tokens
 *   it gave (and user.json's). Every other call but getClientUrl needs one of those in its
 *   usertoken header, else it fails with invalid field code 103. Calls with no token are the
 *   prepackaged shelf's, whose user signs in on the device only: they act for one user,
 *   "prepackaged".
 * - Licence calls (release device, release collection, mark consumed, validate access code)
 *   always refuse, with code 800.
 * Every answer is HTTP 200 with the outcome in responseCode, since the client reads the body of
 * a 200 only. Start: java stubserver.DistributionServer [port, default 8089] [data folder], with
 * org.json on the class path; then run the app with -Dservice.server.root set to the root it prints.
 */
public class DistributionServer implements HttpHandler {

    private static final String CONTEXT = "/DistributionServices/";

    private final HttpServer server;
    private final File dataDir;
    private final JSONArray books;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> favourites = new HashSet<>();
    private final Map<String, List<String>> history = new HashMap<>();
    private final Map<String, JSONObject> settings = new HashMap<>();
    private final Map<String, JSONArray> kept = new HashMap<>();
    private final Map<String, JSONObject> shared = new HashMap<>();

    public DistributionServer(int port, File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        books = new JSONArray(read(new File(dataDir, "books.json")));
        JSONObject signIn = new JSONObject(read(new File(dataDir, "user.json")));
        JSONObject user = signIn.getJSONObject("user");
        users.put(user.getString("userName"), user);
        tokens.put(signIn.getString("userToken"), user.getString("userName"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        DistributionServer server = new DistributionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs/stubserver/data"));
        System.out.println("Distribution service stand-in at " + server.getRoot());
    }

    /**
     * The value for service.server.root: http://127.0.0.1:port/DistributionServices/
     */
    public String getRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        try {
            if (path.startsWith("files/")) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(dataDir, path.substring(6)).toPath()));
                return;
            }
            if (path.equals("login/mobile")) {
                signInPage(exchange);
                return;
            }
            JSONObject answer = answer(path, exchange);
            send(exchange, answer == null ? 404 : 200, "application/json", (answer == null ? "{}" : answer.toString()).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{}".getBytes("UTF-8"));
        }
    }

    private JSONObject answer(String path, HttpExchange exchange) throws Exception {
        String body = read(exchange.getRequestBody());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String header = exchange.getRequestHeaders().getFirst("usertoken");
        if (path.endsWith("/authenticateUser")) {
            return signIn(new JSONObject(body).getJSONObject("user").getString("userName"));
        } else if (path.endsWith("/mobileSession")) {
            return signIn(path.split("/")[4]);
        } else if (path.endsWith("/webViewUser")) {
            return webViewUser(header);
        } else if (path.endsWith("/validateUserToken")) {
            String userName = tokens.get(query.get("usertoken"));
            if (userName == null) {
                return error(401, "Invalid user token", "usertoken", 103);
            }
            return path.startsWith("ext/") ? signIn(userName) : signInAnswer(userName, query.get("usertoken"));
        } else if (path.endsWith("/getClientUrl")) {
            return ok().put("url", getRoot() + "files/forgotPassword.html");
        }
        String user = userOf(header);
        if (user == null) {
            return error(401, "Invalid user token", "usertoken", 103);
        } else if (path.contains("/license/")) {
            return error(403, "Licence refused", "license", 800);
        } else if (path.endsWith("/categories")) {
            JSONArray categories = new JSONArray();
            for (Map.Entry<String, Integer> entry : count("category", null).entrySet()) {
                categories.put(new JSONObject().put("name", entry.getKey()).put("bookCount", entry.getValue()).put("collectionCount", 0));
            }
            return ok().put("categories", categories).put("totalCategories", categories.length());
        } else if (path.endsWith("/subcategoryList")) {
            JSONArray subCategories = new JSONArray();
            for (Map.Entry<String, Integer> entry : count("collectionTitle", header(exchange, "category")).entrySet()) {
                subCategories.put(new JSONObject().put("name", entry.getKey()).put("bookCount", entry.getValue()));
            }
            return ok().put("subCategories", subCategories);
        } else if (path.endsWith("/categoryBookList") || path.endsWith("/fetchCategoriesCollectionsBooks")) {
            String collection = header(exchange, "collectionTitle");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                if (book.getString("category").equals(header(exchange, "category"))
                        && (collection == null || book.getString("collectionTitle").equals(collection))) {
                    found.add(book);
                }
            }
            int start = Math.min(Integer.parseInt(header(exchange, "startIndex")), found.size());
            int end = Integer.parseInt(header(exchange, "endIndex"));
            // An end not after the start asks for the rest of the list.
            return bookList(user, header(exchange, "category"), found.subList(start, end > start ? Math.min(end, found.size()) : found.size()))
                    .put("collectionCount", found.size());
        } else if (path.endsWith("/fetchRecentlyViewed")) {
            List<JSONObject> viewed = new ArrayList<>();
            for (String bookID : history(user)) {
                if (book(Long.parseLong(bookID)) != null) {
                    viewed.add(book(Long.parseLong(bookID)));
                }
            }
            return bookList(user, "Recently viewed", viewed);
        } else if (path.endsWith("/saveSessionHistoryForMutipleBooks")) {
            JSONArray sessions = new JSONObject(body).getJSONArray("sessionHistory");
            // The first book of a batch is the one viewed now: it ends first.
            for (int i = sessions.length() - 1; i >= 0; i--) {
                String bookID = sessions.getJSONObject(i).getString("collection_book_id");
                history(user).remove(bookID);
                history(user).add(0, bookID);
            }
            return ok();
        } else if (path.endsWith("/markAsFavourite")) {
            favourites.add(user + "/" + new JSONObject(body).getLong("bookID"));
            return ok();
        } else if (path.endsWith("/unMarkAsFavourite")) {
            favourites.remove(user + "/" + query.get("bookid"));
            return ok();
        } else if (path.endsWith("/saveUserSettings")) {
            if (!settings.containsKey(user)) {
                settings.put(user, new JSONObject());
            }
            JSONObject sent = new JSONObject(body).getJSONObject("userSyncSettings");
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                settings.get(user).put(key, sent.get(key));
            }
            return ok().put("userSyncSettings", settings.get(user));
        } else if (path.endsWith("/saveTrackingData") || path.endsWith("/saveUGC")) {
            String key = user + path.substring(path.lastIndexOf('/'));
            if (!kept.containsKey(key)) {
                kept.put(key, new JSONArray());
            }
            kept.get(key).put(new JSONObject(body));
            return ok();
        } else if (path.endsWith("/downloadBook")) {
            return ok().put("bookURL", getRoot() + "files/book.zip")
                    .put("fileSize", String.format(Locale.US, "%.2f", new File(dataDir, "book.zip").length() / 1048576.0));
        } else if (path.endsWith("/fetchBookClassAnalytics")) {
            return analytics(user, path);
        } else if (path.endsWith("/fetchBookClassInfo") || path.endsWith("/saveHighlightSetting")) {
            return shareSettings(user, path, body);
        } else if (path.endsWith("/bulkDownloadBook")) {
            JSONArray bookIDs = new JSONObject(body).getJSONArray("bookIDs");
            JSONArray answered = new JSONArray();
            for (int i = 0; i < bookIDs.length(); i++) {
                answered.put(new JSONObject().put("bookID", bookIDs.getLong(i)).put("bookURL", getRoot() + "files/book.zip"));
            }
            return ok().put("books", answered);
        }
        return null;
    }

    // ---------------------------------------------------------------- web sign-in

    /**
     * The web sign-in page (login/mobile): a form of user name and password that posts back here.
     * Any user is accepted: the post is answered with a redirect to this page carrying what the
     * app's WebViewlogin reads from it (status, token, userid, bookshelfversion; usertoken in
     * builds that validate the token).
     */
    private void signInPage(HttpExchange exchange) throws IOException, JSONException {
        if (exchange.getRequestMethod().equals("POST")) {
            JSONObject answer = signIn(query(read(exchange.getRequestBody())).get("userName"));
            String token = URLEncoder.encode(answer.getString("userToken"), "UTF-8");
            exchange.getResponseHeaders().set("Location", getRoot() + "login/mobile?status=success&token=" + token
                    + "&userid=" + answer.getJSONObject("user").getLong("id") + "&bookshelfversion=1&usertoken=" + token);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String page = exchange.getRequestURI().getRawQuery() != null ? "<p>Signed in.</p>"
                : "<form method=\"post\" action=\"mobile\"><input name=\"userName\"><input name=\"password\" type=\"password\">"
                + "<input type=\"submit\" value=\"Sign in\"></form>";
        send(exchange, 200, "text/html", ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
    }

    /**
     * The app's exchange of the token its sign-in page gave (webViewUser): the token's user, or
     * invalid login (101) for a token this service did not give.
     */
    private JSONObject webViewUser(String token) throws JSONException {
        String userName = tokens.get(token);
        return userName == null ? error(401, "Invalid user token", "usertoken", 101) : signInAnswer(userName, token);
    }

    // ---------------------------------------------------------------- book preview actions

    /**
     * The user of a token. The prepackaged shelf's user signs in on the device only, so calls
     * with no token act for the device's prepackaged user.
     */
    private String userOf(String token) {
        return token == null || token.isEmpty() ? "prepackaged" : tokens.get(token);
    }

    /**
     * fetchBookClassAnalytics (path .../analytics/device/ANDROID/bookID/classID/...): the user's
     * statistics of the book in the class, from what the user sent: whether the book is in the
     * reading history and how many tracking records name it.
     */
    private JSONObject analytics(String user, String path) throws JSONException {
        String[] parts = path.split("/");
        String bookID = parts[parts.length - 3];
        int tracked = 0;
        JSONArray tracking = kept.get(user + "/saveTrackingData");
        for (int i = 0; tracking != null && i < tracking.length(); i++) {
            if (bookID.equals(tracking.getJSONObject(i).optString("bookID"))) {
                tracked++;
            }
        }
        return ok().put("analytics", new JSONObject().put("bookID", bookID).put("classID", parts[parts.length - 2])
                .put("recentlyViewed", history(user).contains(bookID)).put("trackingRecords", tracked));
    }

    // ---------------------------------------------------------------- share settings

    /**
     * The share choices of a user for a book (path .../device/ANDROID/bookID/call): saveHighlightSetting
     * keeps those sent ({"users":[{"userID":…,"share":…,"receive":…}]}); fetchBookClassInfo answers
     * the class's other users, each with the kept choice for them.
     */
    private JSONObject shareSettings(String user, String path, String body) throws IOException, JSONException {
        String[] parts = path.split("/");
        String key = user + "/" + parts[parts.length - 2];
        if (!shared.containsKey(key)) {
            shared.put(key, new JSONObject());
        }
        if (path.endsWith("/saveHighlightSetting")) {
            JSONArray sent = new JSONObject(body).getJSONArray("users");
            for (int i = 0; i < sent.length(); i++) {
                shared.get(key).put(String.valueOf(sent.getJSONObject(i).getLong("userID")), sent.getJSONObject(i));
            }
            return ok();
        }
        JSONObject classInfo = new JSONObject(read(new File(dataDir, "class.json")));
        JSONArray users = new JSONArray();
        for (int i = 0; i < classInfo.getJSONArray("users").length(); i++) {
            JSONObject classUser = classInfo.getJSONArray("users").getJSONObject(i);
            if (!classUser.getString("userName").equals(user)) {
                JSONObject choice = shared.get(key).optJSONObject(classUser.getString("id"));
                users.put(new JSONObject(classUser.toString()).put("share", choice != null && choice.getBoolean("share"))
                        .put("receive", choice != null && choice.getBoolean("receive")));
            }
        }
        return ok().put("classID", classInfo.getString("classID")).put("users", users);
    }

    // ---------------------------------------------------------------- answers

    private JSONObject ok() throws JSONException {
        return new JSONObject().put("responseCode", 200).put("responseMsg", "OK");
    }

    private JSONObject error(int code, String message, String field, int fieldCode) throws JSONException {
        return new JSONObject().put("responseCode", code).put("responseMsg", message)
                .put("invalidFields", new JSONObject().put(field, fieldCode));
    }

    /**
     * Accepts the user, new or known, and gives a new token.
     */
    private JSONObject signIn(String userName) throws JSONException {
        if (!users.containsKey(userName)) {
            users.put(userName, new JSONObject().put("id", users.size() + 1).put("firstName", userName).put("lastName", "")
                    .put("userName", userName).put("email", userName)
                    .put("roles", new JSONArray().put(new JSONObject().put("id", 1).put("name", "LEARNER").put("desc", "Reads books"))));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        return signInAnswer(userName, token);
    }

    private JSONObject signInAnswer(String userName, String token) throws JSONException {
        return ok().put("user", users.get(userName)).put("userToken", token).put("clientID", "prepack_client");
    }

    /**
     * A categoryBookList answer holding the books, each with the user's favourite flag.
     */
    private JSONObject bookList(String user, String category, List<JSONObject> page) throws JSONException {
        JSONArray bookList = new JSONArray();
        for (JSONObject book : page) {
            JSONObject copy = new JSONObject(book.toString()).put("favourite", favourites.contains(user + "/" + book.getLong("id")));
            bookList.put(new JSONObject().put("book", copy));
        }
        return ok().put("timestamp", String.valueOf(System.currentTimeMillis()))
                .put("category", new JSONObject().put("name", category).put("bookList", bookList)).put("totalbooks", page.size());
    }

    private JSONObject book(long id) throws JSONException {
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getLong("id") == id) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The number of books for each value of the key, in order of first appearance; only the books
     * of the given category when one is given.
     */
    private Map<String, Integer> count(String key, String category) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (category == null || book.getString("category").equals(category)) {
                Integer count = counts.get(book.getString(key));
                counts.put(book.getString(key), count == null ? 1 : count + 1);
            }
        }
        return counts;
    }

    private List<String> history(String user) {
        if (!history.containsKey(user)) {
            history.put(user, new ArrayList<String>());
        }
        return history.get(user);
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? java.net.URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
