/*
 * Lists the paint colors for a color picker: the constructor reads R.array.paint_colors and puts a
 * transparent "no color" entry in front. Position 0 shows a fixed icon and reports
 * onNoColorSelected. Every other position tints a swatch with its color, and a tap there reports
 * onColorSelected and moves the selected state from selectedHolder to the tapped holder.
 * selectedPosition and selectedHolder are shared between binding and the click handlers so the
 * highlight survives recycling.
 */
package effects.paint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videdit.R;
import videoeditor.videdit.editor.effects.paint.PaintChooserView;

public class PaintColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Integer> colors = new ArrayList<>();
    public Context context;
    public PaintChooserView.OnColorSelectedListener listener;
    public PaintColorViewHolder selectedHolder;
    /**
     * Starts at 1, the first color from the resource array, since position 0 is the no-color
     * entry.
     */
    public int selectedPosition = 1;

    public PaintColorAdapter(Context context) {
        this.context = context;
        List<Integer> colorList = new ArrayList<>();
        TypedArray typedArray = this.context.getResources().obtainTypedArray(R.array.paint_colors);
        int len = typedArray.length();
        for (int i = 0; i < len; i++) {
            // Entries the array does not define come back as white.
            int color = typedArray.getColor(i, Color.WHITE);
            colorList.add(color);
        }
        // 首项为“无颜色”
        colorList.add(0, Color.TRANSPARENT);
        // A TypedArray must be recycled after use; the color values are already in colorList.
        typedArray.recycle();
        // Example: an array of 3 colors gives 4 items, so position p shows array entry p - 1.
        colors = colorList;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  final int position) {
        final PaintColorViewHolder holder = (PaintColorViewHolder) viewHolder;
        if (position == 0) {
            holder.colorView.setImageResource(R.mipmap.paint_no_color);
            // Clears any tint a recycled holder kept from a color row.
            holder.colorView.clearColorFilter();
            holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoColorSelected();
                    }
                }
            });
        } else {
            // Other items tint the swatch image with their color.
            holder.colorView.setImageResource(R.drawable.editor_swatch);
            // ImageView.setColorFilter(int) applies the color in SRC_ATOP mode over the swatch.
            holder.colorView.setColorFilter(colors.get(position));
            holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap changes nothing, not even the highlight.
                    if (listener != null) {
                        // position is captured at bind time, and the click listener is rebuilt on
                        // every bind, so it matches the row.
                        listener.onColorSelected(colors.get(position));
                        if (selectedHolder != null) {
                            selectedHolder.colorView.setSelected(false);
                        }
                        holder.colorView.setSelected(true);
                        selectedPosition = position;
                        selectedHolder = holder;
                    }
                }
            });
        }
        // Re-applied on every bind because holders are recycled; the matching holder is remembered
        // so a later tap can clear it.
        if (selectedPosition == position) {
            holder.colorView.setSelected(true);
            selectedHolder = holder;
        } else {
            holder.colorView.setSelected(false);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editor_paint_item, parent, false);
        return new PaintColorViewHolder(view);
    }


    public static class PaintColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;

        public PaintColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.paint_color);
        }
    }
}
