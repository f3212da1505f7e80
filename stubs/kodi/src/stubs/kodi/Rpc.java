/*
 * Stand-in for the Kodi host, for tests and runs; not the app's code.
 * Rpc: JSON-RPC errors as Kodi answers them, the readers of a request's params, and the notification sink.
 */
package stubs.kodi;

import java.util.Map;

final class Rpc {
    private Rpc() {
    }

    /** A JSON-RPC error: the reply's error {code, message}. */
    static final class Error extends RuntimeException {
        final int code;

        Error(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Sends a notification (a JSON-RPC call without id) to the websocket clients. */
    interface Notifier {
        void send(String method, Map<String, Object> data);
    }

    static Error invalidParams() {
        return new Error(-32602, "Invalid params.");
    }

    static Error failed() {
        return new Error(-32100, "Failed to execute method.");
    }

    static Error notFound() {
        return new Error(-32601, "Method not found.");
    }

    static boolean has(Map<String, Object> p, String name) {
        return p.get(name) != null;
    }

    static int integer(Map<String, Object> p, String name) {
        Object o = p.get(name);
        if (!(o instanceof Number)) throw invalidParams();
        return ((Number) o).intValue();
    }

    static int integer(Map<String, Object> p, String name, int fallback) {
        return p.get(name) == null ? fallback : integer(p, name);
    }

    static String string(Map<String, Object> p, String name) {
        Object o = p.get(name);
        if (!(o instanceof String)) throw invalidParams();
        return (String) o;
    }

    /** A boolean param that may also be "toggle": the new value from the current one. */
    static boolean toggle(Map<String, Object> p, String name, boolean current) {
        Object o = p.get(name);
        if (o == null || "toggle".equals(o)) return !current;
        if (!(o instanceof Boolean)) throw invalidParams();
        return (Boolean) o;
    }
}
