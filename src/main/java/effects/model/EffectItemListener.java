/*
 * The callback through which a chooser reports a tapped item and its position.
 */
package effects.model;

/**
 * Told when an effect item is picked at a list position; true when handled.
 */
public interface EffectItemListener {
    boolean onItemSelected(EffectItem item, int position);
}
