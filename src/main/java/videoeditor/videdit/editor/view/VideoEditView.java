/*
 * Holds the editor's applied choices in public fields, plus one container that shows a single
 * chooser at a time. The buttons create or reuse a chooser and put it in the container through
 * showChooser, which replaces whatever was there. Choosers report back through applyEffect, the
 * colour callbacks or the dialog's applyText, and each of these ends in refreshPreview, which
 * rebuilds every preview view from the fields. The hosting activity must forward onActivityResult,
 * which reopens the matching chooser and selects the returned id.
 */
package videoeditor.videdit.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.effect.data.EffectLoader;
import effects.model.EffectItem;
import effects.model.EffectItemListener;
import effects.model.EffectKind;
import effects.mv.MvListAdapter;
import videoeditor.videdit.R;
import videoeditor.videdit.editor.effects.caption.CaptionChooserView;
import videoeditor.videdit.editor.effects.caption.TextDialog;
import videoeditor.videdit.editor.effects.overlay.OverlayChooserView;
import videoeditor.videdit.editor.effects.paint.PaintChooserView;
import videoeditor.videdit.media.MediaInfo;

/**
 * The editor's preview and its choosers. Keeps what is applied (MV, caption and its font, text with
 * its animation, paint colour, sticker) and shows it in the preview; rendering it onto the video
 * is the video engine's part.
 */
