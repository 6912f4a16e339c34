package xfkj.elvalia.event;

import xfkj.elvalia.model.sever.reponse.ProductResponse;

/** Product info is available, from the cache or fresh from the server; source says who posted it. */
public class ProductResponseEvent {
    private final ProductResponse data;
    private final boolean fromCache;
    private final String source;

    public ProductResponseEvent(ProductResponse data, boolean fromCache, String source) {
        this.data = data;
        this.fromCache = fromCache;
        this.source = source;
    }

    public ProductResponse getData() {
        return data;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "ProductResponseEvent{data=" + data + ", fromCache=" + fromCache + ", source='" + source + "'}";
    }
}
