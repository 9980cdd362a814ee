/*
 * Hands InfoScreen its credits title and text string resources.
 */
package aldaria.com.vasai_virarbirds;

/** Information screen: credits. */
public class Credits extends InfoScreen {
    public Credits() {
        super(R.string.credits_title, R.string.credits_text);
    }
}
