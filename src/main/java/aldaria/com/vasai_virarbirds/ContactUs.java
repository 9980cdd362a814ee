package aldaria.com.vasai_virarbirds;

/** Information screen: how to reach the app's makers. */
public class ContactUs extends InfoScreen {
    public ContactUs() {
        super(R.string.contact_us_title, R.string.contact_us_text);
    }
}
