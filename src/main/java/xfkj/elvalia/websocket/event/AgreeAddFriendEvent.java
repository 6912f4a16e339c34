package xfkj.elvalia.websocket.event;

import xfkj.elvalia.websocket.model.WebSocketUserBody;

/** EventBus event from the chat socket: A friend agreed to the user's request. */
public class AgreeAddFriendEvent {
    private final WebSocketUserBody data;

    public AgreeAddFriendEvent(WebSocketUserBody data) {
        this.data = data;
    }
}
