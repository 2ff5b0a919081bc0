package videoeditor.vlogcut.vlogeditor;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.ui.ThemeConfig;
import app.editor.ui.ThemeType;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        ThemeType aliyunThemeType = ThemeConfig.currentThemeType;
    }
}
