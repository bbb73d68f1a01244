// Stands in for the app server (config/ServerUrls): maps each path the app calls to the area
// file that answers it. A handler returns a JSONObject (sent as JSON) or a Reply (raw bytes);
// paths no handler claims are looked up among the stored files (uploads, group avatars, the apk).
package com.rentato.doctor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router implements HttpHandler {

    interface Handler {
        Object handle(Store store, Request request) throws Exception;
    }

    /** A non-JSON answer: an HTTP status, a content type and the body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final StubServer.Holder holder;

    Router(StubServer.Holder holder) {
        this.holder = holder;
        LoginApi.register(this);
        DoctorApi.register(this);
        SickerApi.register(this);
        HxApi.register(this);
        MediaApi.register(this);
        ExamApi.register(this);
        PayApi.register(this);
        CommonApi.register(this);
        DynamicApi.register(this);
        DrugApi.register(this);
        FileApi.register(this);
    }

    void add(String path, Handler handler) {
        routes.put(path, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
            Store store = holder.store;
            Object answer;
            synchronized (store) {
                Handler handler = routes.get(request.path);
                answer = handler != null ? handler.handle(store, request) : FileApi.stored(store, request.path);
            }
            reply = answer instanceof Reply ? (Reply) answer
                    : new Reply(200, "application/json;charset=UTF-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }
}
