/*
 * Interface that extends Presenter and declares no methods of its own.
 */
package app.chat;

import co.lorsalin.hookup.base.Presenter;

public interface ChatView extends Presenter {

}
