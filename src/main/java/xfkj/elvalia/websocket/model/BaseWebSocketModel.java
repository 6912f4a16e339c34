package xfkj.elvalia.websocket.model;

/** A frame pushed by the chat socket: its topic and a body of the topic's form. */
public class BaseWebSocketModel {
    private String topic;
    private Object body;

    public String getTopic() {
        return topic;
    }

    public Object getBody() {
        return body;
    }
}
