package xfkj.elvalia.model.sever.body;

/**
 * Log-in with an account of a sign-in service: uid is the account's id at the service (for
 * WeChat the authorization code, which the server trades for the account), socialSource names
 * the service (see LoginHelper).
 */
public class SocialLoginBody {
    private String uid;
    private String socialSource;
    private String nickname;
    private int sex;
    private int type;
    private String avatar;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSocialSource(String socialSource) {
        this.socialSource = socialSource;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
