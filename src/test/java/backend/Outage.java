package backend;

import java.util.HashMap;
import java.util.Map;

/** Makes backend calls fail for a test, as a lost request would: one call answers 404, or plain http does. */
public final class Outage {
    private static final Map<String, BackendServer.Api> down = new HashMap<>();

    /** api as routed, e.g. "customer/register_for_gcm". */
    public static void of(String api) {
        down.put(api, BackendServer.ROUTES.remove(api));
    }

    /** Plain http keeps serving images, but no API call. */
    public static void plainHttpApi() {
        BackendServer.http.removeContext("/");
        BackendServer.http.createContext("/", x -> {
            if (x.getRequestURI().getPath().startsWith("/api/")) {
                x.sendResponseHeaders(404, -1);
                x.close();
            } else BackendServer.handle(x);
        });
    }

    public static void end() {
        BackendServer.ROUTES.putAll(down);
        down.clear();
        BackendServer.http.removeContext("/");
        BackendServer.http.createContext("/", BackendServer::handle);
    }
}
