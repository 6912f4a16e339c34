package xfkj.elvalia.model.sever.reponse;

/** Answer to an email registration: the address the verify mail went to. */
public class RegisterOfEmail {
    private String email;

    @Override
    public String toString() {
        return "RegisterOfEmail{email='" + email + "'}";
    }
}
