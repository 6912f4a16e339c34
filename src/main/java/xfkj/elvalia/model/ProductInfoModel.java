/*
 * Holds the bound watch's own name and picture address as a greenDAO row keyed by an
 * auto-increment id. It has plain getters and setters with no checks, so any field may be null.
 */
package xfkj.elvalia.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Product info specific to the bound watch (name and picture); when present it takes the place of
 * the server's default product info.
 */
@Entity
public class ProductInfoModel {
    /**
     * Null until insert, when greenDAO assigns the next id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String model;
    private String name;
    private String imageUrl;

    public ProductInfoModel(Long id, String model, String name, String imageUrl) {
        this.id = id;
        this.model = model;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public ProductInfoModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Each field is concatenated as it stands, so a null field prints as 'null' inside the
        // quotes.
        return "ProductInfoModel{model='" + model + "', name='" + name + "', imageUrl='" + imageUrl + "'}";
    }
}
