package xfkj.elvalia.websocket.model;

/** A voice message sent to a friend: content is the base64 AMR clip, to the friend's user id. */
public class ChatSendMsgBody {
    private final String content;
    private final long to;
    private final int type;
    private final int duration;

    public ChatSendMsgBody(String content, long to, int type, byte duration) {
        this.content = content;
        this.to = to;
        this.type = type;
        this.duration = duration;
    }
}
