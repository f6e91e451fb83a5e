/*
 * Stand-in for the web application that the app calls home to (the real one is a
 * server that commands devices and is not here). It listens on 127.0.0.1 at the
 * port given, prints each request's method, path, X-TELRAVIO-NATIVE-CLIENT header
 * and body, and answers 200.  Run: java stubs/WebApplication.java 8080
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebApplication {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " X-TELRAVIO-NATIVE-CLIENT: "
                    + exchange.getRequestHeaders().getFirst("X-TELRAVIO-NATIVE-CLIENT")
                    + "\n" + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Web application stand-in listening on 127.0.0.1:" + port);
    }
}
