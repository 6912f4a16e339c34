package xfkj.elvalia.websocket.model;

/** A voice message pushed by the chat socket: sender, base64 AMR clip and its length in seconds. */
public class ChatRecvMsgBody {
    private long from;
    private String content;
    private int duration;

    public long getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ChatRecvMsgBody{from=" + from + ", duration=" + duration + "}";
    }
}
