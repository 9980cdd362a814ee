/*
 * Runs a quiz over questions fetched once from the service. onCreate wires the four option buttons
 * to checkAnswer and Next to showQuestion, then requests the list; its answer fills questions and
 * shows the first one. The fields current, right and answered carry the state between taps:
 * current indexes questions, right counts correct first taps, and answered blocks a second answer
 * until showQuestion clears it. Once current passes the last index, the panel is hidden and the
 * score is shown.
 */
package aldaria.com.vasai_virarbirds;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz from the service's "quiz": one question at a time with four options. A tap on an option
 * shows right or wrong and counts the score; "Next" moves on, and after the last question the
 * score is shown.
 */
public class BirdQuiz extends BirdScreen {
    private static final String TAG = "BirdQuiz";
    TextView question, result, score;
    Button[] options = new Button[4];
    Button next;
    LinearLayout quizPanel;
    /**
     * Questions in the service's order; each object is read for "question", "option1" to "option4"
     * and "answer".
     */
    private List<JSONObject> questions = new ArrayList<>();
    private int current = 0;
    private int right = 0;
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_bird_quiz, "Bird Quiz");
        quizPanel = findViewById(R.id.quizPanel);
        question = findViewById(R.id.question);
        result = findViewById(R.id.result);
        score = findViewById(R.id.score);
        next = findViewById(R.id.next);
        options[0] = findViewById(R.id.option1);
        options[1] = findViewById(R.id.option2);
        options[2] = findViewById(R.id.option3);
        options[3] = findViewById(R.id.option4);

        // One listener serves all four buttons and takes the tapped button's own text as the
        // choice, so an answer counts only if it equals the "answer" string exactly.
        View.OnClickListener optionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(((Button) v).getText().toString());
            }
        };
        for (Button option : options) {
            option.setOnClickListener(optionClick);
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping past the last question makes showQuestion show the score; e.g. with 3
                // questions, current becomes 3 and "Score: 2 / 3" appears if two were right.
                current++;
                showQuestion();
            }
        });
        fetchQuizData();
    }

    private void fetchQuizData() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "quiz");
        } catch (Exception e) {
            e.getStackTrace();
        }
        requestArray(object, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                // If one entry is not an object, the ones read before it stay and the quiz runs
                // with those; an empty array goes straight to "Score: 0 / 0".
                try {
                    for (int i = 0; i < response.length(); i++) {
                        questions.add(response.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showQuestion();
            }
        });
    }

    /**
     * Shows question number current, or the score once all have been asked.
     */
    private void showQuestion() {
        if (current >= questions.size()) {
            quizPanel.setVisibility(View.GONE);
            score.setText("Score: " + right + " / " + questions.size());
            score.setVisibility(View.VISIBLE);
            return;
        }
        JSONObject item = questions.get(current);
        question.setText(item.optString("question"));
        for (int i = 0; i < options.length; i++) {
            options[i].setText(item.optString("option" + (i + 1)));
        }
        result.setText("");
        next.setVisibility(View.GONE);
        answered = false;
        quizPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first tap on a question counts.
     */
    private void checkAnswer(String choice) {
        if (answered) {
            return;
        }
        answered = true;
        String answer = questions.get(current).optString("answer");
        if (choice.equals(answer)) {
            right++;
            result.setText("Right!");
        } else {
            result.setText("Wrong! The answer is " + answer);
        }
        next.setVisibility(View.VISIBLE);
    }
}
