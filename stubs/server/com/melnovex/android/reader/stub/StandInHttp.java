// Stand-in for the publisher's web server: the bit of HTTP/1.1 the stand-in magazine server needs,
// one request per connection. The JDK's com.sun.net.httpserver is not used because it sends every
// header name in the form "Content-length", and RangedDownloadService only takes "Content-Length".
package com.melnovex.android.reader.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class StandInHttp {

    private StandInHttp() {
    }

    /**
     * One request. Header names are kept in lower case.
     */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final Map<String, String> headers;
        final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        Map<String, String> queryParams() {
            return decodeForm(query, StandardCharsets.UTF_8);
        }

        /**
         * An application/x-www-form-urlencoded body, in the charset its Content-Type names (the
         * app's HttpClient forms say ISO-8859-1, Mixpanel's say UTF-8).
         */
        Map<String, String> formParams() {
            return decodeForm(new String(body, StandardCharsets.ISO_8859_1), charset());
        }

        String bodyText() {
            return new String(body, charset());
        }

        private Charset charset() {
            String type = header("content-type");
            if (type != null) {
                for (String part : type.split(";")) {
                    String p = part.trim();
                    if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                        try {
                            return Charset.forName(p.substring(8).replace("\"", ""));
                        } catch (RuntimeException e) {
                            break;
                        }
                    }
                }
            }
            return StandardCharsets.UTF_8;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /**
     * One reply. A HEAD request gets the same status and headers, Content-Length included, with
     * no body.
     */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        /** When 0 or more, only that many body bytes are sent before the connection is closed. */
        int cutAfter = -1;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, String json) {
            return new Reply(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /**
     * Reads one request, or returns null when the connection closes before a request line.
     */
    static Request read(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + requestLine);
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // A header sent twice keeps only its last value in this stub, unlike HTTP, which
                // lets a repeated field be combined into one comma-separated value.
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[0];
        // Only a Content-Length body is read in this stub: a request sent with Transfer-Encoding:
        // chunked gets an empty body, and its chunks stay unread on the stream. An HTTP/1.1
        // server, by contrast, must decode chunked bodies.
        String length = headers.get("content-length");
        if (length != null) {
            body = new byte[Integer.parseInt(length)];
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    throw new IOException("Body ended early");
                }
                read += n;
            }
        }
        String target = parts[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        return new Request(parts[0].toUpperCase(Locale.ROOT), path, query, headers, body);
    }

    static void write(OutputStream out, Request request, Reply reply) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        if (reply.contentType != null) {
            head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        }
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        // Every reply closes the connection in this stub, unlike HTTP/1.1, whose connections stay
        // open for further requests by default.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(request.method)) {
            int length = reply.cutAfter >= 0 ? Math.min(reply.cutAfter, reply.body.length) : reply.body.length;
            out.write(reply.body, 0, length);
        }
        out.flush();
    }

    static Map<String, String> decodeForm(String form, Charset charset) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(urlDecode(name, charset), urlDecode(value, charset));
        }
        return params;
    }

    private static String urlDecode(String s, Charset charset) {
        try {
            return URLDecoder.decode(s, charset.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 206:
                return "Partial Content";
            case 400:
                return "Bad Request";
            case 401:
                return "Unauthorized";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 409:
                return "Conflict";
            case 416:
                return "Range Not Satisfiable";
            default:
                return status >= 500 ? "Server Error" : "Status";
        }
    }
}
