// Stands in for the app's own server (every URL of config/ServerUrls and those the app builds on
// Server_url), which is not part of this tree. It listens on 127.0.0.1 only, on the port of the
// app's Server_url setting (src/main/assets/config.properties), and keeps its data in memory for
// the life of the process, loaded from stubs/server/seed.json.
//
// Tests and the start command call start() (idempotent) and reset() (reloads the seed). There is
// no SMS gateway: the code sent to a phone is read back with lastCode(phone).
//
// Robolectric loads this class once per sandbox; the running server is kept in the system
// properties (under JDK types only), so every copy of this class finds it. The server calls the
// chat cloud's stand-in (EMRestApi) of the sandbox that started it, so start() and reset() from
// another copy stop it and start it again from their own.
package com.rentato.doctor.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.Function;

public final class StubServer {
    private static final String KEY = StubServer.class.getName();
    private static final String CONFIG = "src/main/assets/config.properties";

    private StubServer() {
    }

    /** The running server and its data; its apply() takes the commands of other class copies. */
    static final class Holder implements Function<String[], String> {
        final Path root;
        final String baseUrl;
        volatile Store store;
        HttpServer server;

        Holder(Path root, String baseUrl) {
            this.root = root;
            this.baseUrl = baseUrl;
        }

        Store load() {
            try {
                return new Store(new String(Files.readAllBytes(root.resolve("stubs/server/seed.json")), "UTF-8"),
                        baseUrl);
            } catch (Exception e) {
                throw new IllegalStateException("stub server: cannot load stubs/server/seed.json", e);
            }
        }

        @Override
        public String apply(String[] command) {
            switch (command[0]) {
                case "reset":
                    store = load();
                    return null;
                case "stop":
                    server.stop(0);
                    System.getProperties().remove(KEY);
                    return null;
                case "lastCode":
                    synchronized (store) {
                        return store.lastCodes.get(command[1]);
                    }
                default:
                    return null;
            }
        }
    }

    /** Starts the server unless this copy of the class already runs it. */
    public static void start() {
        synchronized (System.getProperties()) {
            Function<String[], String> running = control();
            if (running instanceof Holder) {
                return;
            }
            if (running != null) {
                running.apply(new String[]{"stop"});
            }
            try {
                Path root = projectRoot();
                Properties config = new Properties();
                try (InputStream in = Files.newInputStream(root.resolve(CONFIG))) {
                    config.load(in);
                }
                String serverUrl = config.getProperty("Server_url", "").trim().replaceAll("/+$", "");
                URL url = new URL(serverUrl);
                int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
                Holder holder = new Holder(root, serverUrl);
                holder.store = holder.load();
                holder.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                holder.server.createContext("/", new Router(holder));
                holder.server.start();
                System.getProperties().put(KEY, holder);
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    /** Stops the server if it runs. */
    public static void stop() {
        synchronized (System.getProperties()) {
            Function<String[], String> control = control();
            if (control != null) {
                control.apply(new String[]{"stop"});
            }
        }
    }

    /** Throws away every change and reloads the seed data (starting the server if needed). */
    public static void reset() {
        start();
        control().apply(new String[]{"reset"});
    }

    /** The last SMS code the server generated for this phone number, or null. */
    public static String lastCode(String phone) {
        Function<String[], String> control = control();
        return control == null ? null : control.apply(new String[]{"lastCode", phone});
    }

    @SuppressWarnings("unchecked")
    private static Function<String[], String> control() {
        return (Function<String[], String>) System.getProperties().get(KEY);
    }

    /** The nearest directory, from the working directory up, that holds the app's config. */
    private static Path projectRoot() throws IOException {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(CONFIG))) {
                return dir;
            }
        }
        throw new IOException(CONFIG + " not found from " + System.getProperty("user.dir"));
    }
}
