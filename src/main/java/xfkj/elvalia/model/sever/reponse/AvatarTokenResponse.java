package xfkj.elvalia.model.sever.reponse;

/**
 * An upload token for the cloud file store.
 */
public class AvatarTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
