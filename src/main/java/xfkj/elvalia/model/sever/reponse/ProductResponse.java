/*
 * A server answer that is also a greenDAO table, so the product name and picture given for one
 * watch software version can be stored locally as a row and read back later.
 */
package xfkj.elvalia.model.sever.reponse;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** Default product info (name and picture) the server gives for the watch's software version. */
@Entity
public class ProductResponse {
    /**
     * Null on a freshly parsed answer; autoincrement lets greenDAO assign the id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String model;
    private String name;
    private String imageUrl;
    /**
     * The watch software version this row describes, the value the name and picture were given
     * for.
     */
    private String softVersion;

    /**
     * Takes every column in field order, which is the form greenDAO uses when it reads a row back.
     */
    public ProductResponse(Long id, String model, String name, String imageUrl, String softVersion) {
        this.id = id;
        this.model = model;
        this.name = name;
        this.imageUrl = imageUrl;
        this.softVersion = softVersion;
    }

    /**
     * The no-argument form greenDAO requires next to the full constructor.
     */
    public ProductResponse() {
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

    public String getSoftVersion() {
        return softVersion;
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

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    @Override
    public String toString() {
        // Leaves out the id, so a stored row and an unsaved answer with the same content print
        // alike.
        return "ProductResponse{model='" + model + "', name='" + name + "', imageUrl='" + imageUrl
                + "', softVersion='" + softVersion + "'}";
    }
}
