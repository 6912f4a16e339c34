package xfkj.elvalia.websocket.model;

/** The user a friend request or an agreement pushed by the chat socket is from. */
public class WebSocketUserBody {
    private long userId;
    private String nickname;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "WebSocketUserBody{userId=" + userId + ", nickname=" + nickname + "}";
    }
}
