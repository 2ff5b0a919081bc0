/*
 * The four kinds an EffectItem's kind field can hold.
 */
package effects.model;

/**
 * What an effect item applies to the video.
 */
public enum EffectKind {
    MV, CAPTION, FONT, PASTER
}
