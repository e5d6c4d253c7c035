// Stand-in for the school server that can't be had: HTTP on port 8110 of this machine, routing and the wire format.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /homeSchool/&lt;controller&gt;.do?&lt;method&gt; with a body "k=v&amp;k=v" (nothing decoded) or multipart/form-data;
 * replies {"success","code","msg","attributes","obj"}. GET serves uploaded pictures and the update file.
 * Seed data: system property hsc.seed, else stubs/server/seed.json under the working directory.
 */
public class SchoolServer {

    static final int PORT = 8110;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static HttpServer server;
    static Store store;

    public static void main(String[] args) {
        start();
        System.out.println(server != null ? "school server stand-in on port " + PORT : "port " + PORT + " is taken");
    }

    /** Starts the server once per JVM; returns quietly when another stand-in already holds the port. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (store == null) {
            reset();
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.createContext("/homeSchool/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            s.start();
            server = s;
        } catch (BindException e) {
            // another stand-in serves the port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reloads the seed data (this JVM's server only). */
    public static synchronized void reset() {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("hsc.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            store = new Store(GSON.fromJson(in, Data.Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        synchronized (SchoolServer.class) {
            if (ex.getRequestMethod().equals("GET")) {
                out = store.files.get(path);
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) {
                    type = "application/octet-stream";
                }
                if (out == null) {
                    out = new byte[0];
                    status = 404;
                }
            } else {
                out = post(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] post(String path, String method, String contentType, byte[] body) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        try {
            Map<String, String> p = new HashMap<String, String>();
            String[] file = new String[2];
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                multipart(body, contentType, p, file);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
            String controller = path.replaceFirst("^/homeSchool/", "").replaceFirst("\\.do$", "");
            Store.Reply r = store.call(controller, method == null ? "" : method, p, file[0],
                    file[1] == null ? null : file[1].getBytes(StandardCharsets.ISO_8859_1));
            reply.put("success", true);
            reply.put("code", "1");
            reply.put("msg", r.msg);
            reply.put("attributes", r.attributes);
            reply.put("obj", r.obj);
        } catch (RuntimeException e) {
            boolean refused = e instanceof Store.Refuse;
            if (!refused) {
                e.printStackTrace();
            }
            reply.put("success", false);
            reply.put("code", refused ? ((Store.Refuse) e).code : "0");
            reply.put("msg", refused ? e.getMessage() : "服务器内部错误");
            reply.put("attributes", new LinkedHashMap<String, Object>());
            reply.put("obj", new Object[0]);
        }
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** Form fields into p; the first file part into file {name, bytes as ISO-8859-1 text}. */
    static void multipart(byte[] body, String contentType, Map<String, String> p, String[] file) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                if (file[1] == null) {
                    file[0] = fileName;
                    file[1] = data;
                }
            } else if (name != null) {
                p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
