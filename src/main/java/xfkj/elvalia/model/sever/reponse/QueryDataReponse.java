/*
 * The logged-in user kept as a greenDAO row, holding the token that requests carry next to the
 * profile fields, so both are read from and written to the same place.
 */
package xfkj.elvalia.model.sever.reponse;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** The logged-in user as the server describes it, with the token requests carry; one row at most. */
@Entity
public class QueryDataReponse {
    /**
     * The key of the row; unlike the other entities here it has no autoincrement.
     */
    @Id
    private Long id;
    private String email;
    private String nickname;
    private String avatar;
    /**
     * The credential attached to requests; because it is a column, it is stored and read back
     * together with the profile.
     */
    private String token;

    /**
     * Takes every column in field order, which is the form greenDAO's generated code uses to
     * rebuild the stored user.
     */
    public QueryDataReponse(Long id, String email, String nickname, String avatar, String token) {
        this.id = id;
        this.email = email;
        this.nickname = nickname;
        this.avatar = avatar;
        this.token = token;
    }

    public QueryDataReponse() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Leaves out the avatar and the token, so the token never appears in this text or in any
        // log line built from it.
        return "QueryDataReponse{id=" + id + ", email='" + email + "', nickname='" + nickname + "'}";
    }
}
