/*
 * Plain JUnit tests that talk to BirdService over real HTTP on localhost. One instance is started
 * for the whole class before any test and stopped after all of them. `connect` POSTs a JSON body.
 * `post` also requires status 200 and parses the reply. `names` reads `species_name` from each row
 * of an array answer.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import birdservice.BirdService;

/**
 * The stub service's own rules that no screen test takes. Plain JUnit: it runs its own instance
 * on another port, as Robolectric tests keep 18089 bound in their own class loader.
 */
public class ServiceTest {
    private static final int PORT = 18090;
    private static BirdService service;

    @BeforeClass
    public static void start() throws IOException {
        // Returns the instance already registered for this port in this class loader if there is
        // one. Otherwise it reads the species data and binds the loopback address.
        service = BirdService.start(PORT);
    }

    @AfterClass
    public static void stop() {
        // Removes the instance from the port map and stops the server without delay, so the port
        // is free again.
        service.stop();
    }

    @Test
    public void searchIgnoresCaseAndColoursMatchAnyOfTheirBits() throws IOException {
        List<String> king = Arrays.asList("Common Kingfisher", "White-throated Kingfisher", "Pied Kingfisher");
        // The service lowercases both the search text and each species name before matching, so
        // "KING" and "king" give the same three species in data-file order.
        assertEquals(king, names(post("{\"action\":\"speciessearch\",\"search_text\":\"KING\"}")));
        assertEquals(king, names(post("{\"action\":\"speciessearch\",\"search_text\":\"king\"}")));
        // A species matches when its colour value ANDed with the code is non-zero. The parakeet
        // must therefore have each of these bits set to be found by every single-bit query.
        for (String bit : new String[]{"4", "512", "1024"}) {
            List<String> found = names(post("{\"action\":\"colorlist\",\"color_code\":\"" + bit + "\"}"));
            assertTrue(bit, found.contains("Rose-ringed Parakeet"));
        }
    }

    @Test
    public void unknownActionIsRefused() throws IOException {
        // An unknown action makes the service throw IllegalArgumentException, which it answers
        // with 400 and `{"status":"error"}`. `getResponseCode` reports that status without
        // throwing.
        assertEquals(400, connect("{\"action\":\"nosuchaction\"}").getResponseCode());
    }

    /**
     * Closing the output stream ends the body. The connection is returned unread, so the caller
     * decides whether to read the status or the answer.
     */
    private static HttpURLConnection connect(String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static JsonElement post(String body) throws IOException {
        HttpURLConnection c = connect(body);
        // The status is checked first because `getInputStream` throws IOException on a 400 answer.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static List<String> names(JsonElement answer) {
        List<String> names = new ArrayList<>();
        // The cast fails with ClassCastException for object answers such as `speciesdetails`, so
        // only list actions may be passed here.
        for (JsonElement row : (JsonArray) answer) {
            names.add(row.getAsJsonObject().get("species_name").getAsString());
        }
        return names;
    }
}
