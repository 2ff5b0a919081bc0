/*
 * Wraps a value together with enabled and dirty flags; equals and hashCode look only at the value.
 */
package app.effect.data;

public class ValueHolder<T> {

    public T value;

    public boolean enabled = false;

    public boolean dirty = false;

    public ValueHolder(T value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ValueHolder.class != o.getClass()) return false;

        @SuppressWarnings("unchecked")
        ValueHolder<T> that = (ValueHolder<T>) o;
        // Two holders with equal values match whatever their flags. A holder with a null value
        // equals only itself, because super.equals compares identity.
        if (this.value != null) {
            return this.value.equals(that.value);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
