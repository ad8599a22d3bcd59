// Stand-in for the app's wallpaper server (wallpaper.php, best.php behind WallpaperService), which cannot be had.
package com.norvazo.wallpaper.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's wallpaper server, the one behind WallpaperService, which cannot be had.
 * It speaks the server's protocol: wallpaper.php and best.php take one query value "param" made by
 * ParamCodec.encodeParam and answer a body that ParamCodec.decodeParam reads (the JSON, URL-encoded,
 * gzipped, Base64-encoded and padded with random characters). wallpaper.php method 3 answers the
 * categories, method 4 one page of a category's wallpapers (cate_id, page), method 5 one page of
 * the wallpapers whose category name or tags contain the search text (search, page); best.php
 * answers the best list. Everything comes from wallpaper-catalogue.json on the class path. Each
 * image URL handed out points back here and is served as a plain solid PNG of the listed size
 * (thumbnails at half size).
 * <p>
 * Tests start it in-process with {@link #shared()}; on its own: {@code WallpaperServer [port]}.
 */
public class WallpaperServer {

    /** System property that WallpaperService.ServiceFactory reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "wallpaper.api.url";
    public static final int PAGE_SIZE = 10;

    private static WallpaperServer shared;

    private final HttpServer server;
    private final Catalogue catalogue;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean failing;

    public WallpaperServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("/wallpaper-catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpaper.php", exchange -> answer(exchange, true));
        server.createContext("/best.php", exchange -> answer(exchange, false));
        server.createContext("/image/", exchange -> serveImage(exchange, 1));
        server.createContext("/thumb/", exchange -> serveImage(exchange, 2));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * One server for this class loader, started on a free port on first use; the app's base URL
     * property points at it.
     */
    public static synchronized WallpaperServer shared() throws IOException {
        if (shared == null) {
            shared = new WallpaperServer(0);
        }
        shared.setFailing(false);
        System.setProperty(BASE_URL_PROPERTY, shared.getBaseUrl());
        return shared;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** While failing, wallpaper.php and best.php answer 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper server stand-in at " + server.getBaseUrl()
                + " (run the app with -D" + BASE_URL_PROPERTY + "=" + server.getBaseUrl() + ")");
    }

    private void answer(HttpExchange exchange, boolean wallpaperPhp) throws IOException {
        if (failing) {
            send(exchange, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params;
        String json;
        try {
            params = decodeParam(exchange.getRequestURI().getRawQuery());
            json = wallpaperPhp ? answerWallpaperPhp(params) : answerBest();
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            send(exchange, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/plain; charset=utf-8", encodeAnswer(json).getBytes(StandardCharsets.UTF_8));
    }

    private String answerWallpaperPhp(Map<String, String> params) {
        String method = params.get("method");
        if ("3".equals(method)) {
            return new Gson().toJson(catalogue.categories);
        }
        List<Entry> found = new ArrayList<>();
        if ("4".equals(method)) {
            int categoryId = Integer.parseInt(params.get("cate_id"));
            for (Entry entry : catalogue.wallpapers) {
                if (entry.category == categoryId) {
                    found.add(entry);
                }
            }
        } else if ("5".equals(method)) {
            String search = params.get("search").trim().toLowerCase(Locale.ROOT);
            for (Entry entry : catalogue.wallpapers) {
                String name = categoryName(entry.category).toLowerCase(Locale.ROOT);
                if (name.contains(search) || entry.tags.toLowerCase(Locale.ROOT).contains(search)) {
                    found.add(entry);
                }
            }
        } else {
            return null;
        }
        int page = Integer.parseInt(params.get("page"));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Entry entry = found.get(i);
            Map<String, Object> wallpaper = new LinkedHashMap<>();
            wallpaper.put("id", entry.id);
            wallpaper.put("url_image", getBaseUrl() + "image/" + entry.id + ".png");
            wallpaper.put("url_thumb", getBaseUrl() + "thumb/" + entry.id + ".png");
            wallpaper.put("width", entry.width);
            wallpaper.put("height", entry.height);
            answer.add(wallpaper);
        }
        return new Gson().toJson(answer);
    }

    private String answerBest() {
        List<Map<String, String>> answer = new ArrayList<>();
        for (Entry entry : catalogue.wallpapers) {
            Map<String, String> best = new HashMap<>();
            best.put("thumbnail", getBaseUrl() + "thumb/" + entry.id + ".png");
            answer.add(best);
        }
        return new Gson().toJson(answer);
    }

    private String categoryName(int id) {
        for (CategoryEntry category : catalogue.categories) {
            if (category.id == id) {
                return category.name;
            }
        }
        return "";
    }

    private void serveImage(HttpExchange exchange, int divisor) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        Entry entry = null;
        for (Entry candidate : catalogue.wallpapers) {
            if (candidate.id.equals(id)) {
                entry = candidate;
                break;
            }
        }
        if (entry == null) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        final Entry found = entry;
        byte[] png = images.computeIfAbsent(path, key -> drawPng(found.width / divisor, found.height / divisor,
                Color.decode(found.color)));
        send(exchange, 200, "image/png", png);
    }

    private static byte[] drawPng(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Undoes ParamCodec.encodeParam: URL-decode, drop the padding, Base64-decode, gunzip, split. */
    static Map<String, String> decodeParam(String rawQuery) throws IOException {
        String param = null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("param=")) {
                param = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        param = param.substring(5, param.length() - 5);
        param = param.substring(0, 10) + param.substring(15);
        byte[] zip = Base64.getMimeDecoder().decode(param);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zip))) {
            in.transferTo(out);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : out.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return params;
    }

    /** What ParamCodec.decodeParam undoes: URL-encode, gzip, Base64-encode, pad with random characters. */
    private String encodeAnswer(String json) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zip)) {
            gzip.write(URLEncoder.encode(json, "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        String base64 = Base64.getEncoder().encodeToString(zip.toByteArray());
        return randomAlphanumeric() + base64.substring(0, 10) + randomAlphanumeric() + base64.substring(10)
                + randomAlphanumeric();
    }

    private String randomAlphanumeric() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            buff.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buff.toString();
    }

    static class Catalogue {
        List<CategoryEntry> categories;
        List<Entry> wallpapers;
    }

    static class CategoryEntry {
        int id;
        String name;
    }

    static class Entry {
        String id;
        int category;
        String tags;
        int width;
        int height;
        String color;
    }
}
