/*
 * Robolectric tests that launch HomeScreen through its launcher intent and drive it with clicks,
 * back presses and permission results, then check its views, toasts, snackbars and the activities
 * it starts. The static helpers launch, idle, frame and assertOfflineSnackbar are shared, and
 * HomeTabTest imports two of them. Network state and the waitFor condition checks come from the
 * AppHarness base. The network tests flip setOnline between clicks, so the same activity is
 * checked both offline and online. Started activities are read from the shadow's queue, so each
 * test depends on launch having emptied it first.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;
import mehdi.sakout.fancybuttons.FancyButton;

/** HomeScreen's start, drawer, network-only destinations, double back, floating menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppHarness {

    /**
     * Builds HomeScreen from a MAIN/LAUNCHER intent and runs setup (create, start, resume), so all
     * start-up work has run before any check.
     */
    static HomeScreen launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        // A test's first getNextStartedActivity then sees only what its own click started;
        // networkDestinationsOpenOnlyOnline asserts null right after an offline click.
        shadowOf(home).clearNextStartedActivities(); // the permission request made on start
        return home;
    }

    static void idle() {
        // Runs the tasks already posted to the main looper without moving the clock forward, so
        // posted work is done before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 50 ms pass and draws a frame, as a phone does while the drawer slides. */
    static boolean frame(HomeScreen home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View decor = home.getWindow().getDecorView();
        // Drawing the whole decor view into a bitmap of its own size gives the drawer's slide the
        // drawing pass it advances in; the true result only lets frame sit in front of && inside
        // waitFor conditions.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Runs the action and checks that it shows a new "No internet access" snackbar. */
    static void assertOfflineSnackbar(Runnable action) {
        // Keeping the snackbar shown before the action lets assertNotSame tell a fresh snackbar
        // apart from one left over by an earlier step.
        Snackbar before = SnackbarManager.getCurrentSnackbar();
        action.run();
        // The snackbar may be shown from a posted task, so the looper is idled before reading it.
        idle();
        Snackbar shown = SnackbarManager.getCurrentSnackbar();
        assertNotSame(before, shown);
        assertEquals("No internet access", shown.getText().toString());
    }

    @Test
    public void startShowsServiceTotalAndStoredLifeListCount() {
        HomeScreen home = launch();
        final FancyButton count = home.findViewById(R.id.bird_count);
        // The "11 Birds" total comes from the service answer, which arrives later than setup, so
        // the check waits on the button text rather than asserting at once.
        waitFor(() -> count.getText().toString().equals("11 Birds"));
        assertEquals("Life List (0)", ((TextView) home.findViewById(R.id.birdTracer)).getText().toString());

        // After storing "3" as the life list count, a fresh launch must read it at start and show
        // "Life List (3)".
        SharedPrefUtil.setKeyLifelineCount(RuntimeEnvironment.getApplication(), "3");
        HomeScreen again = launch();
        assertEquals("Life List (3)", ((TextView) again.findViewById(R.id.birdTracer)).getText().toString());
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() {
        HomeScreen home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View ic = home.findViewById(R.id.ic);
        ic.performClick();
        // Each poll lets 50 ms pass and draws one frame, so the slide ends after a few polls.
        waitFor(() -> frame(home) && drawer.isDrawerOpen(GravityCompat.START));
        ic.performClick();
        waitFor(() -> frame(home) && !drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void networkDestinationsOpenOnlyOnline() {
        HomeScreen home = launch();
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i], and both
        // all_birds and Allbirds lead to All_Birds.
        int[] ids = {R.id.all_birds, R.id.news, R.id.Allbirds, R.id.BirdsQuiz};
        Class<?>[] screens = {All_Birds.class, News.class, All_Birds.class, BirdQuiz.class};
        setOnline(false);
        for (final int id : ids) {
            // Offline, each click must show a fresh snackbar and start nothing.
            assertOfflineSnackbar(() -> home.findViewById(id).performClick());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        setOnline(true);
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // The intent is read after each click, so the queue never holds more than one.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wifiOnlyDeviceOpensNetworkDestinations() {
        HomeScreen home = launch();
        setOnline(true);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the mobile network info while online leaves a wifi-only device, and News must
        // still open on it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        home.findViewById(R.id.news).performClick();
        assertEquals(News.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A denial is asked again only while the system would still show its dialog. */
    @Test
    public void deniedOrInterruptedPermissionRequestIsNotRepeatedInALoop() {
        HomeScreen home = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        String[] permissions = asked.requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // An empty result, which Android gives when a request is interrupted, must not start a new
        // request; neither must a plain denial.
        home.onRequestPermissionsResult(124, new String[0], new int[0]);
        home.onRequestPermissionsResult(124, permissions, denied);
        // The same request object being last shows that neither result above asked again.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());

        // Once the system would show a rationale, the same denial must lead to a new request, so
        // the last request is a different object.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        home.onRequestPermissionsResult(124, permissions, denied);
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void secondBackPressWithinTwoSecondsQuits() {
        HomeScreen home = launch();
        home.onBackPressed();
        assertEquals("Press again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and only shows the toast; the press right after it quits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void floatingMenuDimsTheScreenWhileExpanded() {
        HomeScreen home = launch();
        View dim = home.findViewById(R.id.bac_dim_layout);
        View menuButton = home.findViewById(R.id.fab_expand_menu_button);
        // dim starts GONE, and each click on the expand button toggles it.
        assertEquals(View.GONE, dim.getVisibility());
        menuButton.performClick();
        assertEquals(View.VISIBLE, dim.getVisibility());
        menuButton.performClick();
        assertEquals(View.GONE, dim.getVisibility());
    }
}
