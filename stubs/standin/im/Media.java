// Stand-in for the messaging server's media store (README, "Servers"): keeps the files that the app uploads (POST
// /upload, as the project's Uploader sends them) while it runs, names each with a media id of the project's own form
// (MediaIdManager) and serves it back at the urls that the app makes of the id on the media host (/<id>.<ext>, /@<id>).
package standin.im;

import com.alibaba.fastjson.JSONObject;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Media {
    private final Map<Long, byte[]> files = new HashMap<>();
    private final Map<Long, String> types = new HashMap<>();

    private Media() {
    }

    static void serve(HttpServer server) {
        Media media = new Media();
        server.createContext("/upload", media::upload);
        server.createContext("/", media::download); // the paths that no other stand-in serves
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] file = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String name = String.valueOf(exchange.getRequestHeaders().getFirst("file-name")).toLowerCase(Locale.ROOT);
        MediaType type = name.endsWith(".png") || "image/png".equals(contentType) ? MediaType.IMAGE_PNG
                : name.endsWith(".gif") || "image/gif".equals(contentType) ? MediaType.IMAGE_GIF
                : name.endsWith(".jpg") || name.endsWith(".jpeg") || "image/jpeg".equals(contentType) ? MediaType.IMAGE_JPG
                : MediaType.FILE_UNKNOWN;
        MediaId id = new MediaId(type);
        BufferedImage image = type == MediaType.FILE_UNKNOWN ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image != null) {
            id.setWidth(image.getWidth());
            id.setHeight(image.getHeight());
        }
        id.setSize(file.length);
        String mediaId;
        synchronized (this) {
            id.setSequence(files.size() + 1L);
            files.put(id.getSequence(), file);
            types.put(id.getSequence(), contentType == null ? "application/octet-stream" : contentType);
        }
        try {
            mediaId = MediaIdManager.transferToMediaIdFrom(id);
        } catch (MediaIdEncodingException e) {
            throw new IOException(e);
        }
        JSONObject answer = new JSONObject();
        answer.put("mediaId", mediaId);
        answer.put("authMediaId", mediaId);
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/@?", "");
        int dot = name.lastIndexOf('.');
        byte[] file = null;
        String type = null;
        try {
            long sequence = MediaIdManager.transferToMediaIdObj("@" + (dot > 0 ? name.substring(0, dot) : name)).getSequence();
            synchronized (this) {
                file = files.get(sequence);
                type = types.get(sequence);
            }
        } catch (MediaIdEncodingException e) {
            // not a media id of this store
        }
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type, file);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
