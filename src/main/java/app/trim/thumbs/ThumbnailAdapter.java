/*
 * List adapter that shows video frame thumbnails, one per position, held as soft references. Each
 * thumbnail sits in a square frame whose width is one tenth of the screen width minus 40dp. Rows
 * are recycled through a ViewHolder stored in the view's tag, and each bind resizes the frame,
 * then sets or clears the image.
 */
package app.trim.thumbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import videoeditor.videdit.base.widget.SquareFrameLayout;
import videoeditor.vlogcut.vlogeditor.R;

public class ThumbnailAdapter extends BaseAdapter {

    /**
     * Soft references let the system reclaim thumbnails under memory pressure; a null list makes
     * the adapter report zero items.
     */
    public ArrayList<SoftReference<Bitmap>> bitmaps;
    public Context context;
    /**
     * Display width in pixels, read once in the constructor; it stays stale if the screen later
     * rotates.
     */
    public int screenWidth;

    public ThumbnailAdapter(Context context, ArrayList<SoftReference<Bitmap>> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth();
    }

    @Override
    public int getCount() {
        return this.bitmaps == null ? 0 : this.bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bitmap, so callers receive only the index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged only when no recycled view is offered; otherwise the
        // view's existing holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(this.context).inflate(R.layout.item_tvf_trim_cut, parent, false);
            viewHolder.frame = (SquareFrameLayout) convertView.findViewById(R.id.squareframelayout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.thumb_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.frame.getLayoutParams();
        // Converts 40dp to pixels, rounded to nearest. Example: at density 3.0, 40*3+0.5 = 120.5,
        // cast to 120; on a 1080px-wide screen the frame width becomes (1080-120)/10 = 96px.
        int px = (int) (40.0f * this.context.getResources().getDisplayMetrics().density + 0.5f);
        layoutParams.width = (this.screenWidth - px) / 10;
        viewHolder.frame.setLayoutParams(layoutParams);
        // The soft reference may have been cleared under memory pressure. In that case the image
        // view is emptied, so a recycled row does not show another position's frame.
        Bitmap bitmap = this.bitmaps.get(position).get();
        if (bitmap != null) {
            viewHolder.image.setImageBitmap(bitmap);
        } else {
            viewHolder.image.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches a row's frame and image views so that a recycled row does not need to look them up
     * again.
     */
    public class ViewHolder {
        public SquareFrameLayout frame;
        public ImageView image;
    }
}
