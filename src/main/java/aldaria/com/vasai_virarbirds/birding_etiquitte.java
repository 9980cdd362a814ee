package aldaria.com.vasai_virarbirds;

/** Information screen: good practice when watching birds. */
public class birding_etiquitte extends InfoScreen {
    public birding_etiquitte() {
        super(R.string.etiquette_title, R.string.etiquette_text);
    }
}
