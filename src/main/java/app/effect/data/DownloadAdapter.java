/*
 * Shows a list of DownloadTask entries as RecyclerView rows, with a name, a description, a
 * Glide-loaded icon and a delete button per row. The caller passes the list in and this adapter
 * removes entries from that same list when a row is deleted. Each holder wires its delete click
 * once, when it is created, and bind only fills in the row's text and image.
 */
package app.effect.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import download.manager.DownloadManager;
import download.manager.DownloadTask;
import image.loader.GlideImageLoader;
import videoeditor.videdit.editor.R;

public class DownloadAdapter extends AdapterBase.GenericAdapter {


    public class DownloadHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView, descriptionView, actionButton;
        public ProgressBar progressBar;


        public DownloadTask item;
        /**
         * This is the position from the last bind. Delete uses the current adapter position, since
         * a drag or a swipe moves rows without binding them again.
         */
        public int position;

        /**
         * The holder reads the outer adapter's context, so the adapter's constructor must have set
         * it before RecyclerView asks for the first holder.
         */
        public DownloadHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_name);
            descriptionView = view.findViewById(R.id.text_description);
            progressBar = view.findViewById(R.id.item_progress);
            actionButton = view.findViewById(R.id.item_apply);
            iconView = view.findViewById(R.id.item_background);
            actionButton.setText(context.getResources().getString(R.string.delete));
            actionButton.setBackgroundResource(R.drawable.bg_red_all_btn);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task is taken out of the shared list before notifyDataSetChanged, so the
                    // redrawn rows and getItemCount already reflect the shorter list.
                    DownloadTask task = items.remove(getAdapterPosition());
                    DownloadAdapter.this.notifyDataSetChanged();

                    // The return value is not kept; the call comes before the static downloader
                    // field is read.
                    DownloadManager.getInstance();
                    DownloadManager.downloader.updateState(task.id, false);

                }
            });
            // The progress bar starts hidden and the delete button visible, and bind never changes
            // either, so every row keeps this look.
            progressBar.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }



    public Context context;
    public List<DownloadTask> items;
    /**
     * The list is held by reference and not copied, so the caller sees the removals made by the
     * delete button.
     */
    public DownloadAdapter(final Context c, final List<DownloadTask> items) {
        this.items = items;
        context = c;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_download layout, whatever viewType is passed.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        RecyclerView.ViewHolder holder = new DownloadHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadHolder downloadHolder = (DownloadHolder) holder;

        DownloadTask task = items.get(position);
        downloadHolder.item = task;
        downloadHolder.position = position;
        downloadHolder.nameView.setText(task.name);
        downloadHolder.descriptionView.setText(downloadHolder.item.description);
        // A new loader is made on each bind; load runs before its requestBuilder is read and
        // pointed at the row's icon view.
        GlideImageLoader gl = new GlideImageLoader();
        gl.load(downloadHolder.iconView.getContext(), downloadHolder.item.icon);
        gl.requestBuilder.into(downloadHolder.iconView);

    }

}
