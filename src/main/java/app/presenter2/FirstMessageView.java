/*
 * Presenter contract for sending a first message with a FirstSendMsgRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

public interface FirstMessageView extends Presenter {
    void sendFirstMessage(FirstSendMsgRequest firstSendMsgRequest);
}
