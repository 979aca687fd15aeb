// Stand-in for the instant-messaging SDK: a small in-process replacement written from this app's calls.
package com.alibaba.mobileim.conversation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes messages. Their URLs are served by a small HTTP server on 127.0.0.1, started with the
 * first audio message, which answers /voice/&lt;id&gt;.&lt;type&gt; with the recorded file's bytes.
 */
public final class YWMessageChannel {
    private static final String PREFIX = "/voice/";
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static HttpServer server;

    private YWMessageChannel() {
    }

    /**
     * Content is {@code http://127.0.0.1:<port>/voice/<id>.<mimeType>?size=<size>&duration=<duration>}.
     */
    public static YWMessage createAudioMessage(String path, int duration, int size, String mimeType) {
        String name = NEXT_ID.incrementAndGet() + "." + mimeType;
        FILES.put(name, path);
        return new YWMessage("http://127.0.0.1:" + port() + PREFIX + name
                + "?size=" + size + "&duration=" + duration);
    }

    static void forgetFiles() {
        FILES.clear();
    }

    private static synchronized int port() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext(PREFIX, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
                    String path = FILES.get(name);
                    if (path == null || !new File(path).isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    byte[] body = Files.readAllBytes(new File(path).toPath());
                    exchange.getResponseHeaders().set("Content-Type",
                            "audio/" + name.substring(name.lastIndexOf('.') + 1));
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }
}
