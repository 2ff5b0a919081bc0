/*
 * Applies a font file from the app's assets to a text view built from XML attributes. Both
 * attribute-taking constructors run initTypeface, while the plain Context constructor keeps the
 * default font.
 */
package videoeditor.vlogcut.vlogeditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context, attrs);
    }

    // Loads the font asset named by the first CustomTextView attribute
    public final void initTypeface(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String fontName = a.getString(0);
        Typeface myTypeface;
        try {
            myTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
        } catch (Exception e) {
            // Any failure to load is only logged: the view keeps its current typeface, and the
            // attributes are still recycled before returning.
            Log.e("TextView", new StringBuilder("Could not get typeface: ").append(e.getMessage()).toString());
            a.recycle();
            return;
        }

        setTypeface(myTypeface);
        a.recycle();
    }
}
