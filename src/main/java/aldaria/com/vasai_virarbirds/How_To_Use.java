package aldaria.com.vasai_virarbirds;

/** Information screen: a guide to the app's screens. */
public class How_To_Use extends InfoScreen {
    public How_To_Use() {
        super(R.string.how_to_use_title, R.string.how_to_use_text);
    }
}
