package xfkj.elvalia.model;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * A picture of a feedback, by its address, for the picture preview.
 */
public class ReplyImageInfo implements IThumbViewInfo {
    private final String url;

    public ReplyImageInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
