/*
 * Result of ResponseParser for a single-object reply: the decoded data, or a code and message.
 */
package co.lorsalin.hookup.network.response;

public interface ResponseParserCallBack<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
