/*
 * Result of ResponseParser.parseV3 for callers that read the whole failed reply (code, message,
 * pop-ups) instead of a code and message.
 */
package co.lorsalin.hookup.network.response;

public interface ResponseParserCallBackCommon<T> {
    void onSuccess(T result);

    void onFailure(HttpResponse httpResponse);
}
