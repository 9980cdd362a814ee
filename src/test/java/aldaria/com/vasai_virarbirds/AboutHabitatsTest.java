/*
 * Drives HomeScreen's About us and Habitats buttons under Robolectric, building each next screen
 * from the intent the click started. The About us check runs the main looper until the text shows
 * the total the test service returns. The habitats check clicks eight buttons in turn and compares
 * each started view intent with a fixed geo URI.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aldaria.com.vasai_virarbirds.newUI.About_Us;
import aldaria.com.vasai_virarbirds.newUI.Habitats;

/** About us with the service's total, and the eight habitat maps. */
@RunWith(RobolectricTestRunner.class)
public class AboutHabitatsTest extends AppHarness {

    @Test
    public void aboutUsShowsTheServiceTotal() {
        HomeScreen home = HomeScreenTest.launch();
        home.findViewById(R.id.aboutus).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        About_Us about = Robolectric.buildActivity(About_Us.class, started).setup().get();
        final TextView text = about.findViewById(R.id.textAboutus);
        // Spaces on both sides match 11 as a whole number, so a text with 110 or 211 would not
        // pass.
        waitFor(() -> text.getText().toString().contains(" 11 "));
    }

    @Test
    public void eachHabitatButtonOpensItsMap() {
        HomeScreen home = HomeScreenTest.launch();
        home.findViewById(R.id.habitats).performClick();
        Habitats habitats = Robolectric.buildActivity(Habitats.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int[] buttons = {R.id.map1, R.id.map2, R.id.map3, R.id.map4, R.id.map5, R.id.map6, R.id.map7, R.id.map8};
        String[] maps = {"geo:19.331995,72.810591", "geo:19.363038,72.823484", "geo:19.339838,72.791567",
                "geo:19.379921,72.788050", "geo:19.382468,72.771777", "geo:19.398207,72.778426",
                "geo:19.384538,72.815768", "geo:19.460367,72.746272"};
        for (int i = 0; i < buttons.length; i++) {
            habitats.findViewById(buttons[i]).performClick();
            // Each getNextStartedActivity call takes the intent off the queue, so the next pass
            // sees its own button's intent.
            Intent map = shadowOf(habitats).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, map.getAction());
            assertEquals(maps[i], map.getDataString());
        }
    }
}
