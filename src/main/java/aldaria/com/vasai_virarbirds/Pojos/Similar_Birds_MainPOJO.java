/*
 * Gson fills similar_birds by field name; with no setter, it stays null when the answer lacks that
 * key.
 */
package aldaria.com.vasai_virarbirds.Pojos;

import java.util.List;

/**
 * The service's similarbirds answer: {"similar_birds":[{"id","species_name"}]}.
 */
public class Similar_Birds_MainPOJO {

    private List<SearchPojo> similar_birds;

    public List<SearchPojo> getSimilar_birds() {
        return similar_birds;
    }
}
