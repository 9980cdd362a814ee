/*
 * Collects a name, an email and feedback text, and posts them as a "feedback" request once all
 * three hold more than whitespace. The submit listener checks the fields in order through isEmpty
 * and calls sendFeedback only when none is blank. The answer's "status" then decides between
 * closing the screen with thanks and staying with an error toast.
 */
package aldaria.com.vasai_virarbirds;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Feedback form: name, email and text, each required, sent as the service's "feedback".
 */
public class Feedback extends BirdScreen {
    private static final String TAG = "Feedback";
    EditText userName, email, feedback;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_feedback, "Feedback");
        userName = findViewById(R.id.userName);
        email = findViewById(R.id.email);
        feedback = findViewById(R.id.feedback);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The || stops at the first blank field, so only that one gets an error mark and
                // focus; e.g. with name and email both blank, only name is marked.
                if (isEmpty(userName, "Please enter your name")
                        || isEmpty(email, "Please enter your email")
                        || isEmpty(feedback, "Please enter your feedback")) {
                    return;
                }
                sendFeedback();
            }
        });
    }

    /**
     * Marks an empty field with the message and focuses it.
     */
    private boolean isEmpty(EditText field, String message) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(message);
            field.requestFocus();
            return true;
        }
        return false;
    }

    private void sendFeedback() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "feedback");
            // Values are sent as typed, without the trim used by the check.
            object.put("name", userName.getText().toString());
            object.put("email", email.getText().toString());
            object.put("feedback", feedback.getText().toString());
        } catch (Exception e) {
            e.getStackTrace();
        }
        requestObject(object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                // Any status other than "success", including a missing one, keeps the form so it
                // can be sent again; a failed request is only logged by BirdScreen and shows no
                // toast.
                if ("success".equals(response.optString("status"))) {
                    Toast.makeText(Feedback.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(Feedback.this, "Could not send feedback", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
