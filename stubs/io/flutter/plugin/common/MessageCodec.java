// Stand-in for Flutter's message codec type; values pass as Java objects, so it does no work.
package io.flutter.plugin.common;

/**
 * Flutter's MessageCodec declares encodeMessage and decodeMessage; this stub declares no methods.
 */
public interface MessageCodec<T> {
}
