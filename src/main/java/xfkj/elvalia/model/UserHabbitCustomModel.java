package xfkj.elvalia.model;

/** A habit added to the user's list; custom when the user named it rather than taking it from the catalogue. */
public class UserHabbitCustomModel {
    private long habbitId;
    private String name;
    private boolean custom;

    @Override
    public String toString() {
        return "UserHabbitCustomModel{habbitId=" + habbitId + ", name='" + name + "', custom=" + custom + '}';
    }
}
