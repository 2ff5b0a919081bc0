/*
 * A horizontal list that shows PaintColorAdapter's colours. VideoEditView sets the adapter's
 * listener to itself and receives picks through OnColorSelectedListener, where "no colour" arrives
 * as its own callback rather than as a colour value.
 */
package videoeditor.videdit.editor.effects.paint;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import effects.paint.PaintColorAdapter;

/**
 * The paint colours: "no colour" first, then the colour array's entries.
 */
public class PaintChooserView extends RecyclerView {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onNoColorSelected();
    }

    public final PaintColorAdapter adapter;

    public PaintChooserView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PaintColorAdapter(context);
        setAdapter(adapter);
    }
}
