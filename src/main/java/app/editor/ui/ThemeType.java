/*
 * Enumerates the editor's colour themes, and DEFAULT is the only one, which ThemeConfig starts
 * from.
 */
package app.editor.ui;

/**
 * The editor's colour themes.
 */
public enum ThemeType {
    DEFAULT
}
