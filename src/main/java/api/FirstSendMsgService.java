/*
 * Declares sending a first message, returning a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

import io.reactivex.Flowable;

public interface FirstSendMsgService {
    Flowable sendFirstMessage(FirstSendMsgRequest request);
}
