package xfkj.elvalia.model.sever.reponse;

/** Where the manual of the connected watch can be read. */
public class Instructions {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Instructions{url='" + url + "'}";
    }
}
