package app.permission;

/**
 * One row of the data access explanation: what is used, and why.
 */
public class AccessInfo {
    private final String title;
    private final String content;

    public AccessInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
