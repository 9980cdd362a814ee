/*
 * Hands InfoScreen its references title and text string resources.
 */
package aldaria.com.vasai_virarbirds;

/** Information screen: useful references. */
public class References extends InfoScreen {
    public References() {
        super(R.string.references_title, R.string.references_text);
    }
}
