package xfkj.elvalia.model.sever.reponse;

/** One user's place in today's steps ranking. */
public class QueryStepsRankResponse {
    private long userId;
    private String nickname;
    private String avator;
    private int step;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /** The avatar's address, "" when the user has none. */
    public String getAvator() {
        return avator;
    }

    public int getStep() {
        return step;
    }
}
