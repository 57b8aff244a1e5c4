/*
 * Stand-in for the SDK's server, on loopback: serves the ad data and the waterfall options from
 * ad-data.json and waterfall-options.json in its folder, and prints and keeps each batch of events
 * and each device report posted to it. Start it with: java stubs/server/StubServer.java PORT
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    public final List<String> events = new CopyOnWriteArrayList<String>();
    public final List<String> deviceReports = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    /**
     * Port 0 takes any free port.
     */
    public StubServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/ad-data", new File(folder, "ad-data.json"));
        serve("/waterfall-options", new File(folder, "waterfall-options.json"));
        keep("/events", events);
        keep("/device", deviceReports);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String path, final File file) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("GET".equals(exchange.getRequestMethod())) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    answer(exchange, 405, new byte[0]);
                }
            }
        });
    }

    private void keep(final String path, final List<String> kept) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    kept.add(body);
                    System.out.println("POST " + path + " " + body);
                    answer(exchange, 200, new byte[0]);
                } else {
                    answer(exchange, 405, new byte[0]);
                }
            }
        });
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]), new File("stubs/server"));
        System.out.println("stand-in server at " + stub.getUrl());
    }
}
