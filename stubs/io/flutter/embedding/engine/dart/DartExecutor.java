// Stand-in for Flutter's Dart executor. It lets a caller play the Dart side: call a channel's
// method and read the reply, and see each call the platform makes to Dart. Values pass as Java
// objects; no message codec is involved.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter's DartExecutor runs a Dart entrypoint and moves ByteBuffer messages through send and
 * setMessageHandler. This stub instead keeps one MethodCallHandler per channel and records
 * outgoing calls.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    /** Calls the platform made to Dart, in order: channel name and the call. */
    public final List<Map.Entry<String, MethodCall>> callsToDart = new ArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        callsToDart.add(Map.entry(channel, call));
    }

    public List<String> channels() {
        return new ArrayList<>(handlers.keySet());
    }

    /**
     * Dart's side of a method call: a reply with no handler on the channel is "not implemented";
     * a handler that throws is answered with an error, as Flutter's engine does.
     */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // Flutter also sends the exception's stack trace as details; here the details are
                // null.
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /** What Dart receives for one call: a value, an error, or not implemented; none until answered. */
    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            if (!answered) return "(no reply yet)";
            if (notImplemented) return "not implemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
            return "success " + value;
        }
    }
}
