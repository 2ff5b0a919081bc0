/*
 * Inflates a horizontal list of caption resources and wires it up. The adapter's selection and
 * "more" listeners and the edit and close buttons all receive this view, and the FontManager
 * reports through the same selection listener. load reads the stored ResourceForms, appends a
 * "more" marker and restores the selection by id. select repeats a tap from code. The two static
 * helpers cast the untyped editListener and effectChangeListener fields to reach the editor's
 * close action and its current caption.
 */
package videoeditor.videdit.editor.effects.caption;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;

import app.effect.data.ResourceLoader;
import caption.ui.CaptionChooserClickListener;
import caption.ui.CaptionChooserEditListener;
import caption.ui.CaptionMoreListener;
import caption.ui.CaptionResourceAdapter;
import caption.ui.CaptionSelectionListener;
import caption.ui.FontManager;
import effects.model.EffectItem;
import videoeditor.videdit.R;
import videoeditor.videdit.editor.view.VideoEditView;

/**
 * The stored captions ("none" first, "more" last); a pick is applied through the FontManager.
 */
public class CaptionChooserView extends FrameLayout {
    /** An OnEditActionListener (edit and close). */
    public Object editListener;
    /** The VideoEditView the caption items go to. */
    public Object effectChangeListener;
    public CaptionResourceAdapter adapter;
    public FontManager resourceManager;
    public ArrayList<ResourceForm> resources = new ArrayList<>();
    public int selectedId;

    public CaptionChooserView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_caption_chooser, this, true);
        adapter = new CaptionResourceAdapter(context);
        adapter.showPlaceholder = true;
        adapter.selectionListener = new CaptionSelectionListener(this);
        adapter.moreListener = new CaptionMoreListener(this);
        resourceManager = new FontManager(adapter);
        // The FontManager and taps on rows share one selection listener.
        resourceManager.listener = adapter.selectionListener;
        RecyclerView list = findViewById(R.id.caption_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        findViewById(R.id.caption_edit).setOnClickListener(new CaptionChooserEditListener(this));
        findViewById(R.id.caption_close).setOnClickListener(new CaptionChooserClickListener(this));
    }

    /** Lists the stored captions; the selected one stays selected. */
    public void load() {
        resources = new ArrayList<>(new ResourceLoader().queryResourceForms());
        ResourceForm more = new ResourceForm();
        more.setMore(true);
        // The "more" marker is always last, so position() stops one short of the end.
        resources.add(more);
        adapter.setItems(resources);
        // An unknown selectedId makes position return -1, which is clamped to position 0.
        adapter.selectedPosition = Math.max(0, position(selectedId));
    }

    public int position(int id) {
        // Starts at 1 and stops before the last index, so index 0 and the "more" marker are never
        // matched: with 5 entries only 1 to 3 are checked.
        for (int i = 1; i < resources.size() - 1; i++) {
            if (resources.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the caption with this id as a tap on its row would. */
    public void select(int id) {
        int position = position(id);
        // Unknown ids are ignored, and position 0 and "more" can never be selected from here.
        if (position > 0) {
            adapter.selectedPosition = position;
            // Rebinds every row so the highlight moves to the new position.
            adapter.notifyDataSetChanged();
            // The listener receives a new EffectItem with only selected set, so it has to go by
            // the position.
            EffectItem selected = new EffectItem();
            selected.selected = true;
            adapter.selectionListener.onItemSelected(selected, position);
        }
    }

    /**
     * editListener must hold a VideoEditView.OnEditActionListener: any other object throws
     * ClassCastException, and null throws NullPointerException.
     */
    public static void dismissPanel(CaptionChooserView chooser) {
        ((VideoEditView.OnEditActionListener) chooser.editListener).onClose();
    }

    /** The caption being edited: the one applied to the video, if any. */
    public static EffectItem getEditor(CaptionChooserView chooser) {
        // effectChangeListener must hold the VideoEditView; this returns whatever that view's
        // caption field holds.
        return ((VideoEditView) chooser.effectChangeListener).caption;
    }
}
