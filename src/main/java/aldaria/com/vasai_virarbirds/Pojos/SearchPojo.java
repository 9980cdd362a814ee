package aldaria.com.vasai_virarbirds.Pojos;

/**
 * One species (id and name) from a search or listing answer of the service.
 */
public class SearchPojo {

    private String id;
    private String species_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecies_name() {
        return species_name;
    }

    public void setSpecies_name(String species_name) {
        this.species_name = species_name;
    }
}
