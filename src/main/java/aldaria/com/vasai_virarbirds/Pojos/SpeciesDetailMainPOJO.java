package aldaria.com.vasai_virarbirds.Pojos;

/**
 * One species' details as the service's speciesdetails answer gives them; the field names are the
 * answer's keys, so Gson fills them by name. Only the fields SpeciesDetails shows have getters.
 */
public class SpeciesDetailMainPOJO {

    private String species_id;
    private String species_name;
    private String scientific_name;
    private String size_in_cm;
    private String gender;
    private String visting_nature;
    private String living_nature;
    private String habitat;
    private String nest;
    private String food;
    private String id_mark;
    private String iucn_status;
    private String img_file_name;
    private String call_file_name;
    private String wiki_link;
    private String marathi_name;

    public String getSpecies_name() {
        return species_name;
    }

    public String getScientific_name() {
        return scientific_name;
    }

    public String getSize_in_cm() {
        return size_in_cm;
    }

    public String getGender() {
        return gender;
    }

    public String getVisting_nature() {
        return visting_nature;
    }

    public String getLiving_nature() {
        return living_nature;
    }

    public String getHabitat() {
        return habitat;
    }

    public String getNest() {
        return nest;
    }

    public String getFood() {
        return food;
    }

    public String getId_mark() {
        return id_mark;
    }

    public String getIucn_status() {
        return iucn_status;
    }

    public String getMarathi_name() {
        return marathi_name;
    }
}
