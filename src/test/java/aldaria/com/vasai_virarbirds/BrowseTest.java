/*
 * Tests the browsing screens end to end against the BirdService that AppHarness starts: each test
 * builds HomeScreen, and open() clicks a button and builds the screen from the intent that click
 * started. Lists are read once waitFor sees their adapter, since adapters appear only after the
 * service answers. The quiz test reads the same birds.json the service serves to find the right
 * option, and the feedback test checks both the form's refusals and what the service received.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing the birds, each screen started from HomeScreen with the stub service running. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppHarness {

    /**
     * setOnline(true) after setup marks Wi-Fi and mobile data connected and sends the connectivity
     * broadcast, so the new screen sees a network.
     */
    private HomeScreen home() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        setOnline(true);
        return home;
    }

    /** Clicks the view on from and builds the screen it starts, from the started intent. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong destination fail here, not later as an odd
        // cast or view lookup.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The species names the listing shows, once its answer has come. */
    private static List<String> names(Activity listing) {
        final ListView list = listing.findViewById(R.id.listSpecies);
        // SpeciesListing sets its adapter only in parseJsonFeed, so a non-null adapter means the
        // answer has been shown.
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    @Test
    public void colourAndSizeTabsListTheirBirds() {
        HomeScreen home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Idling the main looper lets the pager settle on the tab before that tab's button is
        // looked up on home.
        shadowOf(Looper.getMainLooper()).idle();
        SpeciesColorListing red = open(home, R.id.red, SpeciesColorListing.class);
        assertEquals("Redish", ((TextView) red.findViewById(R.id.name)).getText().toString());
        assertEquals(Arrays.asList("White-throated Kingfisher", "Red-vented Bulbul", "Rose-ringed Parakeet"),
                names(red));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        SpeciesSizeListing crow = open(home, R.id.crow, SpeciesSizeListing.class);
        assertEquals("Crow", ((TextView) crow.findViewById(R.id.name)).getText().toString());
        assertEquals(Arrays.asList("House Crow"), names(crow));
    }

    @Test
    public void allBirdsListsEveryBirdAndOpensOne() {
        All_Birds all = open(home(), R.id.Allbirds, All_Birds.class);
        List<String> names = names(all);
        assertEquals(11, names.size());
        assertEquals("Common Kingfisher", names.get(4));

        // Tapping position 4 must pass that row's id, here "5", and its name under "catName",
        // showing that a row's position indexes the same entry in speciesPojos.
        shadowOf((ListView) all.findViewById(R.id.listSpecies)).performItemClick(4);
        Intent details = shadowOf(all).getNextStartedActivity();
        assertEquals(SpeciesDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("Species_id"));
        assertEquals("Common Kingfisher", details.getStringExtra("catName"));
    }

    @Test
    public void newsListsTheItems() {
        News news = open(home(), R.id.news, News.class);
        final ListView list = news.findViewById(R.id.listNews);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // getView builds row 1, the second item, with a null convertView, so a fresh row is filled
        // from the adapter's data.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Monsoon nesting", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("June", ((TextView) row.findViewById(R.id.newsDate)).getText().toString());
        assertEquals("Egrets and herons nest in colonies in tall trees during the monsoon.",
                ((TextView) row.findViewById(R.id.newsDescription)).getText().toString());
    }

    @Test
    public void quizCountsRightAnswersAndShowsTheScore() throws Exception {
        BirdQuiz quiz = open(home(), R.id.BirdsQuiz, BirdQuiz.class);
        final View panel = quiz.findViewById(R.id.quizPanel);
        // waitFor keeps the main looper running until the panel is visible, so the quiz has loaded
        // before any option is tapped.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        TextView result = quiz.findViewById(R.id.result);

        option(quiz, true).performClick();
        assertEquals("Right!", result.getText().toString());
        quiz.findViewById(R.id.next).performClick();

        // The right button is found before the wrong tap, since the expected message quotes its
        // text.
        Button right = option(quiz, true);
        option(quiz, false).performClick();
        assertEquals("Wrong! The answer is " + right.getText(), result.getText().toString());
        right.performClick(); // only the first tap counts
        assertTrue(result.getText().toString().startsWith("Wrong!"));
        quiz.findViewById(R.id.next).performClick();

        // Questions three to five (i = 2, 3, 4) are all answered wrong, so after five questions
        // only the first counts: Score 1 / 5, and the panel is gone.
        for (int i = 2; i < 5; i++) {
            option(quiz, false).performClick();
            quiz.findViewById(R.id.next).performClick();
        }
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Score: 1 / 5", ((TextView) quiz.findViewById(R.id.score)).getText().toString());
    }

    /** The right option (the bird with the asked scientific name in the service's data) or a wrong one. */
    private static Button option(BirdQuiz quiz, boolean right) throws Exception {
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
        String answer = null;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/service/birds.json")), "UTF-8")).getAsJsonObject();
        for (JsonElement s : data.getAsJsonArray("species")) {
            JsonObject bird = s.getAsJsonObject();
            // A space before and "?" after the name tie the match to the name that ends the
            // question; if several birds match, the last one wins.
            if (question.contains(" " + bird.get("scientific_name").getAsString() + "?")) {
                answer = bird.get("species_name").getAsString();
            }
        }
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
            Button option = quiz.findViewById(id);
            // With right true this returns the option whose text equals the answer; with right
            // false, the first whose text differs. If no bird matched, answer stays null, so right
            // true reaches the AssertionError and right false returns option1.
            if (option.getText().toString().equals(answer) == right) {
                return option;
            }
        }
        throw new AssertionError("no such option for " + question);
    }

    @Test
    public void feedbackNeedsEveryFieldThenIsSent() {
        Feedback form = open(home(), R.id.feedback, Feedback.class);
        EditText name = form.findViewById(R.id.userName);
        EditText email = form.findViewById(R.id.email);
        EditText text = form.findViewById(R.id.feedback);
        View submit = form.findViewById(R.id.submit);
        // The totals are taken first, so the checks below count only what this test adds.
        final int before = service.feedback().size();
        long sent = feedbackRequests();

        submit.performClick();
        assertEquals("Please enter your name", name.getError().toString());
        name.setText("Test User");
        email.setText("user@example.org");
        // Spaces only count as empty feedback, so this tap is refused with the feedback error.
        text.setText("   ");
        submit.performClick();
        assertEquals("Please enter your feedback", text.getError().toString());

        text.setText("Please add owls.");
        submit.performClick();
        // Sending is asynchronous, so the test waits for the form to finish before reading what
        // the service got.
        waitFor(form::isFinishing);
        assertEquals(sent + 1, feedbackRequests()); // the refused taps sent nothing
        assertEquals(before + 1, service.feedback().size());
        // The new entry sits at index before, right after those already stored.
        JsonObject got = service.feedback().get(before);
        assertEquals("Test User", got.get("name").getAsString());
        assertEquals("user@example.org", got.get("email").getAsString());
        assertEquals("Please add owls.", got.get("feedback").getAsString());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    private long feedbackRequests() {
        return service.requests().stream().filter(r -> "feedback".equals(r.get("action").getAsString())).count();
    }
}
