package xfkj.elvalia.model;

import java.util.List;

/** A category of the habit catalogue with its habits. */
public class UserHabbitConfigModel {
    private String category;
    private List<UserHabbitModel> habbits;

    public List<UserHabbitModel> getHabbits() {
        return habbits;
    }

    @Override
    public String toString() {
        return "UserHabbitConfigModel{category='" + category + "', habbits=" + habbits + '}';
    }
}
