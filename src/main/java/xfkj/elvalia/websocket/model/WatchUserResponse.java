package xfkj.elvalia.websocket.model;

/** A friend of the user, as the server lists them. */
public class WatchUserResponse {
    private long friendUserId;
    private String friendNickname;

    public long getFriendUserId() {
        return friendUserId;
    }

    public String getFriendNickname() {
        return friendNickname == null ? "" : friendNickname;
    }
}
