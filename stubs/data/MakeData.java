// Stand-in for the publisher's content tools: writes the stand-in magazine server's issue folders
// (metadata.json, page images, media, HTML), covers and preview images under stubs/data.
// Run from the repository root: java -Djava.awt.headless=true stubs/data/MakeData.java
// The files it writes are kept in the repository; run it again only after changing it.

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class MakeData {

    static final String PUBLICATION = "5a1c2d3e-0000-4000-8000-000000000001";
    static final String FREE = "5a1c2d3e-0000-4000-8000-000000000011";
    static final String PAID = "5a1c2d3e-0000-4000-8000-000000000012";
    static final String LOGIN_ONLY = "5a1c2d3e-0000-4000-8000-000000000013";
    static final String SUBSCRIPTION_ONLY = "5a1c2d3e-0000-4000-8000-000000000014";
    static final String API = "http://localhost:18080";

    static final int PW = 768, PH = 1024;

    static File root = new File("stubs/data");
    static File issueDir;
    static String issueUuid;
    static Color colour;
    static String tag;

    public static void main(String[] args) throws IOException {
        free();
        paid();
        loginOnly();
        subscriptionOnly();
        for (String uuid : new String[]{FREE, PAID, LOGIN_ONLY, SUBSCRIPTION_ONLY}) {
            Color c = colourOf(uuid);
            image(new File(root, "covers/" + uuid + ".jpg"), 120, 160, c, "COVER " + tagOf(uuid));
        }
        for (String uuid : new String[]{PAID, SUBSCRIPTION_ONLY}) {
            for (int i = 1; i <= 2; i++) {
                image(new File(root, "previews/" + uuid + "/preview" + i + ".jpg"), 120, 160, colourOf(uuid).brighter(), "PREVIEW " + i);
            }
        }
    }

    // ----------------------------------------------------------------- issue 1: free, SINGLE_PAGE

    static void free() throws IOException {
        begin(FREE);
        List<Object> pages = new ArrayList<Object>();

        pages.add(page("p1", PW, PH, "",
                a(el("image", "e-photo", 84, 120, 600, 400, 1, true,
                        "image_filename", "photo", "opacity", 90,
                        "action_data", a(
                                act("ANIMATE", "a-animate-badge", "duration", 400, "delay", 0, "opacity", 100,
                                        "x", 520, "y", 80, "w", 180, "h", 180, "rotation", 15, "pivot_x", 0.5, "pivot_y", 0.5,
                                        "play_count", 1, "easing_function", "EASE_IN_OUT",
                                        "on_finish", a(ev("a-custom-badge", "e-badge"))),
                                act("CUSTOM_EVENT", "a-custom-badge", "custom_json", "{\"name\":\"Badge shown\",\"source\":\"page load\"}"))),
                  el("image", "e-badge", 560, 60, 160, 160, 3, false, "image_filename", "badge"),
                  el("region", "e-goto-last", 84, 560, 600, 120, 2, true, "highlight", true,
                        "action_data", a(act("GOTO_PAGE", "a-goto-4", "page", 4)),
                        "on_click", a(ev("a-goto-4", "e-goto-last"))),
                  el("region", "e-swipe-area", 84, 720, 600, 240, 2, true,
                        "action_data", a(act("SHOW", "a-show-badge"), act("HIDE", "a-hide-badge"),
                                act("CUSTOM_EVENT", "a-custom-swipe", "custom_json", "{\"name\":\"Swiped down\"}")),
                        "actions", a(evt("swipeleft", "a-hide-badge", "e-badge"),
                                evt("swiperight", "a-show-badge", "e-badge"),
                                evt("swipeup", "a-goto-4", "e-swipe-area"),
                                evt("swipedown", "a-custom-swipe", "e-swipe-area")))),
                a(ev("a-show-badge", "e-badge"), ev("a-animate-badge", "e-badge"))));

        pages.add(page("p2", PW, PH, "",
                a(el("video", "e-video", 84, 100, 600, 338, 1, true,
                        "image_filename", "poster", "media_filename", "clip", "show_controls", true,
                        "action_data", a(act("PLAY", "a-play-video"),
                                act("LOAD", "a-load-video", "media_filename", "clip2", "image_filename", "poster2", "media_url", ""))),
                  el("audio", "e-audio", 0, 0, 1, 1, 0, true,
                        "image_filename", "poster", "media_filename", "tune",
                        "action_data", a(act("PLAY", "a-play-audio"),
                                act("LOAD", "a-load-audio", "media_filename", "tune2", "image_filename", "poster", "media_url", ""))),
                  el("region", "e-btn-play-video", 84, 480, 280, 100, 2, true, "on_click", a(ev("a-play-video", "e-video"))),
                  el("region", "e-btn-load-video", 404, 480, 280, 100, 2, true, "on_click", a(ev("a-load-video", "e-video"))),
                  el("region", "e-btn-play-audio", 84, 620, 280, 100, 2, true, "on_click", a(ev("a-play-audio", "e-audio"))),
                  el("region", "e-btn-load-audio", 404, 620, 280, 100, 2, true, "on_click", a(ev("a-load-audio", "e-audio")))),
                a()));
        media("p2", "clip", "mp4");
        media("p2", "clip2", "mp4");
        media("p2", "tune", "mp3");
        media("p2", "tune2", "mp3");
        elementImage("p2", "poster2", 600, 338);

        pages.add(page("p3", PW, PH, "",
                a(el("html", "e-html", 84, 80, 600, 400, 1, true, "index", "index.html", "base_path", ""),
                  el("html", "e-html-extra", 84, 500, 290, 200, 1, true, "index", "page.html", "base_path", "/extra"),
                  el("twitter", "e-twitter", 394, 500, 290, 300, 1, true, "twitter_data", twitter("600000000000000001", "")),
                  el("region", "e-btn-url", 84, 820, 180, 100, 2, true,
                        "action_data", a(act("OPEN_URL", "a-open-url", "url", API + "/faq", "tooltip", "Stand-in FAQ")),
                        "on_click", a(ev("a-open-url", "e-btn-url"))),
                  el("region", "e-btn-share", 294, 820, 180, 100, 2, true,
                        "action_data", a(act("OPEN_URL", "a-share", "url", API + "/share?url=<PAGE_URL>", "tooltip", "Share twitter")),
                        "on_click", a(ev("a-share", "e-btn-share"))),
                  el("region", "e-btn-mail", 504, 820, 180, 100, 2, true,
                        "action_data", a(act("OPEN_MAIL", "a-mail", "to", "[editor@example.com][letters@example.com]",
                                "cc", "[desk@example.com]", "bcc", "", "subject", "Stand-in Monthly feedback",
                                "body", "About this page: <PAGE_URL>", "isHTML", false)),
                        "on_click", a(ev("a-mail", "e-btn-mail")))),
                a()));
        text("p3/html/index.html", html("HTML region",
                "<p><a id=\"external\" href=\"" + API + "/faq?TordarioOpenUrlTarget=EXTERNAL\">Open in the browser</a></p>\n"
                + "<p><a id=\"inline\" href=\"" + API + "/faq?TordarioOpenUrlTarget=INLINE\">Open here</a></p>\n"
                + "<p><a id=\"embedded\" href=\"" + API + "/faq\">Open in the app's web view</a></p>\n"
                + "<p><a id=\"goto\" href=\"" + API + "/?TordarioGotoPage=1\">Go to page 1</a></p>\n"
                + "<p><a id=\"mail\" href=\"mailto:editor@example.com\">Write to the editor</a></p>\n"
                + "<p><a id=\"local\" href=\"extra/page.html\">A local page</a></p>\n"
                + "<iframe src=\"frame.html\" width=\"100%\" height=\"60\"></iframe>\n"
                + "<video src=\"../media/clip.mp4\" controls width=\"160\"></video>\n"));
        text("p3/html/frame.html", html("Frame", "<p>An iframe in an HTML region.</p>\n"));
        text("p3/html/extra/page.html", html("Extra", "<p>An HTML region with a base path.</p>\n"
                + "<p><a href=\"" + API + "/?TordarioGotoPage=2\">Go to page 2</a></p>\n"));
        media("p3", "clip", "mp4");

        pages.add(page("p4", PW, PH, "",
                a(el("scrollable", "e-scroll", 84, 100, 600, 500, 1, true,
                        "content_width", 600, "content_height", 1500, "offset_x", 0, "offset_y", 0,
                        "scrollbars_horizontal", false, "scrollbars_vertical", true,
                        "action_data", a(act("SHOW", "a-show-flag"), act("HIDE", "a-hide-flag"),
                                act("SCROLL_TO", "a-scroll-top", "x", 0, "y", 0, "delay", 0, "speed", 800, "easing_function", "EASE_OUT"),
                                act("SCROLL_TO", "a-scroll-jump", "x", 0, "y", 900, "delay", 0, "speed", 0, "easing_function", "LINEAR"),
                                act("CUSTOM_EVENT", "a-custom-scrolled", "custom_json", "{\"name\":\"Scrolled to the end\"}")),
                        "actions", a(tp("y", 700, "FORWARD", "a-show-flag", "e-flag"),
                                tp("y", 400, "BACKWARD", "a-hide-flag", "e-flag"),
                                tp("y", 1000, "BOTH", "a-custom-scrolled", "e-scroll")),
                        "sub_elements", a(
                                el("image", "e-long", 0, 0, 600, 1500, 1, true, "image_filename", "long"),
                                el("image", "e-flag", 200, 1100, 200, 200, 2, false, "image_filename", "flag"),
                                el("scrollable", "e-inner", 50, 300, 500, 200, 3, true,
                                        "content_width", 1000, "content_height", 200, "offset_x", 100,
                                        "scrollbars_horizontal", true,
                                        "actions", a(tp("x", 400, "FORWARD", "a-custom-scrolled", "e-inner")),
                                        "sub_elements", a(el("image", "e-wide", 0, 0, 1000, 200, 1, true, "image_filename", "wide"))))),
                  el("region", "e-btn-top", 84, 640, 280, 100, 2, true, "on_click", a(ev("a-scroll-top", "e-scroll"))),
                  el("region", "e-btn-jump", 404, 640, 280, 100, 2, true, "on_click", a(ev("a-scroll-jump", "e-scroll")))),
                a()));

        finish("Issue 1", "SINGLE_PAGE", "PORTRAIT_ONLY", pages, null,
                a(section("p1", "Cover", 1), section("p2", "Media", 2), section("p3", "Web", 3), section("p4", "Scrolling", 4)));
    }

    // ----------------------------------------------------------- issue 2: paid, DOUBLE_PAGE_ALL

    static void paid() throws IOException {
        begin(PAID);
        List<Object> pages = new ArrayList<Object>();
        pages.add(page("p1", PW, PH, "",
                a(el("image", "e-photo", 84, 160, 600, 500, 1, true, "image_filename", "photo"),
                  el("region", "e-next", 84, 760, 600, 140, 2, true, "highlight", true,
                        "action_data", a(act("GOTO_PAGE", "a-goto-3", "page", 3)),
                        "on_click", a(ev("a-goto-3", "e-next")))),
                a()));
        pages.add(page("p2", PW, PH, "",
                a(el("audio", "e-audio", 0, 0, 1, 1, 0, true, "image_filename", "photo", "media_filename", "interview",
                        "action_data", a(act("PLAY", "a-play"))),
                  el("image", "e-photo", 84, 160, 600, 400, 1, true, "image_filename", "photo",
                        "on_click", a(ev("a-play", "e-audio")))),
                a()));
        media("p2", "interview", "mp3");
        pages.add(page("p3", PW, PH, "",
                a(el("image", "e-photo", 84, 160, 600, 700, 1, true, "image_filename", "photo",
                        "action_data", a(act("CUSTOM_EVENT", "a-custom", "custom_json", "{\"name\":\"Feature opened\"}")),
                        "on_click", a(ev("a-custom", "e-photo")))),
                a()));
        pages.add(page("p4", PW, PH, "",
                a(el("region", "e-back", 84, 760, 600, 140, 2, true,
                        "action_data", a(act("GOTO_PAGE", "a-goto-1", "page", 1)),
                        "on_click", a(ev("a-goto-1", "e-back")))),
                a()));
        finish("Issue 2", "DOUBLE_PAGE_ALL", "LANDSCAPE_PORTRAIT", pages, null,
                a(section("p1", "Cover", 1), section("p3", "Feature", 3)));
    }

    // ------------------------------------------------ issue 3: login-only, DOUBLE_PAGE_SINGLE_FIRST

    static void loginOnly() throws IOException {
        begin(LOGIN_ONLY);
        List<Object> pages = new ArrayList<Object>();
        pages.add(page("p1", PW, PH, "",
                a(el("image", "e-photo", 84, 160, 600, 500, 1, true, "image_filename", "photo"),
                  el("region", "e-next", 84, 760, 600, 140, 2, true,
                        "action_data", a(act("GOTO_PAGE", "a-goto-3", "page", 3)),
                        "on_click", a(ev("a-goto-3", "e-next")))),
                a()));
        pages.add(page("p2", PW, PH, "",
                a(el("html", "e-html", 84, 100, 600, 800, 1, true, "index", "index.html")),
                a()));
        text("p2/html/index.html", html("Members' page",
                "<p>Only for signed-in readers.</p>\n"
                + "<p><a href=\"" + API + "/?TordarioGotoPage=3\">Go to page 3</a></p>\n"));
        pages.add(page("p3", PW, PH, "",
                a(el("twitter", "e-twitter", 84, 100, 600, 400, 1, true, "twitter_data", twitter("", "#5movement")),
                  el("image", "e-photo", 84, 560, 600, 360, 1, true, "image_filename", "photo",
                        "action_data", a(act("GOTO_PAGE", "a-goto-1", "page", 1)),
                        "actions", a(evt("swiperight", "a-goto-1", "e-photo")))),
                a()));
        finish("Issue 3", "DOUBLE_PAGE_SINGLE_FIRST", "LANDSCAPE_PORTRAIT", pages, null,
                a(section("p1", "Cover", 1), section("p2", "Members", 2)));
    }

    // ------------------------------------- issue 4: subscription only, SINGLE_PAGE_ALTERNATES, stacks

    static void subscriptionOnly() throws IOException {
        begin(SUBSCRIPTION_ONLY);
        String[][] stacks = {{"1", "1a", "1b"}, {"2"}, {"3", "3a"}};
        List<Object> portrait = new ArrayList<Object>();
        List<Object> landscape = new ArrayList<Object>();
        for (String[] stack : stacks) {
            List<Object> pStack = new ArrayList<Object>();
            List<Object> lStack = new ArrayList<Object>();
            for (String id : stack) {
                pStack.add(stackPage("p" + id, PW, PH, "l" + id));
                lStack.add(stackPage("l" + id, PH, PW, "p" + id));
            }
            portrait.add(o("type", "stack", "pages", pStack));
            landscape.add(o("type", "stack", "pages", lStack));
        }
        finish("Issue 4", "SINGLE_PAGE_ALTERNATES", "LANDSCAPE_PORTRAIT", portrait, landscape,
                a(section("p1", "Cover", 1), section("p2", "Video", 2), section("p3", "Back page", 3)));
    }

    static Map<String, Object> stackPage(String id, int w, int h, String associated) throws IOException {
        String n = id.substring(1);
        List<Object> elements = new ArrayList<Object>();
        if (n.equals("1")) {
            elements.add(el("region", "e-down", 84, 100, 400, 120, 2, true, "highlight", true,
                    "action_data", a(act("GOTO_PAGE", "a-goto-1b", "page", 1, "subpage", "b")),
                    "on_click", a(ev("a-goto-1b", "e-down"))));
            elements.add(el("image", "e-photo", 84, 260, 400, 300, 1, true, "image_filename", "photo"));
        } else if (n.equals("1b")) {
            elements.add(el("region", "e-next", 84, 100, 400, 120, 2, true,
                    "action_data", a(act("GOTO_PAGE", "a-goto-3a", "page", 3, "subpage", "a")),
                    "on_click", a(ev("a-goto-3a", "e-next"))));
        } else if (n.equals("2")) {
            elements.add(el("video", "e-video", 84, 100, 400, 225, 1, true, "image_filename", "poster", "media_filename", "film",
                    "action_data", a(act("PLAY", "a-play"))));
            elements.add(el("region", "e-play", 84, 360, 400, 120, 2, true, "on_click", a(ev("a-play", "e-video"))));
            media(id, "film", "mp4");
        } else if (n.equals("3a")) {
            elements.add(el("region", "e-top", 84, 100, 400, 120, 2, true,
                    "action_data", a(act("GOTO_PAGE", "a-goto-1", "page", 1),
                            act("CUSTOM_EVENT", "a-custom", "custom_json", "{\"name\":\"Back to the cover\"}")),
                    "on_click", a(ev("a-custom", "e-top"), ev("a-goto-1", "e-top"))));
        }
        return page(id, w, h, associated, elements, a());
    }

    // ---------------------------------------------------------------------------------- helpers

    static void begin(String uuid) {
        issueUuid = uuid;
        issueDir = new File(root, "issues/" + uuid);
        colour = colourOf(uuid);
        tag = tagOf(uuid);
    }

    static Color colourOf(String uuid) {
        if (uuid.equals(FREE)) {
            return new Color(0x2f5f9f);
        } else if (uuid.equals(PAID)) {
            return new Color(0x2f8f4f);
        } else if (uuid.equals(LOGIN_ONLY)) {
            return new Color(0xb0602f);
        }
        return new Color(0x6f3f9f);
    }

    static String tagOf(String uuid) {
        return uuid.equals(FREE) ? "FREE" : uuid.equals(PAID) ? "PAID" : uuid.equals(LOGIN_ONLY) ? "LOGIN" : "SUBS";
    }

    static void finish(String issueName, String layout, String orientation, List<Object> pages, List<Object> landscape,
                       List<Object> sections) throws IOException {
        Map<String, Object> issue = o(
                "publication_series_id", PUBLICATION,
                "publication_id", issueUuid,
                "issue_name", issueName,
                "title", "Stand-in Monthly",
                "orientation", orientation,
                "pages_layout", layout,
                "appbundle_audio_filetype", "mp3",
                "appbundle_image_filetype", "jpg",
                "appbundle_video_filetype", "mp4",
                "sections", sections,
                "pages", pages);
        if (landscape != null) {
            issue.put("landscape_pages", landscape);
        }
        text("metadata.json", json(o("data", a(issue)), "") + "\n");
    }

    /**
     * A page and its images: the background in 100, 50 and thumb, each image element (and a video
     * or audio element's image) in 100 and 50.
     */
    static Map<String, Object> page(String id, int w, int h, String associated, List<Object> elements, List<Object> onLoad)
            throws IOException {
        pageImage(id, "page", w, h, tag + " " + id);
        for (Object element : elements) {
            elementImages(id, element);
        }
        return o("type", "standard", "page_id", id, "image_filename", "page", "display_page_number", "",
                "width", w, "height", h, "associated_page", associated,
                "external_page_url", API + "/pages/" + issueUuid + "/" + id,
                "elements", elements, "on_load", onLoad);
    }

    @SuppressWarnings("unchecked")
    static void elementImages(String pageId, Object element) throws IOException {
        Map<String, Object> e = (Map<String, Object>) element;
        // An audio element's image_filename is never drawn, so it gets no file.
        if (e.containsKey("image_filename") && !"audio".equals(e.get("type"))) {
            elementImage(pageId, (String) e.get("image_filename"), (Integer) e.get("w"), (Integer) e.get("h"));
        }
        if (e.containsKey("sub_elements")) {
            for (Object sub : (List<Object>) e.get("sub_elements")) {
                elementImages(pageId, sub);
            }
        }
    }

    static void pageImage(String pageId, String name, int w, int h, String label) throws IOException {
        image(new File(issueDir, pageId + "/100/" + name + ".jpg"), w / 10, h / 10, colour, label);
        image(new File(issueDir, pageId + "/50/" + name + ".jpg"), w / 20, h / 20, colour, label);
        image(new File(issueDir, pageId + "/thumb/" + name + ".jpg"), w / 20, h / 20, colour, label);
    }

    static void elementImage(String pageId, String name, int w, int h) throws IOException {
        Color c = colour.brighter().brighter();
        image(new File(issueDir, pageId + "/100/" + name + ".jpg"), Math.max(8, w / 10), Math.max(8, h / 10), c, name);
        image(new File(issueDir, pageId + "/50/" + name + ".jpg"), Math.max(4, w / 20), Math.max(4, h / 20), c, name);
    }

    static void media(String pageId, String name, String ext) throws IOException {
        text(pageId + "/media/" + name + "." + ext, "stand-in " + ext + " placeholder: only needs to exist\n");
    }

    static void text(String path, String content) throws IOException {
        File f = new File(issueDir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static String html(String title, String body) {
        return "<!-- Stand-in issue content, made by stubs/data/MakeData.java. -->\n<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head>\n<body style=\"font-family:sans-serif\">\n<h1>" + title + "</h1>\n"
                + body + "</body></html>\n";
    }

    static void image(File file, int w, int h, Color c, String label) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, w - 1, h - 1);
        int size = Math.max(6, Math.min(14, w / Math.max(4, label.length())));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        g.drawString(label, 2, h / 2 + size / 2);
        g.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(0.6f);
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(im, null, null), param);
        }
        writer.dispose();
    }

    // ----------------------------------------------------------------------- JSON shapes

    static Map<String, Object> el(String type, String id, int x, int y, int w, int h, int z, boolean display, Object... more) {
        Map<String, Object> e = o("type", type, "element_id", id, "x", x, "y", y, "w", w, "h", h, "z_index", z,
                "display", display, "action_data", a(), "on_click", a());
        e.putAll(o(more));
        return e;
    }

    static Map<String, Object> act(String type, String id, Object... more) {
        Map<String, Object> action = o("type", type, "id", id, "on_finish", a());
        action.putAll(o(more));
        return action;
    }

    /** An action event with no type: a click, page load or on-finish entry. */
    static Map<String, Object> ev(String actionId, String elementId) {
        return evt("", actionId, elementId);
    }

    static Map<String, Object> evt(String eventType, String actionId, String elementId) {
        return o("eventType", eventType, "action_data_id", actionId, "element_id", elementId);
    }

    static Map<String, Object> tp(String axis, int value, String direction, String actionId, String elementId) {
        return o("eventType", "triggerpoint", axis, value, "direction", direction,
                "action_data_id", actionId, "element_id", elementId);
    }

    static Map<String, Object> section(String pageId, String title, int number) {
        return o("page_id", pageId, "title", title, "page_number", number);
    }

    static Map<String, Object> twitter(String widgetId, String search) {
        return o("widgetid", widgetId, "search", search, "width", 300, "height", 300, "title", "Stand-in timeline",
                "theme", o("chrome", o("nofooter", true, "noheader", false, "noborders", false, "transparent", false),
                        "shell", o("background", "#ffffff"), "tweets", o("links", "#2f5f9f")),
                "features", o("scrollbar", true));
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> a(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    static String json(Object v, String indent) {
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (m.isEmpty()) {
                return "{}";
            }
            StringBuilder sb = new StringBuilder("{\n");
            Iterator<Map.Entry<String, Object>> it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> e = it.next();
                sb.append(indent).append("  ").append(quote(e.getKey())).append(": ").append(json(e.getValue(), indent + "  "));
                sb.append(it.hasNext() ? ",\n" : "\n");
            }
            return sb.append(indent).append("}").toString();
        } else if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            if (l.isEmpty()) {
                return "[]";
            }
            StringBuilder sb = new StringBuilder("[\n");
            for (int i = 0; i < l.size(); i++) {
                sb.append(indent).append("  ").append(json(l.get(i), indent + "  "));
                sb.append(i < l.size() - 1 ? ",\n" : "\n");
            }
            return sb.append(indent).append("]").toString();
        } else if (v instanceof String) {
            return quote((String) v);
        }
        return String.valueOf(v);
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
