package xfkj.elvalia.model;

/** A habit: as the catalogue lists it, or on the user's list with the days it was signed off. */
public class UserHabbitModel {
    private long habbitId;
    private String name;
    private int signDays;

    public long getHabbitId() {
        return habbitId;
    }

    @Override
    public String toString() {
        return "UserHabbitModel{habbitId=" + habbitId + ", name='" + name + "', signDays=" + signDays + '}';
    }
}
