// Stand-in for the publisher's content and account store: the publication, issues, accounts and
// purchases read from stubs/data, plus what the stand-in server learns while it runs (sessions,
// store receipts, sign-ups). It decides which issues an account or a store receipt holds.
package com.melnovex.android.reader.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StandInData {

    /** The format of every purchase date the app sends and reads. */
    static final String PURCHASE_DATE_FORMAT = "yyyyMMdd HH:mm:ss";

    final File dataDir;
    final String publicationUuid;
    final String publisherUuid;
    final String publicationTitle;
    /** Newest first, as the library lists them. */
    final List<JSONObject> issues = new ArrayList<JSONObject>();
    final List<JSONObject> subscriptionProducts = new ArrayList<JSONObject>();
    final List<Account> accounts = new ArrayList<Account>();

    /** access_key to session. */
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Store receipts registered through POST /api/sync/android, with the user_id that sent them. */
    final List<JSONObject> registeredReceipts = new ArrayList<JSONObject>();

    private final Map<String, byte[]> zips = new HashMap<String, byte[]>();

    static final class Account {
        final String email;
        String password;
        final String userId;
        final boolean confirmed;
        final String settings;
        final List<JSONObject> purchases;

        Account(String email, String password, String userId, boolean confirmed, String settings, List<JSONObject> purchases) {
            this.email = email;
            this.password = password;
            this.userId = userId;
            this.confirmed = confirmed;
            this.settings = settings;
            this.purchases = purchases;
        }
    }

    static final class Session {
        final String userId;
        final String accessKey;
        final long expiryDate;

        Session(String userId, String accessKey, long expiryDate) {
            this.userId = userId;
            this.accessKey = accessKey;
            this.expiryDate = expiryDate;
        }

        boolean isLive() {
            return System.currentTimeMillis() < expiryDate;
        }
    }

    StandInData(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try {
            JSONObject publication = new JSONObject(read("publication.json"));
            publicationUuid = publication.getString("publication_uuid");
            publisherUuid = publication.getString("publisher_uuid");
            publicationTitle = publication.getString("title");
            JSONArray issueArray = publication.getJSONArray("issues");
            for (int i = 0; i < issueArray.length(); i++) {
                issues.add(issueArray.getJSONObject(i));
            }
            Collections.sort(issues, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("publication_date"), a.optLong("publication_date"));
                }
            });
            JSONArray products = publication.getJSONArray("subscriptions");
            for (int i = 0; i < products.length(); i++) {
                subscriptionProducts.add(products.getJSONObject(i));
            }
            JSONArray accountArray = new JSONArray(read("accounts.json"));
            for (int i = 0; i < accountArray.length(); i++) {
                JSONObject a = accountArray.getJSONObject(i);
                List<JSONObject> purchases = new ArrayList<JSONObject>();
                JSONArray p = a.getJSONArray("purchases");
                for (int j = 0; j < p.length(); j++) {
                    purchases.add(p.getJSONObject(j));
                }
                accounts.add(new Account(a.getString("email"), a.getString("password"), a.getString("user_id"),
                        a.optBoolean("confirmed", true), a.optString("settings", "{}"), purchases));
            }
        } catch (JSONException e) {
            throw new IOException("Stand-in data in " + dataDir + " does not parse", e);
        }
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, path).toPath()), StandardCharsets.UTF_8);
    }

    JSONObject issue(String uuid) {
        for (JSONObject issue : issues) {
            if (issue.optString("publication_id").equalsIgnoreCase(uuid)) {
                return issue;
            }
        }
        return null;
    }

    /** Free and not login-only: anyone may download it. */
    static boolean isOpenToAll(JSONObject issue) {
        return issue.optBoolean("is_free") && !issue.optBoolean("is_login_only");
    }

    /** The app's form of a product id (LibraryPublicationIssue.getPlayStoreCompatibleSku). */
    static String sku(String productId) {
        return productId.toLowerCase(Locale.ROOT).replace("-", "_");
    }

    JSONObject subscriptionProduct(String productId) {
        for (JSONObject product : subscriptionProducts) {
            if (sku(product.optString("iap_product_id")).equals(sku(productId))) {
                return product;
            }
        }
        return null;
    }

    Account accountByEmail(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    Account accountByUserId(String userId) {
        for (Account account : accounts) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    List<Session> liveSessions(String userId) {
        List<Session> live = new ArrayList<Session>();
        for (Session session : sessions.values()) {
            if (session.userId.equals(userId) && session.isLive()) {
                live.add(session);
            }
        }
        return live;
    }

    /**
     * Preview image names (without ".jpg") of an issue, from stubs/data/previews/<uuid>/.
     */
    List<String> previewNames(String issueUuid) {
        List<String> names = new ArrayList<String>();
        String[] files = new File(dataDir, "previews/" + issueUuid.toLowerCase(Locale.ROOT)).list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".jpg")) {
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        }
        return names;
    }

    // ------------------------------------------------------------------------------ purchases

    /**
     * The account's purchases in the form GET /api/sync/android lists them: those in
     * accounts.json, then the store receipts it registered.
     */
    List<JSONObject> purchasesOf(Account account) throws JSONException {
        List<JSONObject> purchases = new ArrayList<JSONObject>(account.purchases);
        for (JSONObject receipt : registeredReceipts) {
            if (receipt.optString("user_id").equals(account.userId)) {
                JSONObject purchase = purchaseFromReceipt(receipt);
                if (purchase != null) {
                    purchases.add(purchase);
                }
            }
        }
        return purchases;
    }

    /**
     * A registered store receipt as a purchase: a subscription when its product is one of the
     * publication's subscriptions, otherwise a single issue (named by the receipt, or the issue
     * sold under its product id). Null when it matches nothing.
     */
    JSONObject purchaseFromReceipt(JSONObject receipt) throws JSONException {
        String productId = receipt.optString("product_id");
        JSONObject product = subscriptionProduct(productId);
        JSONObject purchase = new JSONObject();
        purchase.put("product_id", productId);
        purchase.put("purchase_date", receipt.optString("purchase_date"));
        purchase.put("transaction_id", receipt.optString("receipt_id"));
        if (product != null) {
            purchase.put("type", "SUBSCRIPTION");
            purchase.put("original_purchase_date", receipt.optString("purchase_date"));
            purchase.put("publication_series_id", publicationUuid);
            purchase.put("length", product.optInt("length", 1));
            purchase.put("time_unit", product.optString("time_unit", "YEAR"));
            return purchase;
        }
        String issueUuid = receipt.optString("publication_issue_uuid");
        if (issue(issueUuid) == null) {
            issueUuid = null;
            for (JSONObject issue : issues) {
                String issueProduct = issue.optString("iap_product_id");
                if (!issueProduct.isEmpty() && sku(issueProduct).equals(sku(productId))) {
                    issueUuid = issue.optString("publication_id");
                }
            }
        }
        if (issueUuid == null) {
            return null;
        }
        purchase.put("type", "SINGLE");
        purchase.put("publication_uuid", issueUuid.toLowerCase(Locale.ROOT));
        return purchase;
    }

    /**
     * Whether a purchase gives the issue: a single purchase of it, or a subscription whose period
     * covers it.
     */
    boolean grants(JSONObject purchase, String issueUuid) {
        String type = purchase.optString("type");
        if (type.equals("SINGLE")) {
            return purchase.optString("publication_uuid").equalsIgnoreCase(issueUuid);
        }
        if (type.equals("SUBSCRIPTION")) {
            try {
                return coveredIssues(purchase.optString("original_purchase_date"), purchase.optString("purchase_date"),
                        purchase.optInt("length", 1), purchase.optString("time_unit", "YEAR")).contains(issueUuid.toLowerCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    boolean owns(Account account, String issueUuid) throws JSONException {
        for (JSONObject purchase : purchasesOf(account)) {
            if (grants(purchase, issueUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The issues a subscription period gives, oldest first: every issue that is not open to all,
     * from the one current when the subscription started (the newest published by then) to the
     * last published before the period ends (purchase date plus length time units).
     *
     * @throws IllegalArgumentException when a date or the time unit cannot be read
     */
    List<String> coveredIssues(String originalPurchaseDate, String purchaseDate, int length, String timeUnit) {
        long start = parseDate(originalPurchaseDate);
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis(parseDate(purchaseDate));
        String unit = timeUnit.toUpperCase(Locale.ROOT);
        if (unit.startsWith("YEAR")) {
            end.add(Calendar.YEAR, length);
        } else if (unit.startsWith("MONTH")) {
            end.add(Calendar.MONTH, length);
        } else if (unit.startsWith("WEEK")) {
            end.add(Calendar.WEEK_OF_YEAR, length);
        } else if (unit.startsWith("DAY")) {
            end.add(Calendar.DAY_OF_MONTH, length);
        } else {
            throw new IllegalArgumentException("Unknown time unit: " + timeUnit);
        }
        long from = start;
        for (JSONObject issue : issues) {
            long date = issue.optLong("publication_date");
            if (date <= start) {
                from = date;
                break;
            }
        }
        List<String> covered = new ArrayList<String>();
        for (int i = issues.size() - 1; i >= 0; i--) {
            JSONObject issue = issues.get(i);
            long date = issue.optLong("publication_date");
            if (!isOpenToAll(issue) && date >= from && date < end.getTimeInMillis()) {
                covered.add(issue.optString("publication_id").toLowerCase(Locale.ROOT));
            }
        }
        return covered;
    }

    static long parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(PURCHASE_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a " + PURCHASE_DATE_FORMAT + " date: " + date);
        }
    }

    /**
     * The registered receipt whose token and signature match a receipt the app sends to the
     * bundle lookup ({"token","signature","originalJson","appStoreName"}), or null.
     */
    JSONObject registeredReceipt(JSONObject storeReceipt) {
        String token = storeReceipt.optString("token");
        for (JSONObject receipt : registeredReceipts) {
            if (!token.isEmpty() && receipt.optString("token").equals(token)
                    && receipt.optString("signature").equals(storeReceipt.optString("signature"))) {
                return receipt;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------- bundles

    /**
     * The issue folder stubs/data/issues/<uuid>/ zipped under a top-level folder named the
     * lower-case issue UUID, made on first request and kept so every range reads the same bytes.
     */
    synchronized byte[] bundle(String issueUuid) throws IOException {
        String uuid = issueUuid.toLowerCase(Locale.ROOT);
        byte[] zip = zips.get(uuid);
        if (zip == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            addToZip(out, new File(dataDir, "issues/" + uuid), uuid + "/");
            out.close();
            zip = bytes.toByteArray();
            zips.put(uuid, zip);
        }
        return zip;
    }

    private static void addToZip(ZipOutputStream out, File dir, String name) throws IOException {
        ZipEntry dirEntry = new ZipEntry(name);
        dirEntry.setTime(dir.lastModified());
        out.putNextEntry(dirEntry);
        out.closeEntry();
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("No issue folder " + dir);
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(out, file, name + file.getName() + "/");
            } else {
                ZipEntry entry = new ZipEntry(name + file.getName());
                entry.setTime(file.lastModified());
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }

    /**
     * Whether the issue's metadata.json has a page (or landscape page) with this page_id.
     */
    boolean hasPage(String issueUuid, String pageId) throws IOException {
        try {
            return containsPage(new JSONObject(read("issues/" + issueUuid.toLowerCase(Locale.ROOT) + "/metadata.json")), pageId);
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean containsPage(Object json, String pageId) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            if (pageId.equals(o.optString("page_id", null)) && o.has("elements")) {
                return true;
            }
            JSONArray names = o.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                if (containsPage(o.get(names.getString(i)), pageId)) {
                    return true;
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                if (containsPage(a.get(i), pageId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
