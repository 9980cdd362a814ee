/*
 * Robolectric tests of three app classes called directly. DBHelper stores a species row and gives
 * it back by id. The AppController singleton keeps a list it adds to and removes from by English
 * name, and saving its checklist keeps the ticked species and stores their count through
 * SharedPrefUtil. ExpandableTextView shortens long text and switches between the short and full
 * forms on each click. Only the AppController test shares state with the rest of the process,
 * since it works on the singleton.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.network.AppController;
import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;

/** Public calls that must work as written (DBHelper's species table, AppController's list, ExpandableTextView). */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void speciesTableKeepsInsertedRows() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Sixteen values are passed in column order. The assertions below tie the 2nd to the
        // species name, the 3rd to the scientific name, the 8th to the habitat and the 16th to the
        // Marathi name.
        db.insertSpecies("5", "Common Kingfisher", "Alcedo atthis", "16", "alike", "Resident", "Solitary",
                "Streams", "Tunnel", "Fish", "Blue above", "Least Concern", "ck.jpg", "ck.mp3", "wiki", "khandya");
        // Lookup is by species id: id "5" was inserted, while "6" never was.
        assertTrue(db.CheckIsDataAlreadyInDBorNot("5"));
        assertFalse(db.CheckIsDataAlreadyInDBorNot("6"));
        Cursor row = db.getData("5");
        assertTrue(row.moveToFirst());
        assertEquals("Common Kingfisher", row.getString(row.getColumnIndexOrThrow(DBHelper.KEY_SPECIESNAME)));
        assertEquals("Alcedo atthis", row.getString(row.getColumnIndexOrThrow(DBHelper.KEY_SCIENTIFICNAME)));
        assertEquals("Streams", row.getString(row.getColumnIndexOrThrow(DBHelper.KEY_HABITAT)));
        assertEquals("khandya", row.getString(row.getColumnIndexOrThrow(DBHelper.KEY_MARATHI_NAME)));
        // Only one row exists for id "5".
        assertFalse(row.moveToNext());
        row.close();
    }

    /**
     * Sets only the English name and the seen flag, the two fields the AppController checks read.
     */
    private static Checklist_Species_POJO species(String name, boolean seen) {
        Checklist_Species_POJO pojo = new Checklist_Species_POJO();
        pojo.setEnglish_name(name);
        pojo.setStatus(seen);
        return pojo;
    }

    /**
     * Reduces the species to their English names so whole lists, in order, can be compared with
     * `assertEquals`.
     */
    private static List<String> names(List<Checklist_Species_POJO> list) {
        List<String> names = new ArrayList<>();
        for (Checklist_Species_POJO pojo : list) {
            names.add(pojo.getEnglish_name());
        }
        return names;
    }

    @Test
    public void appControllerStoresTheListAndTheTickedOnes() {
        // The exact-list assertion below holds only if the singleton's list is empty when this
        // test starts.
        AppController app = AppController.getInstance();
        app.setItems(species("House Crow", false));
        app.setItems(species("House Sparrow", false));
        assertEquals(Arrays.asList("House Crow", "House Sparrow"), names(app.getChecklist_species_pojos1()));
        // Removing by name gives true while a matching species is present. It gives false the
        // second time, once none is left.
        assertTrue(app.RemoveItems("House Crow"));
        assertFalse(app.RemoveItems("House Crow"));
        assertEquals(Arrays.asList("House Sparrow"), names(app.getChecklist_species_pojos1()));

        // Three species go in and two are ticked. The checked list keeps the two ticked ones in
        // their given order, and the lifeline count is stored as the string "2".
        app.saveItemsCheckList(Arrays.asList(species("Black Kite", true), species("Little Egret", false),
                species("Pied Kingfisher", true)));
        assertEquals(Arrays.asList("Black Kite", "Pied Kingfisher"), names(app.getCheckItemsList()));
        assertEquals("2", SharedPrefUtil.getKeyLifelineCount(app));
    }

    @Test
    public void expandableTextTrimsLongTextAndTogglesOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView view = new ExpandableTextView(activity);
        view.setText("Short text");
        assertEquals("Short text", view.getText().toString());

        StringBuilder text = new StringBuilder();
        // Builds 150 characters: fifteen repeats of "0123456789".
        while (text.length() < 150) {
            text.append("0123456789");
        }
        String full = text.toString();
        // The expected short form is the first 101 characters followed by a newline and "....read
        // more".
        String trimmed = full.substring(0, 101) + "\n....read more";
        view.setText(full);
        assertEquals(trimmed, view.getText().toString());
        // The first click shows the full text and the second click shortens it again.
        // `getOriginalText` keeps the full text throughout.
        view.performClick();
        assertEquals(full, view.getText().toString());
        view.performClick();
        assertEquals(trimmed, view.getText().toString());
        assertEquals(full, view.getOriginalText().toString());

        // Text given by the layout (kept under 128 characters, which the test's attribute set holds).
        String given = full.substring(0, 120);
        ExpandableTextView fromLayout = new ExpandableTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, given).build());
        // The 120 characters from the layout are still long enough to be cut. Since they start
        // with the same 101 characters as `full`, the short form equals `trimmed`.
        assertEquals(trimmed, fromLayout.getText().toString());
        fromLayout.performClick();
        assertEquals(given, fromLayout.getText().toString());
    }
}
