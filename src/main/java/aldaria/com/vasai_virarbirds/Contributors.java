package aldaria.com.vasai_virarbirds;

/** Information screen: thanks to the project's contributors. */
public class Contributors extends InfoScreen {
    public Contributors() {
        super(R.string.contributors_title, R.string.contributors_text);
    }
}
