/*
 * Plain data holder with no logic: every value is a String except the boolean status, and nothing
 * here validates or converts them. Gson reads and writes the fields directly, so checklist and
 * unique_id are stored and restored even though they have setters only.
 */
package aldaria.com.vasai_virarbirds.Pojos;

/**
 * One species row, used both for checklist species (from the database) and for the life list.
 * Gson stores life lists of it as JSON in prefs, so the field names are the stored format.
 */
public class Checklist_Species_POJO {

    /**
     * Renaming a field makes Gson skip the old key in lists already stored, leaving that field
     * null after loading, or false for status.
     */
    private String checklist;
    private String serial;
    private String family;
    private String english_name;
    private String scientific_name;
    private String unique_id;
    /**
     * Kept as text; callers parse it if they need a number.
     */
    private String count;
    private String comments;
    /**
     * Reads false when never set or when stored JSON lacks the key.
     */
    private boolean status;
    private String location;
    private String date;
    private String description;
    /**
     * Holds a path string only; nothing here checks that the file exists.
     */
    private String imagePath;

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getScientific_name() {
        return scientific_name;
    }

    public void setScientific_name(String scientific_name) {
        this.scientific_name = scientific_name;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
