/*
 * Plain holder for one category's id and name, both as strings; nothing here parses, checks or
 * defaults them, so unset fields read as null.
 */
package aldaria.com.vasai_virarbirds.Pojos;

/**
 * One category from the service's "catlist" answer.
 */
public class CatListPojo {

    private String id;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
