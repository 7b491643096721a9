/*
 * Presenter that keeps the ChatApi handed in by its caller and builds its own ChatStore as a new
 * ChatStoreImpl when it is constructed.
 */
package app.chat;

import app.api.ChatApi;
import app.model.ChatStore;
import app.model.ChatStoreImpl;
import co.lorsalin.hookup.base.BasePresenter;

public class ChatPresenter extends BasePresenter implements ChatView{

    private ChatApi api;
    private ChatStore store;

    public ChatPresenter(ChatApi api){
        this.api = api;
        store = new ChatStoreImpl();
    }


}
