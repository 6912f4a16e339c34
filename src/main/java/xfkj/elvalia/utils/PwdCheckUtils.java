package xfkj.elvalia.utils;

/**
 * Password strength rules used by the registration checks.
 */
public class PwdCheckUtils {

    /**
     * True when the password holds at least one digit, one lower-case and one upper-case letter.
     */
    public static boolean isContainAll(String pwd) {
        return pwd != null && pwd.matches(".*\\d.*") && pwd.matches(".*[a-z].*") && pwd.matches(".*[A-Z].*");
    }
}
