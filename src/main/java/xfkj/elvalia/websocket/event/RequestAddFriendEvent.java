package xfkj.elvalia.websocket.event;

import xfkj.elvalia.websocket.model.WebSocketUserBody;

/** EventBus event from the chat socket: Someone asked to become the user's friend. */
public class RequestAddFriendEvent {
    private final WebSocketUserBody data;

    public RequestAddFriendEvent(WebSocketUserBody data) {
        this.data = data;
    }
}
