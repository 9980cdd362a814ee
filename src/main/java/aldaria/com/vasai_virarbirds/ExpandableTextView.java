package aldaria.com.vasai_virarbirds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Expandable text view
 * It trims lengthy text to the given trim length along with "more" symbol which the user can see and
 * interact.
 *
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int DEFAULT_TRIM_LENGTH = 100;
    /**
     * The leading newline puts the "read more" marker on its own line after the cut text.
     */
    private static final String ELLIPSIS = "\n....read more";

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);
        // The super constructor has already shown any text from the layout, before trimLength was
        // read; setTrimLength rebuilds the trimmed copy and shows it.
        setTrimLength(a.getInt(R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH));
        a.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips between the trimmed and the full text, even when both are the same.
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
        });
    }

    /**
     * Shows the text that matches the current trim state, with the stored buffer type.
     */
    private void setText() {
        super.setText(getDisplayableText(), this.bufferType);
    }

    /**
     * According to the trim state of the text view, it returns the corresponding text to be
     * displayed.
     */
    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Must be assigned before getTrimmedText, which reads this field rather than its argument.
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    /**
     * Trims the original text to the specified trim length.
     */
    private CharSequence getTrimmedText(CharSequence text) {
        if (originalText != null && originalText.length() > trimLength) {
            // The end index is exclusive, so trimLength + 1 characters are kept. For example, 100
            // keeps 101. This stays in bounds because length exceeds trimLength.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1)
                    .append(Constants.getColoredSpanned(ELLIPSIS, Color.BLUE));
        } else {
            // Null or short text is shown unchanged, without the marker.
            return originalText;

        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * The trimmed copy is rebuilt right away, so the new length shows without a further setText.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    public int getTrimLength() {
        return trimLength;
    }

    private void setFont(){
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/NotoSans-Regular.ttf");
        setTypeface(font, Typeface.NORMAL);
    }
}
