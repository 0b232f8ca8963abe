// Stand-in for the app's ad-settings / app-list server at appserver.example
// (and apps.example for thumbnails), serving JSON and image files kept beside it.
// Run: java stubs/appserver/AppServer.java [port] [folder]
// (port defaults to 80, folder to "stubs/appserver" relative to the working directory)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppServer {
    static Path dir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        dir = Path.of(args.length > 1 ? args[1] : "stubs/appserver");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("app server on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String name = null;
            if (path.equals("/MoreApp/ManageAds/Services/ManageAds.php")) {
                name = "ManageAds.json";
            } else if (path.startsWith("/App/Trending_Apps/json/") && path.endsWith(".json")) {
                name = path.substring("/App/Trending_Apps/json/".length());
            } else if (path.startsWith("/App/Trending_Apps/thumbnail/")) {
                name = path.substring("/App/Trending_Apps/thumbnail/".length());
            }
            Path file = plain(name) ? dir.resolve(name) : null;
            if (file == null || !Files.isRegularFile(file)) {
                byte[] body = "not found\n".getBytes();
                ex.getResponseHeaders().set("Content-Type", "text/plain");
                ex.sendResponseHeaders(404, body.length);
                ex.getResponseBody().write(body);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", type(name));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static boolean plain(String name) {
        return name != null && !name.isEmpty() && !name.contains("/") && !name.contains("\\")
                && !name.contains("..");
    }

    static String type(String name) {
        return name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }
}
