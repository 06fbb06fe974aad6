// Stand-in for the publisher's magazine API (library, bundles, accounts, purchases), the Amazon
// token vending machine, the two Amazon SNS actions the app calls (CreatePlatformEndpoint and
// Subscribe) and Mixpanel's track/engage/decide endpoints, served on localhost from the data in
// stubs/data. Start it with StandInServer.start(port) in a test, or from the command line
// (main, port 18080 unless given).
package com.melnovex.android.reader.stub;

import com.melnovex.android.reader.stub.StandInData.Account;
import com.melnovex.android.reader.stub.StandInData.Session;
import com.melnovex.android.reader.stub.StandInHttp.Reply;
import com.melnovex.android.reader.stub.StandInHttp.Request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    // The values below mirror stubs/data (publication.json, accounts.json) for tests to use.
    public static final String PUBLICATION_UUID = "5a1c2d3e-0000-4000-8000-000000000001";
    public static final String PUBLISHER_UUID = "5a1c2d3e-0000-4000-8000-0000000000a1";
    /** Issue 1: free to anyone; SINGLE_PAGE, PORTRAIT_ONLY. */
    public static final String FREE_ISSUE_UUID = "5a1c2d3e-0000-4000-8000-000000000011";
    /** Issue 2: paid (product Standin-Issue-2), bought by the account; DOUBLE_PAGE_ALL. */
    public static final String PAID_ISSUE_UUID = "5a1c2d3e-0000-4000-8000-000000000012";
    /** Issue 3: login-only, held through the account's subscription; DOUBLE_PAGE_SINGLE_FIRST. */
    public static final String LOGIN_ONLY_ISSUE_UUID = "5a1c2d3e-0000-4000-8000-000000000013";
    /** Issue 4: no single product, only a subscription covers it; SINGLE_PAGE_ALTERNATES with stacks. */
    public static final String SUBSCRIPTION_ISSUE_UUID = "5a1c2d3e-0000-4000-8000-000000000014";
    public static final String SUBSCRIPTION_PRODUCT_ID = "Standin-Annual-Subscription";
    public static final String ACCOUNT_EMAIL = "reader@example.com";
    public static final String ACCOUNT_PASSWORD = "stand-in-password";
    public static final String ACCOUNT_USER_ID = "5a1c2d3e-0000-4000-8000-0000000000b1";

    /** How long a login session lasts. */
    private static final long SESSION_LENGTH = 24L * 60 * 60 * 1000;
    private static final Pattern THUMB = Pattern.compile("/api/resource/([0-9a-fA-F-]{36})/publication_thumbnail/publication_thumb\\.jpg");
    private static final Pattern PREVIEW = Pattern.compile("/api/resource/([0-9a-fA-F-]{36})/previews/([A-Za-z0-9_-]+)\\.jpg");
    private static final Pattern LOOKUP = Pattern.compile("/api/resource/([0-9a-fA-F-]{36})/publication_bundle_location/full/?");
    private static final Pattern BUNDLE = Pattern.compile("/api/bundles/([0-9a-fA-F-]{36})\\.zip");
    private static final Pattern PAGE = Pattern.compile("/pages/([0-9a-fA-F-]{36})/([A-Za-z0-9_-]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Pattern SNS_CREDENTIAL = Pattern.compile("Credential=([^/,]+)/");
    private static final String SNS_NAMESPACE = "http://sns.amazonaws.com/doc/2010-03-31/";

    private final int port;
    private final StandInData data;
    private final ServerSocket serverSocket;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    /** Download token to issue UUID, handed out by the bundle lookup. */
    private final Map<String, String> downloadTokens = new HashMap<String, String>();
    /** Token vending machine devices: uid to key. */
    private final Map<String, String> devices = new HashMap<String, String>();
    /** Access keys the token vending machine handed out, which SNS takes. */
    private final Set<String> accessKeys = new HashSet<String>();
    /** SNS platform endpoints: endpoint ARN to the token it was made with. */
    private final Map<String, String> snsEndpoints = new HashMap<String, String>();
    private final List<Map<String, String>> snsSubscriptions = new ArrayList<Map<String, String>>();
    private int cutNextBundleAfter = -1;

    private final List<Map<String, Object>> trackedEvents = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> peopleUpdates = new ArrayList<Map<String, Object>>();
    private final List<String> requestLog = new ArrayList<String>();

    /**
     * Starts a server on localhost with the data in stubs/data (or the folder the system property
     * "standin.data" names), relative to the working directory.
     */
    public static StandInServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/data")));
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer server = new StandInServer(port, dataDir);
        server.listen();
        return server;
    }

    /**
     * Runs the server until the process is stopped: arguments [port], default 18080.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        System.out.println("Stand-in magazine server on " + server.getBaseUrl() + " with data from "
                + server.data.dataDir.getAbsolutePath() + "; account " + ACCOUNT_EMAIL + " / " + ACCOUNT_PASSWORD);
        Thread.currentThread().join();
    }

    private StandInServer(int port, File dataDir) throws IOException {
        this.data = new StandInData(dataDir);
        this.serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.port = serverSocket.getLocalPort();
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private void listen() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    /** Closes the listening socket and ends the server's threads. */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://localhost:" + port;
    }

    // ------------------------------------------------------------------ what tests can read and set

    /**
     * Mixpanel events received at /track, oldest first, each decoded from its base64 JSON: a map
     * with "event" (the name) and "properties" (a map). Nested values are Maps, Lists, Strings,
     * Numbers and Booleans.
     */
    public synchronized List<Map<String, Object>> getTrackedEvents() {
        return new ArrayList<Map<String, Object>>(trackedEvents);
    }

    /** The names of getTrackedEvents(), in order. */
    public synchronized List<String> getTrackedEventNames() {
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> event : trackedEvents) {
            names.add(String.valueOf(event.get("event")));
        }
        return names;
    }

    /**
     * Mixpanel people updates received at /engage, oldest first, each a map such as
     * {"$token":…, "$distinct_id":…, "$time":…, "$set": {…}} (or "$add", "$append", "$union",
     * "$unset", "$delete").
     */
    public synchronized List<Map<String, Object>> getPeopleUpdates() {
        return new ArrayList<Map<String, Object>>(peopleUpdates);
    }

    /**
     * Waits until an event with this name has been tracked; true when it has. The wait is counted
     * in slices rather than read from the clock, which Robolectric fakes for the classes it loads.
     */
    public synchronized boolean awaitTrackedEvent(String name, long timeoutMillis) throws InterruptedException {
        for (long waited = 0; !getTrackedEventNames().contains(name); waited += 50) {
            if (waited >= timeoutMillis) {
                return false;
            }
            wait(50);
        }
        return true;
    }

    public synchronized void clearMixpanelRecords() {
        trackedEvents.clear();
        peopleUpdates.clear();
    }

    /** Every request served, oldest first, as "METHOD /path?query STATUS". */
    public synchronized List<String> getRequestLog() {
        return new ArrayList<String>(requestLog);
    }

    /**
     * SNS subscriptions made, oldest first, each a map with "TopicArn", "Protocol", "Endpoint" (the
     * endpoint ARN), "Token" (the token that endpoint was made with) and "SubscriptionArn".
     */
    public synchronized List<Map<String, String>> getSnsSubscriptions() {
        return new ArrayList<Map<String, String>>(snsSubscriptions);
    }

    /**
     * The next GET of a bundle (ranged or not) sends only this many body bytes and then closes the
     * connection, so the app's download stops part way (DOWNLOAD_PAUSED) and can be resumed.
     */
    public synchronized void interruptNextBundleDownload(int afterBytes) {
        this.cutNextBundleAfter = afterBytes;
    }

    // ------------------------------------------------------------------------------ serving

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            Request request = StandInHttp.read(in);
            if (request != null) {
                Reply reply;
                try {
                    reply = handle(request);
                } catch (Exception e) {
                    reply = Reply.text(500, "stand-in server error: " + e);
                }
                StandInHttp.write(out, request, reply);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private synchronized Reply handle(Request request) throws Exception {
        Reply reply = route(request);
        requestLog.add(request + " " + reply.status);
        return reply;
    }

    private Reply route(Request request) throws Exception {
        String path = request.path;
        String method = request.method;
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");
        Matcher m;

        if ((path.equals("/api/library/") || path.equals("/api/library")) && get) {
            return library(request);
        } else if ((m = LOOKUP.matcher(path)).matches() && post) {
            return lookupBundle(request, m.group(1));
        } else if ((m = BUNDLE.matcher(path)).matches() && get) {
            return bundle(request, m.group(1));
        } else if ((m = THUMB.matcher(path)).matches() && get) {
            return image(data.issue(m.group(1)) == null ? null : "covers/" + m.group(1).toLowerCase(Locale.ROOT) + ".jpg");
        } else if ((m = PREVIEW.matcher(path)).matches() && get) {
            JSONObject issue = data.issue(m.group(1));
            boolean shown = issue != null && !issue.optBoolean("is_free");
            return image(shown ? "previews/" + m.group(1).toLowerCase(Locale.ROOT) + "/" + m.group(2) + ".jpg" : null);
        } else if (path.matches("/api/auth/login/?") && post) {
            return login(request.formParams());
        } else if (path.matches("/api/auth/logout/?") && post) {
            return logout(request.formParams());
        } else if (path.matches("/api/auth/signup/?") && post) {
            return signup(request.formParams());
        } else if (path.matches("/api/auth/change/?") && post) {
            return changePassword(request.formParams());
        } else if (path.matches("/api/sync/android/?") && get) {
            return purchases(request.queryParams());
        } else if (path.matches("/api/sync/android/?") && post) {
            return registerPurchase(request);
        } else if (path.matches("/api/receipt_access/?") && get) {
            return receiptAccess(request.queryParams());
        } else if (path.equals("/registerdevice") && get) {
            return registerDevice(request.queryParams());
        } else if (path.equals("/gettoken") && get) {
            return getToken(request.queryParams());
        } else if (path.matches("/sns/?") && post) {
            return sns(request);
        } else if ((path.equals("/track") || path.equals("/engage")) && post) {
            return mixpanel(request);
        } else if (path.equals("/decide") && get) {
            // This stub gives the same empty answer whatever token or user the query names.
            // Mixpanel's decide endpoint, by contrast, answers with the project's own
            // notifications, surveys and event bindings.
            return Reply.json(200, "{\"notifications\":[],\"surveys\":[],\"event_bindings\":[]}");
        } else if (path.equals("/faq") && get) {
            return Reply.html(200, data.read("web/faq.html"));
        } else if (path.equals("/reset")) {
            return resetPassword(request);
        } else if (path.equals("/share") && get) {
            String url = escape(request.queryParams().containsKey("url") ? request.queryParams().get("url") : "");
            return Reply.html(200, page("Share", "<p>Shared: <a href=\"" + url + "\">" + url + "</a></p>"));
        } else if ((m = PAGE.matcher(path)).matches() && get) {
            if (data.issue(m.group(1)) == null || !data.hasPage(m.group(1), m.group(2))) {
                return Reply.html(404, page("Not found", "<p>No such page.</p>"));
            }
            return Reply.html(200, page(data.issue(m.group(1)).optString("issue_name") + ", page " + m.group(2),
                    "<p>" + escape(data.publicationTitle) + "</p>"));
        } else if (path.equals("/") && get) {
            return Reply.html(200, page("Stand-in magazine server", "<p>" + escape(data.publicationTitle) + "</p>"));
        }
        return Reply.text(404, "not found: " + path);
    }

    // ------------------------------------------------------------------------------- library

    /**
     * The library feed: every issue of the publication, newest first, when the publication_series
     * and publisher filters (each optional) name this publication and publisher; else no issues.
     */
    private Reply library(Request request) throws JSONException {
        Map<String, String> params = request.queryParams();
        String series = params.containsKey("publication_series") ? params.get("publication_series") : "";
        String publisher = params.containsKey("publisher") ? params.get("publisher") : "";
        boolean matches = (series.isEmpty() || series.equalsIgnoreCase(data.publicationUuid))
                && (publisher.isEmpty() || publisher.equalsIgnoreCase(data.publisherUuid));
        JSONArray issues = new JSONArray();
        JSONArray subscriptions = new JSONArray();
        if (matches) {
            for (JSONObject issue : data.issues) {
                String uuid = issue.getString("publication_id");
                JSONObject entry = new JSONObject();
                entry.put("publication_id", uuid);
                entry.put("publication_series_id", data.publicationUuid);
                entry.put("title", data.publicationTitle);
                entry.put("issue_name", issue.getString("issue_name"));
                entry.put("detail_description", issue.getString("detail_description"));
                entry.put("discriminator", issue.getString("discriminator"));
                entry.put("publication_date", issue.getLong("publication_date"));
                entry.put("is_free", issue.getBoolean("is_free"));
                entry.put("is_login_only", issue.getBoolean("is_login_only"));
                entry.put("iap_product_id", issue.getString("iap_product_id"));
                JSONArray previews = new JSONArray();
                if (!issue.getBoolean("is_free")) {
                    for (String name : data.previewNames(uuid)) {
                        previews.put("/api/resource/" + uuid + "/previews/" + name);
                    }
                }
                entry.put("previews", previews);
                issues.put(entry);
            }
            for (JSONObject product : data.subscriptionProducts) {
                subscriptions.put(new JSONObject().put("iap_product_id", product.getString("iap_product_id")));
            }
        }
        return Reply.json(200, new JSONObject().put("data", issues).put("subscriptions", subscriptions).toString());
    }

    private Reply image(String dataPath) throws IOException {
        File file = dataPath == null ? null : new File(data.dataDir, dataPath);
        if (file == null || !file.isFile()) {
            return Reply.text(404, "no such image");
        }
        return new Reply(200, "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    // ------------------------------------------------------------------------------- bundles

    /**
     * The bundle lookup. The first line of a 200 reply is the bundle URL, with a download token;
     * a refusal is a 403 whose first line ("access denied: …") is not a URI.
     */
    private Reply lookupBundle(Request request, String issueUuid) throws Exception {
        JSONObject issue = data.issue(issueUuid);
        if (issue == null) {
            return Reply.text(404, "no such issue");
        }
        JSONObject body = null;
        String text = request.bodyText().trim();
        if (!text.isEmpty()) {
            try {
                body = new JSONObject(text);
            } catch (JSONException e) {
                return Reply.text(400, "bad request: the body is not JSON");
            }
        }
        String refusal = refusal(issue, body);
        if (refusal != null) {
            return Reply.text(403, "access denied: " + refusal);
        }
        String token = randomHex(16);
        String uuid = issue.getString("publication_id").toLowerCase(Locale.ROOT);
        downloadTokens.put(token, uuid);
        String host = request.header("host") != null ? request.header("host") : "localhost:" + port;
        return Reply.text(200, "http://" + host + "/api/bundles/" + uuid + ".zip?token=" + token + "\n");
    }

    /**
     * Why this request may not have the issue, or null when it may: an issue open to all goes to
     * anyone; any other needs a signed session of an account that holds it, or a registered store
     * receipt that covers it.
     */
    private String refusal(JSONObject issue, JSONObject body) throws Exception {
        if (StandInData.isOpenToAll(issue)) {
            return null;
        }
        String issueUuid = issue.getString("publication_id");
        if (body == null) {
            return "sign in or send a store receipt";
        }
        if (body.has("user_id")) {
            Account account = data.accountByUserId(body.optString("user_id"));
            if (account == null) {
                return "unknown user";
            }
            String signedIssue = body.optString("publication_uuid");
            if (!signedBySession(account.userId, body.optLong("nonce"), signedIssue + "+", body.optLong("ts"), body.optString("signature"))) {
                return "the signature does not match a current session";
            }
            if (!signedIssue.equalsIgnoreCase(issueUuid)) {
                return "signed for another issue";
            }
            return data.owns(account, issueUuid) ? null : "the account does not hold this issue";
        }
        if (body.has("token")) {
            JSONObject receipt = data.registeredReceipt(body);
            if (receipt == null) {
                return "the store receipt is not registered";
            }
            JSONObject purchase = data.purchaseFromReceipt(receipt);
            return purchase != null && data.grants(purchase, issueUuid) ? null : "the store receipt does not cover this issue";
        }
        return "sign in or send a store receipt";
    }

    /**
     * Checks a signature as SignatureGeneratorService makes it: SHA-1 hex of
     * access_key+nonce+user_id+[issue+]ts+access_key, joined with "+", with the access key of one
     * of the user's current sessions. issuePart is "<issue uuid>+" or "".
     */
    private boolean signedBySession(String userId, long nonce, String issuePart, long ts, String signature) throws GeneralSecurityException {
        for (Session session : data.liveSessions(userId)) {
            String signed = session.accessKey + "+" + nonce + "+" + userId + "+" + issuePart + ts + "+" + session.accessKey;
            if (sha1Hex(signed).equals(signature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * HEAD answers with the zip's Content-Length; GET with a Range answers 206 with exactly those
     * bytes. The URL must carry a token the lookup gave for this issue.
     */
    private Reply bundle(Request request, String issueUuid) throws IOException {
        String token = request.queryParams().get("token");
        String uuid = issueUuid.toLowerCase(Locale.ROOT);
        if (token == null || !uuid.equals(downloadTokens.get(token))) {
            return Reply.text(403, "access denied: no valid download token");
        }
        byte[] zip = data.bundle(uuid);
        Reply reply;
        String range = request.header("range");
        if (range == null) {
            reply = new Reply(200, "application/zip", zip);
        } else {
            Matcher m = RANGE.matcher(range.trim());
            long start;
            long end;
            // This stub answers 416 to any Range it cannot parse, including a list of several
            // ranges. Under HTTP, a server ignores a syntactically invalid Range, may ignore any
            // Range, and then answers 200 with the whole body.
            if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
                return Reply.text(416, "bad range").header("Content-Range", "bytes */" + zip.length);
            } else if (m.group(1).isEmpty()) {
                start = Math.max(0, zip.length - Long.parseLong(m.group(2)));
                end = zip.length - 1;
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? zip.length - 1 : Math.min(Long.parseLong(m.group(2)), zip.length - 1);
            }
            // A range such as bytes=5-3, whose last byte comes before its first, also gets 416 in
            // this stub. HTTP counts that as invalid syntax, which a server ignores, sending the
            // whole body.
            if (start >= zip.length || start > end) {
                return Reply.text(416, "range not satisfiable").header("Content-Range", "bytes */" + zip.length);
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(zip, (int) start, part, 0, part.length);
            reply = new Reply(206, "application/zip", part).header("Content-Range", "bytes " + start + "-" + end + "/" + zip.length);
        }
        reply.header("Accept-Ranges", "bytes");
        if (request.method.equals("GET") && cutNextBundleAfter >= 0) {
            reply.cutAfter = cutNextBundleAfter;
            cutNextBundleAfter = -1;
        }
        return reply;
    }

    // ------------------------------------------------------------------------------ accounts

    private Reply login(Map<String, String> form) throws JSONException {
        Account account = data.accountByEmail(value(form, "EMAIL"));
        if (account == null || !account.password.equals(value(form, "PASSWORD"))) {
            return message(401, "Wrong email or password.");
        }
        if (!value(form, "PUBLISHERUUID").equalsIgnoreCase(data.publisherUuid)) {
            return message(401, "This account does not belong to that publisher.");
        }
        return Reply.json(200, newSession(account).toString());
    }

    private JSONObject newSession(Account account) throws JSONException {
        Session session = new Session(account.userId, randomHex(20), System.currentTimeMillis() + SESSION_LENGTH);
        data.sessions.put(session.accessKey, session);
        return new JSONObject()
                .put("confirmed", account.confirmed)
                .put("settings", account.settings)
                .put("user_id", account.userId)
                .put("access_key", session.accessKey)
                .put("expiry_date", session.expiryDate);
    }

    /** Ends every session of the user. */
    private Reply logout(Map<String, String> form) throws JSONException {
        String userId = value(form, "user_id");
        boolean hadSession = false;
        Iterator<Session> sessions = data.sessions.values().iterator();
        while (sessions.hasNext()) {
            if (sessions.next().userId.equals(userId)) {
                sessions.remove();
                hadSession = true;
            }
        }
        return hadSession ? Reply.json(200, "{\"logged_out\":true}") : message(400, "Not signed in.");
    }

    /** Creates an account (kept in memory only) and signs it in. */
    private Reply signup(Map<String, String> form) throws JSONException {
        String email = value(form, "EMAIL");
        String password = value(form, "PASSWORD");
        if (!email.contains("@")) {
            return message(400, "Please give an email address.");
        } else if (password.isEmpty()) {
            return message(400, "Please give a password.");
        } else if (!password.equals(value(form, "CONFIRMPASSWORD"))) {
            return message(400, "The passwords do not match.");
        } else if (data.accountByEmail(email) != null) {
            return message(409, "An account with this email already exists.");
        }
        Account account = new Account(email, password, UUID.randomUUID().toString(), false, "{}", new ArrayList<JSONObject>());
        data.accounts.add(account);
        return Reply.json(200, newSession(account).toString());
    }

    private Reply changePassword(Map<String, String> form) throws JSONException {
        Account account = data.accountByEmail(value(form, "EMAIL"));
        String newPassword = value(form, "NEWPASSWORD");
        if (account == null || !account.password.equals(value(form, "PASSWORD"))) {
            return message(401, "Wrong email or password.");
        } else if (newPassword.isEmpty()) {
            return message(400, "Please give a new password.");
        } else if (!newPassword.equals(value(form, "CONFIRMPASSWORD"))) {
            return message(400, "The passwords do not match.");
        }
        account.password = newPassword;
        return Reply.json(200, "{\"changed\":true}");
    }

    /** The page the login dialog links to: a form, and on POST the (unsent) reset mail's notice. */
    private Reply resetPassword(Request request) {
        if (request.method.equals("POST")) {
            String email = escape(value(request.formParams(), "email"));
            return Reply.html(200, page("Reset password",
                    "<p id=\"sent\">If an account exists for " + email + ", a link to choose a new password has been sent to it.</p>"));
        }
        return Reply.html(200, page("Reset password",
                "<form method=\"post\" action=\"/reset\"><p><label>Email <input type=\"email\" name=\"email\"></label></p>"
                        + "<p><button type=\"submit\">Send me a reset link</button></p></form>"));
    }

    // ----------------------------------------------------------------------------- purchases

    /** GET /api/sync/android: the purchases of a signed-in user. */
    private Reply purchases(Map<String, String> params) throws JSONException {
        Account account = data.accountByUserId(value(params, "user_id"));
        if (account == null || data.liveSessions(account.userId).isEmpty()) {
            return message(403, "Not signed in.");
        }
        JSONArray purchases = new JSONArray();
        if (value(params, "publisher_uuid").equalsIgnoreCase(data.publisherUuid)) {
            for (JSONObject purchase : data.purchasesOf(account)) {
                purchases.put(purchase);
            }
        }
        return Reply.json(200, new JSONObject().put("purchases", purchases).toString());
    }

    /**
     * POST /api/sync/android: registers store receipts for a signed-in user whose signature (no
     * issue part) checks out.
     */
    private Reply registerPurchase(Request request) throws Exception {
        JSONObject body;
        try {
            body = new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return message(400, "The body is not JSON.");
        }
        String userId = body.optString("user_id");
        if (data.accountByUserId(userId) == null) {
            return message(403, "Unknown user.");
        }
        if (!signedBySession(userId, body.optLong("nonce"), "", body.optLong("ts"), body.optString("signature"))) {
            return message(403, "The signature does not match a current session.");
        }
        JSONArray receipts = body.optJSONArray("receipts");
        int registered = 0;
        for (int i = 0; receipts != null && i < receipts.length(); i++) {
            JSONObject receipt = new JSONObject(receipts.getJSONObject(i).toString());
            receipt.put("user_id", userId);
            receipt.put("device_id", body.optString("device_id"));
            data.registeredReceipts.add(receipt);
            registered++;
        }
        return Reply.json(200, new JSONObject().put("registered", registered).toString());
    }

    /**
     * GET /api/receipt_access: the issues a subscription bought on purchase_date (first bought on
     * original_purchase_date) covers.
     */
    private Reply receiptAccess(Map<String, String> params) throws JSONException {
        JSONObject product = data.subscriptionProduct(value(params, "product_id"));
        if (product == null) {
            return message(404, "No such subscription product.");
        }
        List<String> covered;
        try {
            covered = data.coveredIssues(value(params, "original_purchase_date"), value(params, "purchase_date"),
                    product.optInt("length", 1), product.optString("time_unit", "YEAR"));
        } catch (IllegalArgumentException e) {
            return message(400, e.getMessage());
        }
        JSONObject holder = new JSONObject().put("publication_issues", new JSONArray(covered));
        return Reply.json(200, new JSONObject().put("data", new JSONArray().put(holder)).toString());
    }

    // ------------------------------------------------------------------ token vending machine

    private Reply registerDevice(Map<String, String> params) {
        String uid = value(params, "uid");
        String key = value(params, "key");
        if (uid.isEmpty() || key.isEmpty()) {
            return Reply.text(400, "uid and key are required");
        }
        String known = devices.get(uid);
        if (known != null && !known.equals(key)) {
            return Reply.text(409, "device already registered");
        }
        devices.put(uid, key);
        return Reply.text(200, "registered");
    }

    /**
     * Credentials for a registered device whose signature (hex HMAC-SHA256 of the timestamp keyed
     * with the device key) checks out; else 403.
     */
    private Reply getToken(Map<String, String> params) throws Exception {
        String key = devices.get(value(params, "uid"));
        if (key == null) {
            return Reply.text(403, "device not registered");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = hex(mac.doFinal(value(params, "timestamp").getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(value(params, "signature"))) {
            return Reply.text(403, "bad signature");
        }
        // The access key works only with this server's /sns, and the secret key and security token
        // are random hex that nothing here ever checks. A token vending machine, by contrast,
        // hands out temporary credentials that AWS services accept.
        String accessKey = "ASIASTANDIN" + randomHex(5).toUpperCase(Locale.ROOT);
        accessKeys.add(accessKey);
        return Reply.json(200, new JSONObject()
                .put("accessKey", accessKey)
                .put("secretKey", randomHex(20))
                .put("securityToken", randomHex(32))
                .put("expirationDate", System.currentTimeMillis() + 60L * 60 * 1000).toString());
    }

    // ---------------------------------------------------------------------------------- SNS

    /**
     * POST /sns: an SNS query request signed with an access key the token vending machine handed
     * out. CreatePlatformEndpoint makes the endpoint ARN from the platform application ARN and the
     * token (the same token, the same endpoint); Subscribe makes the subscription ARN from the
     * topic ARN and an endpoint ARN made here.
     */
    private Reply sns(Request request) {
        Map<String, String> form = request.formParams();
        // This stub checks only the access key named in the Credential part of the Authorization
        // header and never verifies the request's signature. SNS, by contrast, rejects a request
        // whose Signature Version 4 signature does not match.
        Matcher credential = SNS_CREDENTIAL.matcher(String.valueOf(request.header("authorization")));
        if (!credential.find() || !accessKeys.contains(credential.group(1))) {
            return snsError(403, "InvalidClientTokenId", "The security token included in the request is invalid.");
        }
        String action = value(form, "Action");
        if (action.equals("CreatePlatformEndpoint")) {
            String application = value(form, "PlatformApplicationArn");
            String token = value(form, "Token");
            // This stub takes any ARN containing ":app/" as a platform application. SNS, by
            // contrast, answers NotFound for a platform application that does not exist.
            if (!application.contains(":app/") || token.isEmpty()) {
                return snsError(400, "InvalidParameter", "A platform application ARN and a token are required.");
            }
            String endpointArn = application.replace(":app/", ":endpoint/") + "/" + nameUuid(token);
            snsEndpoints.put(endpointArn, token);
            return snsResult(action, "<EndpointArn>" + escape(endpointArn) + "</EndpointArn>");
        } else if (action.equals("Subscribe")) {
            String topicArn = value(form, "TopicArn");
            String endpointArn = value(form, "Endpoint");
            // This stub takes any non-empty topic ARN and requires only that the endpoint was made
            // here. SNS, by contrast, rejects a subscription to a topic that does not exist.
            if (topicArn.isEmpty() || !snsEndpoints.containsKey(endpointArn)) {
                return snsError(404, "NotFound", "No such topic or endpoint.");
            }
            Map<String, String> subscription = new LinkedHashMap<String, String>();
            subscription.put("TopicArn", topicArn);
            subscription.put("Protocol", value(form, "Protocol"));
            subscription.put("Endpoint", endpointArn);
            subscription.put("Token", snsEndpoints.get(endpointArn));
            subscription.put("SubscriptionArn", topicArn + ":" + nameUuid(endpointArn));
            snsSubscriptions.add(subscription);
            return snsResult(action, "<SubscriptionArn>" + escape(subscription.get("SubscriptionArn")) + "</SubscriptionArn>");
        }
        return snsError(400, "InvalidAction", "The action " + action + " is not valid for this endpoint.");
    }

    private static Reply snsResult(String action, String result) {
        return new Reply(200, "text/xml", ("<" + action + "Response xmlns=\"" + SNS_NAMESPACE + "\"><" + action + "Result>" + result
                + "</" + action + "Result><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></"
                + action + "Response>").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply snsError(int status, String code, String message) {
        return new Reply(status, "text/xml", ("<ErrorResponse xmlns=\"" + SNS_NAMESPACE + "\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + escape(message) + "</Message></Error><RequestId>" + UUID.randomUUID()
                + "</RequestId></ErrorResponse>").getBytes(StandardCharsets.UTF_8));
    }

    private static String nameUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    // ----------------------------------------------------------------------------- Mixpanel

    /** /track and /engage: form field data = base64 of a JSON array of messages. Answers "1". */
    private Reply mixpanel(Request request) throws JSONException {
        String encoded = value(request.formParams(), "data");
        JSONArray messages;
        try {
            messages = new JSONArray(new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return Reply.text(400, "0");
        }
        List<Map<String, Object>> records = request.path.equals("/track") ? trackedEvents : peopleUpdates;
        for (int i = 0; i < messages.length(); i++) {
            records.add(toMap(messages.getJSONObject(i)));
        }
        notifyAll();
        return Reply.text(200, "1");
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(json.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    // ------------------------------------------------------------------------------- helpers

    private static Reply message(int status, String message) throws JSONException {
        return Reply.json(status, new JSONObject().put("message", message).toString());
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String sha1Hex(String s) throws GeneralSecurityException {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body style=\"font-family:sans-serif\">\n<h1>" + escape(title)
                + "</h1>\n" + body + "\n</body></html>\n";
    }
}
