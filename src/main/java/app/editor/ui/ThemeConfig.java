/*
 * Holds one shared, mutable theme setting that screens read when they are created; it starts as
 * DEFAULT.
 */
package app.editor.ui;

/**
 * The theme that the screens read when they are created.
 */
public class ThemeConfig {
    public static ThemeType currentThemeType = ThemeType.DEFAULT;
}
