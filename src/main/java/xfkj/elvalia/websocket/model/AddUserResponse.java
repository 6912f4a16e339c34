package xfkj.elvalia.websocket.model;

/**
 * A friend request to the user, kept in the local database (table ADD_USER_RESPONSE). The id is the
 * server's id of the request; status is 0 pending, 1 agreed, 2 rejected.
 */
public class AddUserResponse {
    private Long id;
    private long userId;
    private String nickname;
    private Integer status = 0;

    public AddUserResponse() {
    }

    public AddUserResponse(Long id, long userId, String nickname, Integer status) {
        this.id = id;
        this.userId = userId;
        this.nickname = nickname;
        this.status = status == null ? 0 : status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AddUserResponse{id=" + id + ", userId=" + userId + ", nickname=" + nickname + ", status=" + status + "}";
    }
}
