/*
 * Edits the caption text for the VideoEditView it is given. The constructor copies the editor's
 * text, font path and pending style, and onCreate builds the text field, the style list and the
 * font wheel. The tab listener shows the style list on tab 1 and the wheel on tab 2, and hides
 * both on tab 0. Listener classes outside this class receive the dialog itself and work on its
 * public fields. applyText writes the text and the field's font back to the editor and redraws the
 * preview. onCreate runs from show(), so none of the view fields exist before the dialog is shown.
 */
package videoeditor.videdit.editor.effects.caption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.effect.ActionBase;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import caption.ui.FontSelectListener;
import caption.ui.TextDialogCloseListener;
import caption.ui.TextDialogConfirmListener;
import caption.ui.TextDialogTabTouchListener;
import caption.ui.TextStyleAdapter;
import effects.model.EffectItem;
import videoeditor.videdit.R;
import videoeditor.videdit.editor.view.VideoEditView;
import videoeditor.videdit.editor.widget.WheelView;

/**
 * Edits the caption's text: tab 0 the text, tab 1 its animation style, tab 2 its font. The style
 * picked is pending until confirm.
 */
public class TextDialog extends AppCompatDialog {
    public static final int[] EFFECT_NAMES = {R.string.effect_normal, R.string.effect_translation_up,
            R.string.effect_translation_down, R.string.effect_translation_left, R.string.effect_translation_right,
            R.string.effect_dissolve, R.string.effect_wipe, R.string.effect_zoom_out};

    /** The style kept by the editor. */
    public static class StyleState {
        public ActionBase effect;
        /**
         * -1 means no style is picked; onCreate hands this value to the style adapter as its
         * selected index.
         */
        public int effectIndex = -1;
    }

    /** Style picks of the TextStyleAdapter (it works on the dialog). */
    public interface OnEffectSelectListener {
    }

    public static class TextDialogEffectSelector implements OnEffectSelectListener {
        /**
         * Holds the dialog so that the adapter's picks can reach its public fields.
         */
        public final TextDialog dialog;

        public TextDialogEffectSelector(TextDialog dialog) {
            this.dialog = dialog;
        }
    }

    /** The text field; setFontPath shows the text in that font file. */
    public static class FontEditText extends EditText {
        /**
         * The file the current typeface was loaded from, or null for any typeface that did not
         * come from setFontPath.
         */
        public String fontPath;

        public FontEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setFontPath(String fontPath) {
            setTypeface(Typeface.createFromFile(fontPath));
            // This must follow setTypeface, because the override clears fontPath; in the reverse
            // order the path would end up null.
            this.fontPath = fontPath;
        }

        /** Any other typeface is not a font file. */
        @Override
        public void setTypeface(Typeface typeface) {
            // This also runs inside setFontPath, which sets the path again straight after.
            fontPath = null;
            super.setTypeface(typeface);
        }
    }

    public final VideoEditView editView;
    public FontEditText editText;
    public TabLayout tabLayout;
    public RecyclerView styleList;
    public WheelView fontWheel;
    /**
     * This is the same object as editView.textStyle, not a copy, so any change made through it
     * reaches the editor without applyText.
     */
    public StyleState styleState;
    /**
     * A working copy of the style, read from styleState once in the constructor.
     */
    public ActionBase effect;
    public int effectIndex;
    public boolean showEffectTip;
    /** Index 0 is the default typeface; the others hold a downloaded font's folder in url. */
    public List<EffectItem> fontItems = new ArrayList<>();
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // OK is enabled only for non-empty text; clearing every character disables it again.
            findViewById(R.id.text_confirm).setEnabled(s.length() > 0);
        }
    };

    public TextDialog(Activity activity, VideoEditView editView) {
        super(activity);
        this.editView = editView;
        styleState = editView.textStyle;
        effect = styleState.effect;
        effectIndex = styleState.effectIndex;
        // True when the editor had no caption at the moment the dialog was built.
        showEffectTip = editView.caption == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        editText = findViewById(R.id.text_edit);
        // the watcher sets OK for the text the dialog opens with too
        editText.addTextChangedListener(textWatcher);
        editText.setText(editView.text);
        // A font file is loaded only when the editor stored one; otherwise the field keeps its
        // layout typeface and fontPath stays null.
        if (editView.textFontPath != null) {
            editText.setFontPath(editView.textFontPath);
        }
        editText.setOnTouchListener(new TextDialogTabTouchListener(this));
        findViewById(R.id.text_confirm).setOnClickListener(new TextDialogConfirmListener(this));
        findViewById(R.id.text_close).setOnClickListener(new TextDialogCloseListener(this));

        styleList = findViewById(R.id.text_styles);
        styleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TextStyleAdapter styleAdapter = new TextStyleAdapter(editView.getContext());
        styleAdapter.listener = new TextDialogEffectSelector(this);
        // The adapter starts on the pending style index, which is -1 when no style has been
        // picked.
        styleAdapter.selectedIndex = effectIndex;
        styleList.setAdapter(styleAdapter);

        List<String> fontNames = new ArrayList<>();
        // This placeholder keeps fontItems aligned with fontNames, so wheel index i is
        // fontItems.get(i). With two editor fonts, both lists hold three entries.
        fontItems.add(new EffectItem());
        fontNames.add(getContext().getString(R.string.default_font));
        for (String font : editView.fonts) {
            EffectItem item = new EffectItem();
            // For the font "/f/a/a.ttf", url becomes "/f/a" and the wheel shows "a.ttf".
            item.url = new File(font).getParent();
            fontItems.add(item);
            fontNames.add(new File(font).getName());
        }
        fontWheel = findViewById(R.id.text_fonts);
        fontWheel.setItems(fontNames);
        fontWheel.setOnWheelViewListener(new FontSelectListener(this));

        tabLayout = findViewById(R.id.text_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_tab_keyboard));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_tab_style));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_tab_font));
        // The listener is registered after the tabs are added, so it reacts only to later tab
        // changes; until then, visibility is whatever the layout sets.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleList.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
                fontWheel.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Gives the editor the text and the font it is shown in. */
    public static void applyText(TextDialog dialog, Editable text) {
        dialog.editView.text = text.toString();
        // A null fontPath here clears textFontPath, and refreshPreview then falls back to the
        // editor's caption font.
        dialog.editView.textFontPath = dialog.editText.fontPath;
        dialog.editView.refreshPreview();
    }
}
