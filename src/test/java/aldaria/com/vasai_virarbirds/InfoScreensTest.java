/*
 * Tests that the information screens and the photo gallery open from HomeScreen and show the right
 * content. The started helper takes the intent an activity just queued, checks its target class
 * and builds that activity from it, so a click followed by started stands for one navigation. Each
 * info screen must fill name and info_text from its title and text string resources. The gallery
 * test hands back a picker result of two real PNG files and checks that the grid shows an image
 * for each.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import aldaria.com.vasai_virarbirds.CheckList.CheckList;
import aldaria.com.vasai_virarbirds.CheckList.Checklist_Info;
import aldaria.com.vasai_virarbirds.ImagePicker.ImagePickerActivity;

/** The information screens and the photo gallery, opened from HomeScreen. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppHarness {

    /** Builds the screen that from has just started, from the started intent. */
    private static Activity started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one
        // navigation and clicks and started calls must alternate.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // asSubclass gives buildActivity a Class<? extends Activity>, and it throws
        // ClassCastException if cls is not an Activity.
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
    }

    private static void assertShows(Activity screen, int title, int text) {
        // Comparing with getString makes the check follow the resource values rather than copies
        // of the text.
        assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void eachInfoScreenShowsItsTitleAndText() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Each row holds the view id to click, the screen class expected, its title resource and
        // its text resource; the Integers are cast back when used.
        Object[][] screens = {
                {R.id.etiquette, birding_etiquitte.class, R.string.etiquette_title, R.string.etiquette_text},
                {R.id.credits, Credits.class, R.string.credits_title, R.string.credits_text},
                {R.id.topography, Topography.class, R.string.topography_title, R.string.topography_text},
                {R.id.references, References.class, R.string.references_title, R.string.references_text},
                {R.id.contatc, ContactUs.class, R.string.contact_us_title, R.string.contact_us_text},
                {R.id.contributors, Contributors.class, R.string.contributors_title, R.string.contributors_text},
                {R.id.how_to_use, How_To_Use.class, R.string.how_to_use_title, R.string.how_to_use_text},
        };
        for (Object[] s : screens) {
            home.findViewById((Integer) s[0]).performClick();
            assertShows(started(home, (Class<?>) s[1]), (Integer) s[2], (Integer) s[3]);
        }

        // Checklist_Info is reached from CheckList's options menu item ebird_help, not from
        // HomeScreen.
        home.findViewById(R.id.checklist).performClick();
        Activity checklist = started(home, CheckList.class);
        shadowOf(checklist).clickMenuItem(R.id.ebird_help);
        assertShows(started(checklist, Checklist_Info.class), R.string.checklist_info_title, R.string.checklist_info_text);
    }

    @Test
    public void galleryShowsThePickedPhotos() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.add_new).performClick();
        Activity gallery = started(home, ImagePickerActivity.class);

        gallery.findViewById(R.id.pick).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        // The picker is started for a result with request code 100, and the result below is
        // delivered for that same intent.
        assertEquals(100, picker.requestCode);

        ArrayList<Image> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 4x4 PNG per image gives decoding something to read, so each grid cell can
                // get a drawable.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new Image(file.getPath()));
        }
        // The picked images go under the key "ImagePickerImages".
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        GridView grid = gallery.findViewById(R.id.grid);
        // Two photos picked must give two grid cells, each with a drawable.
        assertEquals(2, grid.getCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }
    }
}
