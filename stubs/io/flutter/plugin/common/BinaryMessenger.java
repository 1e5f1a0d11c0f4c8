// Stand-in for the Flutter embedding: the engine's message hub, here a table of the handler installed on each channel.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);
}
