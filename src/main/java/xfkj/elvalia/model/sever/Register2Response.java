package xfkj.elvalia.model.sever;

/** Answer to an email registration: the new account's id and the address the verify mail went to. */
public class Register2Response {
    private long id;
    private String email;

    @Override
    public String toString() {
        return "Register2Response{id=" + id + ", email='" + email + "'}";
    }
}
