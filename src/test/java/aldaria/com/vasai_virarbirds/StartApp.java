package aldaria.com.vasai_virarbirds;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The start example (README: mvn -B test -Dtest=StartApp). It does the host's part: starts the
 * stub service, launches HomeScreen as a phone's launcher would, sends the connectivity broadcast,
 * lets the Home tab load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        setOnline(true);
        final FancyButton count = home.findViewById(R.id.bird_count);
        final ListView categories = home.findViewById(R.id.listCate);
        waitFor(() -> count.getText().toString().endsWith("Birds")
                && categories.getAdapter() != null && categories.getAdapter().getCount() > 0);

        ViewPager pager = home.findViewById(R.id.viewpager);
        System.out.println("== HomeScreen ==");
        System.out.println(count.getText());
        System.out.println(((TextView) home.findViewById(R.id.birdTracer)).getText());
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(" ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println(tabs);
        System.out.println("Categories:");
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            System.out.println("  " + ((TextView) row.findViewById(R.id.catName)).getText());
        }
    }
}
