// Stand-in for the Flutter embedding (EventChannel): installs a stream handler on the messenger; listen/cancel play the Dart side.
package io.flutter.plugin.common;

/**
 * Unlike Flutter, where the Dart side starts and stops the stream, this stub stores the handler
 * itself, and listen and cancel call it directly.
 */
public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void listen(Object arguments, EventSink events) {
        Object handler = messenger.getMessageHandler(name);
        if (handler instanceof StreamHandler) {
            ((StreamHandler) handler).onListen(arguments, events);
        }
    }

    public void cancel(Object arguments) {
        Object handler = messenger.getMessageHandler(name);
        if (handler instanceof StreamHandler) {
            ((StreamHandler) handler).onCancel(arguments);
        }
    }
}
