/*
 * Plain data holder in which every field is a String, including coordinates, date, time and
 * species count, so callers convert them and nothing here checks format or range. Unset fields
 * read as null.
 */
package aldaria.com.vasai_virarbirds.Pojos;

/**
 * A checklist location: one row of assets/locations.xls, or one checklist header from the
 * database.
 */
public class LocationPojo {

    private String location_code;
    private String country;
    private String state;
    private String city;
    /**
     * Latitude and longitude are kept as text, so a caller needing numbers must parse them and
     * handle blank or malformed values.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String date;
    private String time;
    /**
     * The count is text, not an int, so sorting it as text puts "12" before "9" unless it is
     * parsed first.
     */
    private String species_count;
    /**
     * Identifier kept as a string, with no uniqueness check here.
     */
    private String uniqueid;

    public String getLocation_code() {
        return location_code;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpecies_count() {
        return species_count;
    }

    public void setSpecies_count(String species_count) {
        this.species_count = species_count;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
