package aldaria.com.vasai_virarbirds;

/** Information screen: the landscape of the Vasai-Virar region. */
public class Topography extends InfoScreen {
    public Topography() {
        super(R.string.topography_title, R.string.topography_text);
    }
}
