/*
 * Tests for LifeListActivity, the species list a user ticks, filters, adds to, edits, deletes,
 * resets and shares as CSV. Each test opens it with HomeScreen's bird_tracker click and builds the
 * activity from the started intent. The state is read from the adapter, from the list
 * AppController holds, from the title and from SharedPrefUtil's count. The tests rely on the
 * starting list holding 20 species in a fixed order, which the positions used depend on. Most
 * checks confirm that ticks, filters and additions stay in step across the adapter, the stored
 * list and the count HomeScreen shows.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.PickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldaria.com.vasai_virarbirds.LifeList.LifeListActivity;
import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.network.AppController;
import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;

/** The life list opened from HomeScreen's drawer item bird_tracker. */
@RunWith(RobolectricTestRunner.class)
public class LifeListTest extends AppHarness {

    /**
     * Clicks bird_tracker, takes its intent and empties the queue, so later checks of started
     * activities, such as share's chooser, see only what the life list started.
     */
    private static LifeListActivity open(HomeScreen home) {
        home.findViewById(R.id.bird_tracker).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).clearNextStartedActivities();
        return Robolectric.buildActivity(LifeListActivity.class, intent).setup().get();
    }

    private static ListView list(Activity life) {
        return life.findViewById(R.id.spec_list);
    }

    private static View row(ListView list, int position) {
        // A fresh row built by the adapter, not the one on screen; the tests read its text and
        // click its own views through it.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row as the list shows it: a long press that is not consumed goes on to the row's parent. */
    private static View shown(ListView list, int position) {
        // Idling lets the list lay out its children; getChildAt counts from the first visible
        // position, so after setSelection(20), position 20 is child 0, and a position off screen
        // gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.species_name)).getText().toString();
    }

    private static CheckBox tick(ListView list, int position) {
        return row(list, position).findViewById(R.id.chkEnable);
    }

    private static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static List<Checklist_Species_POJO> stored() {
        // The species list held by AppController, which the tests compare with the adapter as the
        // stored copy.
        return AppController.getInstance().getChecklist_species_pojos1();
    }

    @Test
    public void ticksAreCountedHereAndOnHomeAndTheFilterNarrows() {
        ActivityController<HomeScreen> homeController = Robolectric.buildActivity(HomeScreen.class).setup();
        LifeListActivity life = open(homeController.get());
        ListView lv = list(life);
        // The starting list runs from Little Cormorant at 0 to Purple-rumped Sunbird at 19.
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("Little Cormorant", name(lv, 0));
        assertEquals("Purple-rumped Sunbird", name(lv, 19));

        tick(lv, 3).performClick();
        tick(lv, 14).performClick();
        // Two ticks give the count 2 in the title.
        assertEquals("Life List (2)", title(life, R.id.name));

        ((EditText) life.findViewById(R.id.edtspecies)).setText("kite");
        // The filter "kite" leaves two rows, and one of them still shows the tick made in the full
        // list, so ticks follow the species rather than the row position.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Black Kite", name(lv, 0));
        assertTrue(tick(lv, 0).isChecked());
        assertEquals("Brahminy Kite", name(lv, 1));

        life.onBackPressed();
        // After going back, pausing and resuming HomeScreen must refresh its label to the new
        // count.
        homeController.pause().resume();
        assertEquals("Life List (2)", title(homeController.get(), R.id.birdTracer));
    }

    /**
     * Also the mended slips: a list restored from prefs keeps its ticks when a species is added, a
     * species added while the filter hides others keeps them, backing out of the picker keeps the
     * dialog, and a photo stays with its own species only.
     */
    @Test
    public void speciesWithPhotoIsAddedToTheRestoredListKeepingItsTicks() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The first open and back leave a list behind, so the second open starts from it.
        open(home).onBackPressed();
        LifeListActivity life = open(home);
        ListView lv = list(life);
        tick(lv, 1).performClick();
        assertEquals("Life List (1)", title(life, R.id.name));
        ((EditText) life.findViewById(R.id.edtspecies)).setText("kite");

        life.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.AddSpecies).performClick();
        // An empty name sets an error on the field and adds nothing; the kite filter still shows
        // two rows.
        assertEquals("Enter Species Name", ((EditText) add.findViewById(R.id.speciesName)).getError().toString());
        assertEquals(2, lv.getAdapter().getCount());

        add.findViewById(R.id.selectSpeciesImage).performClick();
        ShadowActivity.IntentForResult backedOut = shadowOf(life).getNextStartedActivityForResult();
        // A cancelled picker must neither finish the activity nor close the dialog, so the photo
        // can be picked again.
        shadowOf(life).receiveResult(backedOut.intent, Activity.RESULT_CANCELED, null);
        assertFalse(life.isFinishing());
        assertTrue(add.isShowing());
        add.findViewById(R.id.selectSpeciesImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(life).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A path in a real temp folder but no file: Robolectric's legacy ImageDecoder can't read
        // an existing file (the app's catch would swallow it), while a missing one is only logged.
        File photo = new File(Files.createTempDirectory("pictures").toFile(), "heron.jpg");
        ArrayList<Image> images = new ArrayList<>(Arrays.asList(new Image(photo.getPath())));
        // The image list goes in as an ArrayList under "ImagePickerImages", as
        // putParcelableArrayListExtra requires.
        shadowOf(life).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));

        type(add, R.id.speciesName, "Grey Heron");
        type(add, R.id.scientificName, "Ardea cinerea");
        add.findViewById(R.id.AddSpecies).performClick();
        // A valid add closes the dialog and appends at index 20: 21 items in both the adapter and
        // the store, with all rows shown although the filter was "kite".
        assertFalse(add.isShowing());
        assertEquals(21, lv.getAdapter().getCount());
        assertEquals(21, stored().size());
        assertEquals("Grey Heron", name(lv, 20));
        assertEquals(photo.getPath(), stored().get(20).getImagePath());

        // The tick at 1 must survive the add in the adapter, in the stored item and in the stored
        // count "1".
        assertTrue("tick lost on add", tick(lv, 1).isChecked());
        assertTrue("tick lost in prefs", stored().get(1).isStatus());
        assertEquals("1", SharedPrefUtil.getKeyLifelineCount(life));

        life.findViewById(R.id.add).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        type(second, R.id.speciesName, "Grey Wagtail");
        type(second, R.id.scientificName, "Motacilla cinerea");
        second.findViewById(R.id.AddSpecies).performClick();
        // A second species added without picking a photo must get an empty path, not the heron's.
        assertEquals("", stored().get(21).getImagePath());

        life.onBackPressed();
        LifeListActivity again = open(home);
        list(again).setSelection(20);
        // The edit dialog's cancel button keeps its fields, as editedTickedSpeciesAreSharedAsCsv
        // shows, so this checks that saving an edit leaves the photo path alone.
        shown(list(again), 20).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(photo.getPath(), stored().get(20).getImagePath());
    }

    @Test
    public void editedTickedSpeciesAreSharedAsCsv() throws Exception {
        LifeListActivity life = open(Robolectric.buildActivity(HomeScreen.class).setup().get());
        ListView lv = list(life);
        tick(lv, 0).performClick();
        tick(lv, 2).performClick();

        // The long press goes to the on-screen row so it reaches the list's long-click handling,
        // which opens the edit dialog.
        shown(lv, 2).performLongClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.location, "Habitat 1, Vasai, Palghar");
        type(edit, R.id.date, "03/09/2024");
        type(edit, R.id.description, "one on the mudflat");
        // Closing with cancel still stores the typed location, date and description on item 2.
        edit.findViewById(R.id.cancel).performClick();
        Checklist_Species_POJO heron = stored().get(2);
        assertEquals("Habitat 1, Vasai, Palghar", heron.getLocation());
        assertEquals("03/09/2024", heron.getDate());
        assertEquals("one on the mudflat", heron.getDescription());

        // Share writes checklist.csv to external storage with one line per ticked species: a
        // quoted serial number, family, common and scientific names, then location, date and
        // description, with empty fields left bare. Ticks at 0 and 2 give serials "1" and "2", so
        // numbering follows the CSV order, not list positions.
        life.findViewById(R.id.share).performClick();
        File csv = new File(Environment.getExternalStorageDirectory(), "checklist.csv");
        assertEquals(Arrays.asList(
                "\"1\",\"Phalacrocoracidae\",\"Little Cormorant\",\"Microcarbo niger\",,,",
                "\"2\",\"Ardeidae\",\"Indian Pond Heron\",\"Ardeola grayii\",\"Habitat 1, Vasai, Palghar\",\"03/09/2024\",\"one on the mudflat\""),
                Files.readAllLines(csv.toPath()));
        Intent chooser = shadowOf(life).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a FileProvider content Uri under the app's authority and the
        // "external" path.
        assertEquals("content://aldaria.com.vasai_virarbirds.fileprovider/external/checklist.csv", stream.toString());
    }

    @Test
    public void deleteAsksFirst() {
        LifeListActivity life = open(Robolectric.buildActivity(HomeScreen.class).setup().get());
        ListView lv = list(life);
        tick(lv, 0).performClick();

        // Delete asks first; "no" keeps all 20 rows and the count 1.
        row(lv, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("Life List (1)", title(life, R.id.name));

        row(lv, 0).findViewById(R.id.delete).performClick();
        // "yes" removes row 0, which was ticked, so the count drops to 0 and Little Egret moves up
        // to 0 in both the adapter and the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(19, lv.getAdapter().getCount());
        assertEquals("Little Egret", name(lv, 0));
        assertEquals("Life List (0)", title(life, R.id.name));
        assertEquals(19, stored().size());
        assertEquals("Little Egret", stored().get(0).getEnglish_name());
    }

    @Test
    public void showTickedAndResetByLongPress() {
        LifeListActivity life = open(Robolectric.buildActivity(HomeScreen.class).setup().get());
        ListView lv = list(life);
        life.findViewById(R.id.checkedItems).performClick();
        // With nothing ticked, show-ticked and share only toast, and share starts no activity.
        assertEquals("No checked species to share!!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        life.findViewById(R.id.share).performClick();
        assertEquals("No checked species to share!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(life).getNextStartedActivity());

        tick(lv, 10).performClick();
        tick(lv, 18).performClick();
        life.findViewById(R.id.checkedItems).performClick();
        ListView ticked = ShadowDialog.getLatestDialog().findViewById(R.id.specCheckedItemsList);
        // The dialog lists the ticked species in list order: position 10, Spotted Owlet, then 18,
        // Common Myna.
        assertEquals(2, ticked.getAdapter().getCount());
        assertEquals("Spotted Owlet", name(ticked, 0));
        assertEquals("Common Myna", name(ticked, 1));

        ((EditText) life.findViewById(R.id.edtspecies)).setText("owl");
        assertEquals(1, lv.getAdapter().getCount());
        // A long press on reset clears every tick and the "owl" filter: the count is 0, all 20
        // rows are back, and stored item 18 is unticked.
        life.findViewById(R.id.reset).performLongClick();
        assertEquals("Life List (0)", title(life, R.id.name));
        assertEquals(20, lv.getAdapter().getCount());
        assertFalse(tick(lv, 10).isChecked());
        assertFalse(stored().get(18).isStatus());
    }
}
