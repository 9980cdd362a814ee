/*
 * Stand-in for the app's web service, which can't be had. A small HTTP server that answers the
 * JSON bodies the app POSTs to Constants.WEB_URL (the key "action" names the request). Every
 * answer is computed from stubs/service/birds.json and from what was sent; see NOTES.md.
 */
package birdservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BirdService {

    /** The species columns of DBHelper's table_species, as speciesdetails answers them. */
    private static final String[] COLUMNS = {"species_id", "species_name", "scientific_name",
            "size_in_cm", "gender", "visting_nature", "living_nature", "habitat", "nest", "food",
            "id_mark", "iucn_status", "img_file_name", "call_file_name", "wiki_link", "marathi_name"};

    private static final Map<Integer, BirdService> RUNNING = new HashMap<>();

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> species = new ArrayList<>();
    private final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, String> devices = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Random random = new Random();

    /** Starts the service on localhost:port, or hands back the one already running there. */
    public static synchronized BirdService start(int port) throws IOException {
        BirdService service = RUNNING.get(port);
        if (service == null) {
            service = new BirdService(port);
            RUNNING.put(port, service);
        }
        return service;
    }

    private BirdService(int port) throws IOException {
        String file = System.getProperty("birdservice.data", "stubs/service/birds.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("species")) {
            species.add(e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        synchronized (BirdService.class) {
            RUNNING.values().remove(this);
        }
        server.stop(0);
    }

    /** Every JSON object received, in order. */
    public List<JsonObject> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Registered devices: imei_number to fcm_key (null when none was sent). */
    public Map<String, String> devices() {
        synchronized (devices) {
            return new LinkedHashMap<>(devices);
        }
    }

    /** Accepted feedback bodies, in order. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            requests.add(request);
            answer = answer(request).toString();
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"status\":\"error\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Throws a RuntimeException for an unknown action or unusable values (answered with 400). */
    private JsonElement answer(JsonObject request) {
        String action = request.get("action").getAsString();
        switch (action) {
            case "totalcount": {
                JsonObject count = new JsonObject();
                count.addProperty("totalcount", String.valueOf(species.size()));
                JsonArray list = new JsonArray();
                list.add(count);
                return list;
            }
            case "catlist":
                return data.getAsJsonArray("categories");
            case "speciessearch": {
                String text = value(request, "search_text").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : species) {
                    if (s.get("species_name").getAsString().toLowerCase().contains(text)) found.add(s);
                }
                return names(found);
            }
            case "specieslist": {
                String catId = value(request, "cat_id");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : species) {
                    if (s.get("cat_id").getAsString().equals(catId)) found.add(s);
                }
                return names(found);
            }
            case "colorlist": {
                int code = Integer.parseInt(value(request, "color_code").trim());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : species) {
                    if ((s.get("color").getAsInt() & code) != 0) found.add(s);
                }
                return names(found);
            }
            case "sizelist": {
                int code = Integer.parseInt(value(request, "size_code").trim());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : species) {
                    if (s.get("size").getAsInt() == code) found.add(s);
                }
                return names(found);
            }
            case "allbirds":
                return names(species);
            case "speciesdetails": {
                JsonObject s = find(value(request, "species_id"));
                JsonObject details = new JsonObject();
                for (String column : COLUMNS) details.add(column, s.get(column));
                return details;
            }
            case "similarbirds": {
                JsonObject bird = find(value(request, "species_id"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : species) {
                    if (s != bird && s.get("cat_id").equals(bird.get("cat_id"))) found.add(s);
                }
                JsonObject similar = new JsonObject();
                similar.add("similar_birds", names(found));
                return similar;
            }
            case "news":
                return data.getAsJsonArray("news");
            case "quiz":
                return quiz();
            case "addnotification":
                devices.put(value(request, "imei_number"), value(request, "fcm_key"));
                return status("success");
            case "feedback":
                for (String key : new String[]{"name", "email", "feedback"}) {
                    String v = value(request, key);
                    if (v == null || v.trim().isEmpty()) return status("error");
                }
                feedback.add(request);
                return status("success");
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** Five questions: which bird has this scientific name, the right name among three others. */
    private JsonArray quiz() {
        List<JsonObject> pool = new ArrayList<>(species);
        Collections.shuffle(pool, random);
        JsonArray questions = new JsonArray();
        for (JsonObject bird : pool.subList(0, Math.min(5, pool.size()))) {
            List<String> options = new ArrayList<>();
            for (JsonObject s : pool) {
                if (s != bird) options.add(s.get("species_name").getAsString());
            }
            Collections.shuffle(options, random);
            options = new ArrayList<>(options.subList(0, 3));
            String right = bird.get("species_name").getAsString();
            options.add(right);
            Collections.shuffle(options, random);
            JsonObject q = new JsonObject();
            q.addProperty("question", "Which bird has the scientific name "
                    + bird.get("scientific_name").getAsString() + "?");
            for (int i = 0; i < 4; i++) q.addProperty("option" + (i + 1), options.get(i));
            q.addProperty("answer", right);
            questions.add(q);
        }
        return questions;
    }

    private JsonObject find(String speciesId) {
        for (JsonObject s : species) {
            if (s.get("species_id").getAsString().equals(speciesId)) return s;
        }
        throw new IllegalArgumentException("unknown species " + speciesId);
    }

    /** [{"id","species_name"}] for the given species. */
    private static JsonArray names(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject s : list) {
            JsonObject row = new JsonObject();
            row.add("id", s.get("species_id"));
            row.add("species_name", s.get("species_name"));
            array.add(row);
        }
        return array;
    }

    /** The request's value for key as a string (numbers included), or null when missing. */
    private static String value(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
