// Stands in for the notice sound server the app reads its sound list from (R.string.sound_server).
// It listens on the loopback address only and builds its answer from a folder:
//   one group per subfolder (typename = subfolder name, sorted by name);
//   one item per .wav/.mp3/.ogg file in it (sorted by name): title = file name without extension,
//   content = URL of the file on this server, img = URL of the same-named .png beside it or "",
//   g_flag = 1 when the file name starts with "vip_", else 0.
// GET /notice/list answers {"status":1,"data":{"list":[{"typename":..,"list":[..]}]}};
// GET /<subfolder>/<file> serves a sound or png from the folder; anything else is 404.
package com.dorvalia.soundserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class SoundServer {

    private static final String LIST_PATH = "/notice/list";

    private static final String[] SOUND_EXTENSIONS = {".wav", ".mp3", ".ogg"};
    private static final String IMAGE_EXTENSION = ".png";
    private static final String VIP_PREFIX = "vip_";

    private final HttpServer server;
    private final File folder;

    private SoundServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /**
     * Starts serving folder on the loopback address; port 0 picks a free port.
     */
    public static SoundServer start(int port, File folder) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final SoundServer soundServer = new SoundServer(httpServer, folder);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    soundServer.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
        return soundServer;
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            sendNotFound(exchange);
        } else if (LIST_PATH.equals(path)) {
            byte[] body = new Gson().toJson(buildList(baseUrl(exchange))).getBytes(StandardCharsets.UTF_8);
            send(exchange, "application/json; charset=utf-8", body);
        } else {
            File file = findFile(path);
            if (file == null) {
                sendNotFound(exchange);
            } else {
                send(exchange, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            }
        }
    }

    /**
     * The address the client reached this server by, e.g. http://localhost:8765
     */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + getPort();
        }
        return "http://" + host;
    }

    private JsonObject buildList(String baseUrl) {
        JsonArray groups = new JsonArray();
        for (File dir : sorted(folder.listFiles())) {
            if (!dir.isDirectory()) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (File file : sorted(dir.listFiles())) {
                if (!file.isFile() || !isSound(file.getName())) {
                    continue;
                }
                String title = stripExtension(file.getName());
                File image = new File(dir, title + IMAGE_EXTENSION);

                JsonObject item = new JsonObject();
                item.addProperty("title", title);
                item.addProperty("content", fileUrl(baseUrl, dir.getName(), file.getName()));
                item.addProperty("img", image.isFile() ? fileUrl(baseUrl, dir.getName(), image.getName()) : "");
                item.addProperty("g_flag", file.getName().startsWith(VIP_PREFIX) ? 1 : 0);
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.addProperty("typename", dir.getName());
            group.add("list", items);
            groups.add(group);
        }

        JsonObject data = new JsonObject();
        data.add("list", groups);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("data", data);
        return answer;
    }

    private static String fileUrl(String baseUrl, String dirName, String fileName) {
        try {
            // percent-encodes the path (group names and titles may be Chinese)
            return baseUrl + new URI(null, null, "/" + dirName + "/" + fileName, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The sound or png at /<subfolder>/<file> inside the folder, or null
     */
    private File findFile(String path) {
        String[] parts = path.split("/", -1);
        // "", subfolder, file
        if (parts.length != 3 || !parts[0].isEmpty() || !isName(parts[1]) || !isName(parts[2])) {
            return null;
        }
        String name = parts[2];
        if (!isSound(name) && !name.toLowerCase(Locale.ROOT).endsWith(IMAGE_EXTENSION)) {
            return null;
        }
        File file = new File(new File(folder, parts[1]), name);
        return file.isFile() ? file : null;
    }

    private static boolean isName(String part) {
        return !part.isEmpty() && !".".equals(part) && !"..".equals(part) && part.indexOf('\\') < 0;
    }

    private static boolean isSound(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : SOUND_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".wav")) {
            return "audio/wav";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".ogg")) {
            return "audio/ogg";
        }
        return "image/png";
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendNotFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
    }
}
