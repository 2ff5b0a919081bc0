/*
 * Keeps a count and a list of adapters, and defines GenericAdapter, a RecyclerView adapter base
 * that carries an empty ItemListener interface and a public listener field.
 */
package app.effect.data;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdapterBase {
    public int itemCount = 0;
    public List<GenericAdapter> items = new ArrayList<GenericAdapter>();

    public abstract static class GenericAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public interface ItemListener {

        }

        public ItemListener listener;
    }
}
