/*
 * Result of ResponseParser for a list reply: the decoded list with its page info, or a code and
 * message.
 */
package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PageBean;

public interface ResponseParserCallBackForList<T> {
    void onSuccess(T result, PageBean pageBean);

    void onFailure(int code, String msg);
}
