package xfkj.elvalia.model;

/** The answer to signing a habit off: the day signed (yyyy-MM-dd) and how many days it now has. */
public class UserHabbitSignModel {
    private long habbitId;
    private String date;
    private int signDays;

    @Override
    public String toString() {
        return "UserHabbitSignModel{habbitId=" + habbitId + ", date='" + date + "', signDays=" + signDays + '}';
    }
}
