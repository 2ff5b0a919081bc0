/*
 * Takes the transcoded media list from its intent and hands it to the VideoEditView in its layout.
 * Every activity result is forwarded to that view, so the chooser screens it opened can report
 * back.
 */
package videoeditor.videdit.editor.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import videoeditor.videdit.R;
import videoeditor.videdit.editor.view.VideoEditView;
import videoeditor.videdit.media.MediaInfo;

/**
 * The editor, opened with the glitch picker's transcoded media: its VideoEditView opens the
 * choosers and gets the results of the caption (1001), MV (1002) and sticker (1003) screens.
 */
public class EditorActivity extends Activity {
    public static final String EXTRA_MEDIA = "media_list";
    public ArrayList<MediaInfo> mediaList;
    public VideoEditView editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView; it is null when the intent has no extra under EXTRA_MEDIA.
        mediaList = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        setContentView(R.layout.activity_editor);
        editView = findViewById(R.id.video_edit_view);
        editView.setMedia(mediaList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded unfiltered; the view decides what to do by request code.
        editView.onActivityResult(requestCode, resultCode, data);
    }
}
