/*
 * Tests for the Home tab inside HomeScreen: categories from the service and their cached copy
 * offline, a category opening SpeciesListing, and search results opening SpeciesDetails, whose
 * data are also cached. Activities come from HomeScreenTest.launch, and each test first calls
 * loadedCategories, which goes online and waits for the four categories. Rows are read by building
 * each adapter view rather than from the ListView's children, so checks don't depend on layout or
 * on which rows fit on screen. Two checks force a layout pass while a network answer is pending,
 * covering a list resized while its data change.
 */
package aldaria.com.vasai_virarbirds;

import static aldaria.com.vasai_virarbirds.HomeScreenTest.assertOfflineSnackbar;
import static aldaria.com.vasai_virarbirds.HomeScreenTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aldaria.com.vasai_virarbirds.Fragments.Home;

/** The Home tab's categories and search, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppHarness {

    /**
     * Expected order of the kingfishers: category 3's listing and the "KING" search both give this
     * list, and a kingfisher's details list the other two as similar.
     */
    private static final List<String> KINGFISHERS =
            Arrays.asList("Common Kingfisher", "White-throated Kingfisher", "Pied Kingfisher");

    /** The text of each row's TextView textId, as the list shows it. */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // A null adapter yields an empty list instead of an exception; passing a null convertView
        // makes the adapter build a fresh row each time.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A layout pass that resizes the list without measuring it again, as the keyboard closing can. */
    private static void layOut(ListView list) {
        // Moving only the bottom edge by one pixel makes layout see a size change with no measure
        // pass first.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
    }

    private static ListView loadedCategories(HomeScreen home) {
        setOnline(true);
        final ListView categories = home.findViewById(R.id.listCate);
        // Four is the number of categories the service gives in these tests: Raptors, Waterbirds,
        // Kingfishers, Garden birds.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        return categories;
    }

    @Test
    public void categoriesComeFromServiceAndAreKeptForOffline() {
        HomeScreen home = launch();
        List<String> names = Arrays.asList("Raptors", "Waterbirds", "Kingfishers", "Garden birds");
        final ListView categories = loadedCategories(home);
        assertEquals(names, rows(categories, R.id.catName));
        // The network comes back while they are shown: a layout pass before the answer is safe.
        final ListAdapter shown = categories.getAdapter();
        // The Home tab is the first child fragment of the fragment in sample_content_fragment;
        // NetworkOpen is called on it directly to send a fresh request.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment);
        ((Home) tabs.getChildFragmentManager().getFragments().get(0)).NetworkOpen();
        layOut(categories);
        // A new adapter object marks that the answer has arrived; its rows must match the first
        // load.
        waitFor(() -> categories.getAdapter() != shown);
        assertEquals(names, rows(categories, R.id.catName));
        // The categories answer is stored under "home" in MyPrefs; finding the quoted name shows
        // the JSON text itself is kept.
        String kept = home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("home", null);
        assertTrue(kept, kept.contains("\"Garden birds\""));

        // A second launch that then goes offline must show the snackbar and still fill the list
        // from the stored copy.
        final HomeScreen offline = launch();
        assertOfflineSnackbar(() -> setOnline(false));
        assertEquals(names, rows(offline.findViewById(R.id.listCate), R.id.catName));
    }

    @Test
    public void categoryRowOpensItsSpeciesListing() {
        HomeScreen home = launch();
        ListView categories = loadedCategories(home);
        // Position 2 is Kingfishers, so its intent must carry catid "3" and catName "Kingfishers".
        categories.getAdapter().getView(2, null, categories).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SpeciesListing.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("catid"));
        assertEquals("Kingfishers", started.getStringExtra("catName"));

        // SpeciesListing is built from the started intent itself, so it reads the same extras.
        SpeciesListing listing = Robolectric.buildActivity(SpeciesListing.class, started).setup().get();
        final ListView species = listing.findViewById(R.id.listSpecies);
        waitFor(() -> species.getAdapter() != null);
        assertEquals(KINGFISHERS, rows(species, R.id.speciesName));
    }

    @Test
    public void searchResultOpensDetailsThatAreKeptForOffline() {
        HomeScreen home = launch();
        loadedCategories(home);
        ((EditText) home.findViewById(R.id.search)).setText("KING");
        home.findViewById(R.id.submit).performClick();
        final View holder = home.findViewById(R.id.holder);
        // holder turns visible once search results have arrived.
        waitFor(() -> holder.getVisibility() == View.VISIBLE);
        ListView results = home.findViewById(R.id.listSearch);
        assertEquals(KINGFISHERS, rows(results, R.id.text1));

        // Row 0 is Common Kingfisher, which opens details with Species_id "5" and the name in
        // catName.
        results.getAdapter().getView(0, null, results).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SpeciesDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("Species_id"));
        assertEquals("Common Kingfisher", started.getStringExtra("catName"));
        final SpeciesDetails online = Robolectric.buildActivity(SpeciesDetails.class, started).setup().get();
        // Similar species and description may arrive separately, so the wait needs both.
        waitFor(() -> ((ListView) online.findViewById(R.id.listSimilar)).getAdapter() != null
                && ((ExpandableTextView) online.findViewById(R.id.details)).getOriginalText() != null);
        assertShowsCommonKingfisher(online);

        // A second search while the first results are shown: a layout pass before the answer is safe.
        ((EditText) home.findViewById(R.id.search)).setText("kite");
        home.findViewById(R.id.submit).performClick();
        // The layout pass comes before the "kite" answer, which must then replace the three
        // kingfishers with two kites.
        layOut(results);
        waitFor(() -> results.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Black Kite", "Brahminy Kite"), rows(results, R.id.text1));

        // Offline, details rebuilt from the same intent must still show the kingfisher from
        // storage, while species "8", never opened, has nothing stored and shows the snackbar.
        setOnline(false);
        assertShowsCommonKingfisher(Robolectric.buildActivity(SpeciesDetails.class, started).setup().get());
        final Intent unseen = new Intent(home, SpeciesDetails.class).putExtra("Species_id", "8").putExtra("catName", "House Crow");
        assertOfflineSnackbar(() -> Robolectric.buildActivity(SpeciesDetails.class, unseen).setup());
    }

    private static void assertShowsCommonKingfisher(Activity details) {
        // speciesName must hold both the common and the scientific name; subList(1, 3) takes
        // indices 1 and 2, the two other kingfishers.
        String names = ((TextView) details.findViewById(R.id.speciesName)).getText().toString();
        assertTrue(names, names.contains("Common Kingfisher") && names.contains("Alcedo atthis"));
        String text = ((ExpandableTextView) details.findViewById(R.id.details)).getOriginalText().toString();
        assertTrue(text, text.contains("Habitat: Streams, ponds, creeks and mangroves"));
        assertEquals(KINGFISHERS.subList(1, 3), rows(details.findViewById(R.id.listSimilar), R.id.speciesName));
    }
}
