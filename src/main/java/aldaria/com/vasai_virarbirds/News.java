/*
 * Shows the news feed in a list. onCreate requests the "news" array, and parseJsonFeed copies its
 * objects into newsItems before attaching NewsAdapter. The list therefore stays empty until the
 * answer arrives, and no adapter is attached at all if the request fails, which BirdScreen only
 * logs. Each row shows an item's title, date and description.
 */
package aldaria.com.vasai_virarbirds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News items (title, date, description) from the service's "news".
 */
public class News extends BirdScreen {
    private static final String TAG = "News";
    ListView listView;
    private List<JSONObject> newsItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_news, "News");
        listView = findViewById(R.id.listNews);
        fetchNewsData();
    }

    private void fetchNewsData() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "news");
        } catch (Exception e) {
            e.getStackTrace();
        }
        requestArray(object, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                parseJsonFeed(response);
            }
        });
    }

    private void parseJsonFeed(JSONArray response) {
        try {
            // Items before a non-object entry are kept and still shown; the entries after it are
            // dropped.
            for (int i = 0; i < response.length(); i++) {
                newsItems.add(response.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is attached after the loop, so its first count already covers every parsed
        // item.
        listView.setAdapter(new NewsAdapter());
    }

    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public Object getItem(int i) {
            return newsItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated only when none is recycled; all three texts are set on every call,
            // so a reused row never shows a previous item, and a missing key shows as an empty
            // string.
            if (view == null) {
                view = LayoutInflater.from(News.this).inflate(R.layout.news_row, viewGroup, false);
            }
            JSONObject item = newsItems.get(i);
            ((TextView) view.findViewById(R.id.newsTitle)).setText(item.optString("title"));
            ((TextView) view.findViewById(R.id.newsDate)).setText(item.optString("date"));
            ((TextView) view.findViewById(R.id.newsDescription)).setText(item.optString("description"));
            return view;
        }
    }
}
