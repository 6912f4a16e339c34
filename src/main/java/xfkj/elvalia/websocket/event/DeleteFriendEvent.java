package xfkj.elvalia.websocket.event;

import xfkj.elvalia.websocket.model.BaseWebSocketModel;

/** EventBus event from the chat socket: A friend removed the user. */
public class DeleteFriendEvent {
    private final BaseWebSocketModel data;

    public DeleteFriendEvent(BaseWebSocketModel data) {
        this.data = data;
    }
}
