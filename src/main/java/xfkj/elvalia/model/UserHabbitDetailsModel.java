package xfkj.elvalia.model;

import java.util.List;

/** One habit of the user's list with the days (yyyy-MM-dd) it was signed off, oldest first. */
public class UserHabbitDetailsModel {
    private long habbitId;
    private String name;
    private List<String> signDates;

    @Override
    public String toString() {
        return "UserHabbitDetailsModel{habbitId=" + habbitId + ", name='" + name + "', signDates=" + signDates + '}';
    }
}
