package videoeditor.videdit.editor.editor;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import videoeditor.videdit.media.MediaInfo;

/**
 * The editor, opened with the glitch picker's transcoded media (a shell until the editor issue).
 */
public class EditorActivity extends Activity {
    public static final String EXTRA_MEDIA = "media_list";
    public ArrayList<MediaInfo> mediaList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaList = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
    }
}
