/*
 * Stand-in for the video API at videoapi.example and the thumbnail host img.youtube.com, which
 * can't be had here. One server on 127.0.0.1 answers for both from videos.tsv beside it, and
 * start() points the JVM's http.proxyHost and http.proxyPort at it, so the app's addresses stay.
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class VideoApiServer {
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final List<String[]> videos = new ArrayList<>();
    private HttpServer server;

    public static VideoApiServer start() throws IOException {
        VideoApiServer api = new VideoApiServer();
        for (String line : Files.readAllLines(Paths.get("stubs/api/videoapi/videos.tsv"))) {
            String[] fields = line.split("\t");
            if (fields[0].equals("category")) {
                api.parents.put(fields[1], fields[2]);
                api.names.put(fields[1], fields[3]);
            } else if (fields[0].equals("video")) {
                api.videos.add(fields);
            }
        }
        api.videos.sort(Comparator.comparing((String[] video) -> Integer.parseInt(video[1])).reversed());
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.server.createContext("/api.php", api::answerApi);
        api.server.createContext("/vi/", api::answerThumbnail);
        api.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * cat=id: the videos of that category and of the categories under it, newest first.
     * parent=id: the categories right under it.
     */
    private void answerApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        List<String> objects = new ArrayList<>();
        if (form.containsKey("cat")) {
            for (String[] video : videos) {
                if (within(video[2], form.get("cat"))) {
                    objects.add("{\"id\":" + quote(video[1]) + ",\"name\":" + quote(video[4])
                            + ",\"keycode\":" + quote(video[3]) + ",\"description\":" + quote(video[5]) + "}");
                }
            }
        } else if (form.containsKey("parent")) {
            for (Map.Entry<String, String> category : names.entrySet()) {
                if (parents.get(category.getKey()).equals(form.get("parent"))) {
                    objects.add("{\"id\":" + quote(category.getKey()) + ",\"name\":" + quote(category.getValue()) + "}");
                }
            }
        }
        send(exchange, 200, "application/json", ("[" + String.join(",", objects) + "]").getBytes(StandardCharsets.UTF_8));
    }

    private boolean within(String categoryId, String rootId) {
        for (String id = categoryId; id != null; id = parents.get(id)) {
            if (id.equals(rootId)) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * /vi/keycode/default.jpg is the small thumbnail and /vi/keycode/0.jpg the large one, both of
     * one colour worked out from the keycode.
     */
    private void answerThumbnail(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        boolean known = parts.length == 4 && videos.stream().anyMatch(video -> video[3].equals(parts[2]));
        if (!known || !(parts[3].equals("default.jpg") || parts[3].equals("0.jpg"))) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // Draws a single flat colour, taken from the low 24 bits of the keycode's hashCode, over
        // the whole image: 120 by 90 for default.jpg and four times that, 480 by 360, for 0.jpg.
        // YouTube serves those same two sizes for these names, but its thumbnails show a frame of
        // the video rather than one plain colour.
        int scale = parts[3].equals("0.jpg") ? 4 : 1;
        BufferedImage image = new BufferedImage(120 * scale, 90 * scale, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(parts[2].hashCode() & 0xffffff));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