public class VideoEditView extends FrameLayout implements View.OnClickListener, EffectItemListener,
        PaintChooserView.OnColorSelectedListener {

    /** Edit and close actions of the choosers. */
    public interface OnEditActionListener {
        void onEditAction();

        void onClose();
    }

    /** Edit opens the text dialog; close closes the open chooser. */
    public final OnEditActionListener editActions = new OnEditActionListener() {
        @Override
        public void onEditAction() {
            // The context must be an Activity or this cast fails. A new dialog is built every
            // time, so it rereads the text, font and style from this view's fields.
            new TextDialog((Activity) getContext(), VideoEditView.this).show();
        }

        @Override
        public void onClose() {
            // Only the views are removed; captionChooser and paintChooser stay in their fields and
            // are reused later.
            chooserContainer.removeAllViews();
        }
    };

    public List<MediaInfo> mediaList = new ArrayList<>();
    /**
     * null means no MV; applyEffect turns an MV item with id 0 into null.
     */
    public EffectItem mv;
    public EffectItem caption;
    public String fontPath;
    /**
     * Every font url ever picked, without duplicates; TextDialog lists these in its font wheel.
     */
    public List<String> fonts = new ArrayList<>();
    /**
     * null until the text dialog applies text. While textFontPath is set, it wins over fontPath in
     * the preview.
     */
    public String text;
    public String textFontPath;
    /**
     * Shared by reference with every TextDialog, so a style written there stays here between
     * dialogs.
     */
    public TextDialog.StyleState textStyle = new TextDialog.StyleState();
    /** null while no colour is chosen. */
    public Integer paintColor;
    public EffectItem paster;

    public FrameLayout chooserContainer;
    public CaptionChooserView captionChooser;
    public PaintChooserView paintChooser;
    public MvListAdapter mvAdapter;
    public TextView mediaView;
    public TextView mvView;
    public TextView captionView;
    public ImageView stickerView;
    public View paintView;

    public VideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_edit, this, true);
        chooserContainer = findViewById(R.id.chooser_container);
        mediaView = findViewById(R.id.preview_media);
        mvView = findViewById(R.id.preview_mv);
        captionView = findViewById(R.id.preview_caption);
        stickerView = findViewById(R.id.preview_sticker);
        paintView = findViewById(R.id.preview_paint);
        // All five buttons share this listener, and onClick dispatches them by view id.
        for (int id : new int[]{R.id.btn_caption, R.id.btn_text, R.id.btn_mv, R.id.btn_paint, R.id.btn_sticker}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setMedia(List<MediaInfo> media) {
        mediaList = media;
        // The clip count fills the editor_clips format string, for example 3 for three media
        // items.
        mediaView.setText(getResources().getString(R.string.editor_clips, media.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_caption) {
            openCaptionChooser();
        } else if (id == R.id.btn_text) {
            editActions.onEditAction();
        } else if (id == R.id.btn_mv) {
            openMvChooser();
        } else if (id == R.id.btn_paint) {
            // Built once and reused, so the adapter and its listener survive closing the chooser.
            if (paintChooser == null) {
                paintChooser = new PaintChooserView(getContext());
                paintChooser.adapter.listener = this;
            }
            showChooser(paintChooser);
        } else if (id == R.id.btn_sticker) {
            openOverlayChooser();
        }
    }

    /** The pasters of the stored stickers, read anew. */
    public OverlayChooserView openOverlayChooser() {
        // A new chooser every time, so its query also finds stickers stored since the last time it
        // was opened.
        OverlayChooserView overlay = new OverlayChooserView(getContext());
        overlay.listener = editActions;
        overlay.editView = this;
        showChooser(overlay);
        return overlay;
    }

    public void showChooser(View chooser) {
        chooserContainer.removeAllViews();
        chooserContainer.addView(chooser);
    }

    public void openCaptionChooser() {
        if (captionChooser == null) {
            captionChooser = new CaptionChooserView(getContext());
            captionChooser.editListener = editActions;
            captionChooser.effectChangeListener = this;
        }
        // load runs on every opening, including when the cached chooser is reused.
        captionChooser.load();
        showChooser(captionChooser);
    }

    /** The MV list: "none" (the placeholder form at 0), the stored MVs, "more". */
    public void openMvChooser() {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter replaces mvAdapter each time, so mvPosition and onActivityResult always
        // work on the list that is shown.
        mvAdapter = new MvListAdapter(getContext());
        mvAdapter.listener = this;
        // This placeholder sits at index 0, which is why mvPosition starts searching at 1.
        mvAdapter.mvForms.add(new IMVForm());
        mvAdapter.mvForms.addAll(new EffectLoader().queryImvForms());
        if (mv != null) {
            mvAdapter.selectedId = mv.id;
            // If the current MV is no longer stored, the position is -1 and no row is highlighted.
            mvAdapter.selectedPosition = mvPosition(mv.id);
        }
        list.setAdapter(mvAdapter);
        showChooser(list);
    }

    public int mvPosition(int mvId) {
        // With forms [none, id 7, id 9], mvPosition(9) returns 2 and mvPosition(5) returns -1.
        for (int i = 1; i < mvAdapter.mvForms.size(); i++) {
            if (mvAdapter.mvForms.get(i).getId() == mvId) {
                return i;
            }
        }
        return -1;
    }

    /** Results of the caption (1001), MV (1002) and sticker (1003) screens select what they return. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen, or one that returns no intent, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A missing selected_id extra reads as 0.
        int selectedId = data.getIntExtra("selected_id", 0);
        if (requestCode == 1001) {
            // The chooser is opened first so that captionChooser is non-null before select is
            // called.
            openCaptionChooser();
            captionChooser.select(selectedId);
        } else if (requestCode == 1002) {
            openMvChooser();
            int position = mvPosition(selectedId);
            // A position above 0 rules out both "not found" (-1) and the "none" placeholder.
            if (position > 0) {
                // The highlight is updated before selectMv so that the list and the applied MV
                // agree.
                mvAdapter.selectedPosition = position;
                mvAdapter.notifyDataSetChanged();
                mvAdapter.selectMv(position);
            }
        } else if (requestCode == 1003) {
            // A new chooser is built, so it already lists the sticker the screen just returned.
            openOverlayChooser().select(selectedId);
        }
    }

    /** The MV list's picks. */
    @Override
    public boolean onItemSelected(EffectItem item, int position) {
        // The caption chooser also reports here as its effectChangeListener, so every kind passes
        // through applyEffect.
        applyEffect(item);
        return true;
    }

    public void applyEffect(EffectItem item) {
        if (item.kind == EffectKind.MV) {
            mv = item.id != 0 ? item : null;
        } else if (item.kind == EffectKind.CAPTION) {
            // A caption item without a local file clears the caption.
            caption = item.localPath != null ? item : null;
        } else if (item.kind == EffectKind.FONT) {
            // fontPath takes the url even when it is null, but fonts only gains non-null urls that
            // are not already listed; picking the same font twice leaves one entry.
            fontPath = item.url;
            if (item.url != null && !fonts.contains(item.url)) {
                fonts.add(item.url);
            }
        } else if (item.kind == EffectKind.PASTER) {
            paster = item;
        }
        refreshPreview();
    }

    @Override
    public void onColorSelected(int color) {
        paintColor = color;
        refreshPreview();
    }

    @Override
    public void onNoColorSelected() {
        paintColor = null;
        refreshPreview();
    }

    public void refreshPreview() {
        mvView.setText(mv != null ? String.valueOf(mv.id) : "");
        captionView.setVisibility(caption != null || text != null ? View.VISIBLE : View.GONE);
        // The typed text wins; otherwise the caption's file name is shown, for example "cap.zip"
        // for "/x/cap.zip".
        captionView.setText(text != null ? text : caption != null ? new File(caption.localPath).getName() : "");
        String font = textFontPath != null ? textFontPath : fontPath;
        // A path that is not an existing file falls back to Typeface.DEFAULT instead of being
        // loaded.
        captionView.setTypeface(font != null && new File(font).isFile() ? Typeface.createFromFile(font) : Typeface.DEFAULT);
        // Colour 0 is fully transparent, which is what shows while no colour is chosen.
        paintView.setBackgroundColor(paintColor != null ? paintColor : 0);
        // The sticker file is decoded again on every refresh, whatever else changed.
        stickerView.setImageBitmap(paster != null ? BitmapFactory.decodeFile(paster.localPath) : null);
    }
}
