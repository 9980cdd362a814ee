/*
 * Walks one checklist through its whole life under Robolectric. HomeScreen opens CheckList, which
 * opens NewCheckList in mode "1"; the test picks a location, date, time and species, sets a count,
 * and backs out to save. CheckList is paused and resumed after each change before its rows are
 * read. The saved row is then reopened in mode "2", trimmed, exported to CSV, shared through the
 * FileProvider and deleted. A second test checks the two menu entries, and every outcome is read
 * from toasts, dialogs, started intents and freshly built rows.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import aldaria.com.vasai_virarbirds.CheckList.CheckList;
import aldaria.com.vasai_virarbirds.CheckList.Checklist_Info;
import aldaria.com.vasai_virarbirds.CheckList.NewCheckList;

/** Checklists made in NewCheckList, listed, opened, exported and deleted in CheckList. */
@RunWith(RobolectricTestRunner.class)
public class CheckListTest extends AppHarness {

    /**
     * Used both as the picked location's text and, with ".csv", as the export's file name.
     */
    private static final String ADDRESS = "Habitat 3, Vasai, Palghar";

    /**
     * Builds the row afresh from the adapter with no view to reuse, so it reflects the adapter's
     * current data; clicks on it reach whatever listeners getView set.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the species dialog, filters it and clicks the first row left. */
    private static void pickSpecies(NewCheckList screen, String filter) {
        screen.findViewById(R.id.AddSpecies).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtspecies)).setText(filter);
        // Exactly one row must survive the filter, so the click below cannot pick the wrong
        // species; "EGRET" passing shows the filter ignores case.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.spec_list)).getAdapter().getCount());
        row((ListView) dialog.findViewById(R.id.spec_list), 0).performClick();
    }

    @Test
    public void checklistIsMadeSavedOpenedExportedAndDeleted() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.checklist).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        ActivityController<CheckList> listController = Robolectric.buildActivity(CheckList.class, toList).setup();
        CheckList list = listController.get();
        list.findViewById(R.id.Addchecklist).performClick();
        Intent toNew = shadowOf(list).getNextStartedActivity();
        // Mode "1" starts a new checklist; opening a saved one later uses "2".
        assertEquals("1", toNew.getStringExtra("CheckList"));
        NewCheckList screen = Robolectric.buildActivity(NewCheckList.class, toNew).setup().get();

        // No species before a location.
        screen.findViewById(R.id.AddSpecies).performClick();
        assertEquals("Please Select Location!!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Location from locations.xls: type, pick the suggestion, OK.
        screen.findViewById(R.id.location).performClick();
        Dialog locationDialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView edtlocation = locationDialog.findViewById(R.id.edtlocation);
        edtlocation.setText("habitat 3");
        // AutoCompleteTextView filters in the background, so the test waits until exactly one
        // suggestion matches.
        waitFor(() -> edtlocation.getAdapter().getCount() == 1);
        edtlocation.showDropDown();
        // The suggestion is chosen from the drop-down, after which both coordinate fields must be
        // filled.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals(ADDRESS, text(edtlocation));
        assertEquals("19.3398381", text(locationDialog.findViewById(R.id.latitude)));
        assertEquals("72.7915665", text(locationDialog.findViewById(R.id.longitude)));
        locationDialog.findViewById(R.id.ok).performClick();
        assertEquals(ADDRESS, text(screen.findViewById(R.id.location)));

        // Date and time pickers.
        screen.findViewById(R.id.date).performClick();
        screen.findViewById(R.id.time).performClick();
        // Idling lets both picker fragments be added before they are looked up by tag.
        idle();
        ((NewCheckList.DatePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, 2024, 2, 9);
        ((NewCheckList.TimePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("timePicker"))
                .onTimeSet(null, 0, 20);
        // onDateSet takes a zero-based month, so (2024, 2, 9) is 9 March and shows month first as
        // 03/09/2024; (0, 20) shows as 00:20, with both parts padded to two digits.
        assertEquals("03/09/2024", text(screen.findViewById(R.id.date)));
        assertEquals("00:20", text(screen.findViewById(R.id.time)));

        // Two species; the same one again is refused.
        pickSpecies(screen, "black kite");
        pickSpecies(screen, "EGRET");
        pickSpecies(screen, "black kite");
        assertEquals("Species Already Present!!", ShadowToast.getTextOfLatestToast());
        ListView chosen = screen.findViewById(R.id.selectedSpecies);
        assertEquals(2, chosen.getAdapter().getCount());
        // The rows' order is not assumed: kite is the Black Kite row's index and 1 - kite the
        // egret's.
        int kite = text(row(chosen, 0).findViewById(R.id.species_name)).equals("Black Kite") ? 0 : 1;
        // A newly added species shows 1 as its mark.
        assertEquals("1", text(row(chosen, kite).findViewById(R.id.mark)));

        // Count and comment: empty refused, long press gives "X", then a number.
        row(chosen, kite).performClick();
        Dialog countDialog = ShadowDialog.getLatestDialog();
        EditText count = countDialog.findViewById(R.id.count);
        count.setText("");
        countDialog.findViewById(R.id.ok).performClick();
        assertEquals("Enter Count!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(countDialog.isShowing());
        count.performLongClick();
        assertEquals("X", count.getText().toString());
        count.setText("3");
        ((EditText) countDialog.findViewById(R.id.comments)).setText("pair over the creek");
        countDialog.findViewById(R.id.ok).performClick();
        assertEquals("3", text(row(chosen, kite).findViewById(R.id.mark)));

        // Back saves it; CheckList shows it.
        screen.onBackPressed();
        // Pausing and resuming CheckList runs its resume path, after which it must list the saved
        // checklist.
        listController.pause().resume();
        ListView lists = list.findViewById(R.id.spec_list);
        assertEquals(1, lists.getAdapter().getCount());
        assertEquals(ADDRESS, text(row(lists, 0).findViewById(R.id.checklist_name)));
        // The row's second line joins the date, the time and the number of species kept.
        assertEquals("03/09/2024 00:20 (2 species)", text(row(lists, 0).findViewById(R.id.date_time)));

        // Opened again (mode "2"): delete the egret, leave by the up arrow.
        row(lists, 0).performClick();
        Intent toOpen = shadowOf(list).getNextStartedActivity();
        assertEquals("2", toOpen.getStringExtra("CheckList"));
        NewCheckList opened = Robolectric.buildActivity(NewCheckList.class, toOpen).setup().get();
        assertEquals(ADDRESS, text(opened.findViewById(R.id.location)));
        ListView species = opened.findViewById(R.id.selectedSpecies);
        assertEquals(2, species.getAdapter().getCount());
        // 1 - kite is the egret's row; deleting it removes it from the list at once.
        row(species, 1 - kite).findViewById(R.id.delete).performClick();
        assertEquals(1, species.getAdapter().getCount());
        assertEquals("Black Kite", text(row(species, 0).findViewById(R.id.species_name)));
        opened.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(opened.isFinishing());
        listController.pause().resume();
        // After leaving by the up arrow and resuming CheckList, the count drops to one, so the
        // removal was saved too.
        assertEquals("03/09/2024 00:20 (1 species)", text(row(lists, 0).findViewById(R.id.date_time)));

        // The row's eBird link and the CSV export.
        View listRow = row(lists, 0);
        listRow.findViewById(R.id.ebird).performClick();
        assertEquals(Uri.parse("http://ebird.org/ebird/import/upload.form?theme=india"),
                shadowOf(list).getNextStartedActivity().getData());
        listRow.findViewById(R.id.share).performClick();
        // The export lands in the external storage root under the location's name.
        File csv = new File(Environment.getExternalStorageDirectory(), ADDRESS + ".csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // The file starts with an empty line, then one quoted row for the kite: name, two empty
        // fields, count 3, comment, location, coordinates, date, time, state and country, then
        // seven empty fields.
        assertEquals(Arrays.asList("", quoted("Black Kite", "", "", "3", "pair over the creek", ADDRESS,
                "19.3398381", "72.7915665", "03/09/2024", "00:20", "Maharashtra", "India",
                "", "", "", "", "", "", "")), lines);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared file goes out as a content URI from the app's FileProvider, not as a file
        // path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("aldaria.com.vasai_virarbirds.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(ADDRESS + ".csv"));

        // Delete the checklist.
        listRow.findViewById(R.id.delete).performClick();
        // The list empties at once; after resume the empty view shows.
        assertEquals(0, lists.getAdapter().getCount());
        listController.pause().resume();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }

    /**
     * Joins the fields with "," and wraps the whole in quotes, so quoted("a", "") gives "a",""
     * with each field in its own quotes.
     */
    private static String quoted(String... fields) {
        return "\"" + String.join("\",\"", fields) + "\"";
    }

    @Test
    public void menuOpensEbirdImportAndHelp() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The add_checklist button also leads to CheckList.
        home.findViewById(R.id.add_checklist).performClick();
        CheckList list = Robolectric.buildActivity(CheckList.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // clickMenuItem fires each menu entry as if it were chosen from the options menu.
        shadowOf(list).clickMenuItem(R.id.ebird_menu);
        Intent ebird = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ebird.getAction());
        assertEquals(Uri.parse("https://ebird.org/import/upload.form?theme=ebird"), ebird.getData());

        shadowOf(list).clickMenuItem(R.id.ebird_help);
        assertEquals(Checklist_Info.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
