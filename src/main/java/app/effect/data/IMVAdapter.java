/*
 * Shows MV templates as RecyclerView rows, each in one of three states taken from its ValueHolder
 * flags: downloaded (enabled), downloading (dirty) or not downloaded. getItemViewType picks the
 * state and onBindViewHolder styles the action button and progress bar for it. It then calls
 * IMVHolder.bind, which stores the row's item and position for the click listeners set up once in
 * the holder's constructor. Tapping the action button either selects a downloaded template through
 * the host or queues one download per aspect ratio, and tapping the row or icon opens a video
 * preview.
 */
package app.effect.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.sdk.external.struct.form.AspectForm;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import image.loader.GlideImageLoader;
import download.manager.DownloadManager;
import download.manager.DownloadTask;
import effects.mv.MvPreviewDialog;
import videoeditor.videdit.editor.R;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreMVActivity;

public class IMVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the view type and styling of every position come from the enabled and
     * dirty flags of the holder stored here.
     */
    public List<ValueHolder<IMVForm>> items = new ArrayList<>();
    public ArrayList<IMVForm> downloadingForms = new ArrayList<>();
    public Comparator<ValueHolder<IMVForm>> comparator = new ItemComparator();
    public Context context;

    /**
     * Must be a MoreMVActivity when set, because the click handlers cast it to that class; while
     * it is null, action and cover taps do nothing.
     */
    public IMVHost host;

    public IMVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes: 1 downloaded, 3 downloading, 2 not downloaded, 0 for a position outside items.
        // enabled is tested first, so a holder with both flags set shows as downloaded.
        int holder_type;
        if (position >= 0 && position < items.size()) {
            ValueHolder<IMVForm> v = items.get(position);
            if (v.enabled) {
                holder_type = 1;
            } else if (v.dirty) {
                holder_type = 3;
            } else {
                holder_type = 2;
            }
        } else {
            holder_type = 0;
        }
        return holder_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; only onBindViewHolder tells the states apart.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_caption_item, parent, false);
        return new IMVHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IMVHolder holder = (IMVHolder) viewHolder;
        int holder_type = getItemViewType(position);
        // Reset before the switch so a recycled holder does not keep the previous row's
        // visibility; a position of type 0 gets only this reset and is never bound.
        holder.actionView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        switch (holder_type) {
            case 2:
                // Shows the form's sort value followed by " MB Download ", so a sort of 12 reads
                // "12 MB Download ".
                holder.actionView.setText(items.get(position).value.getSort()+" MB Download ");
                holder.actionView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.coverView.setVisibility(View.GONE);
                holder.actionView.setBackgroundResource(R.drawable.gray_bg);
                holder.bind(position,items.get(position));
                break;
            case 3:
                holder.actionView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.coverView.setVisibility(View.GONE);
                holder.bind(position, items.get(position));
                break;
            case 1:
                holder.actionView.setText("Apply");
                holder.actionView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.coverView.setVisibility(View.GONE);
                holder.actionView.setTextColor(Color.WHITE);
                holder.actionView.setBackgroundResource(R.drawable.layou_bg_pink_bg);
                holder.bind(position,items.get(position));
            default:
                break;
        }
    }

    /**
     * Its listeners read item and position when clicked, so they act on whatever bind last stored;
     * bind must therefore run before any click is handled.
     */
    public class IMVHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView tagView;
        public TextView actionView;
        public ImageView coverView;
        public ProgressBar progressBar;
        public ImageView iconView;
        public ValueHolder<IMVForm> item;
        public int position;

        public IMVHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view_id);
            tagView = itemView.findViewById(R.id.desc_view_id);
            iconView = itemView.findViewById(R.id.cover_id);
            coverView = itemView.findViewById(R.id.new_id);
            progressBar = itemView.findViewById(R.id.progress_bar_id);
            actionView = itemView.findViewById(R.id.action_id);

            actionView.setText(context.getResources().getString(R.string.mv_text_action));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host != null) {
                        // Downloaded templates go straight to the host's selection; others start a
                        // download only after the checks below.
                        if (item.enabled) {
                            ((MoreMVActivity) host).onItemSelected(position, item);
                        } else {
                            MoreMVActivity activity = (MoreMVActivity) host;
                            // Checks run in order: network first, then free storage below 10000000
                            // as returned by SDFreeSize, then whether the form is already in the
                            // activity's mvList, which keeps a second tap from queuing the same
                            // template twice.
                            if (!CommonUtil.hasNetwork(activity)) {
                                ToastUtil.showToast(activity, R.string.no_network);
                            } else if (CommonUtil.SDFreeSize() < 10000000L) {
                                Toast.makeText(activity, R.string.sdcard_not_enough, Toast.LENGTH_SHORT).show();
                            } else if (!activity.mvList.contains(item.value)) {
                                // Added before any task is queued, so a repeat tap during the
                                // download is caught by the contains check above.
                                activity.mvList.add(item.value);
                                IMVForm form = item.value;
                                List<AspectForm> aspectList = form.getAspectList();
                                ArrayList<DownloadTask> tasks = new ArrayList<>();
                                // One queue per tap; every aspect task of this template is
                                // enqueued on it, and startNext runs once after the loop.
                                DownloadQueue queue = new DownloadQueue();
                                if (aspectList != null) {
                                    new ArrayList<>();
                                    // one download per aspect ratio of the template
                                    for (AspectForm aspectForm : aspectList) {
                                        DownloadTask task = new DownloadTask();
                                        // resourceType 3 and flag 1 go on each task; md5, URL and
                                        // aspect come from the aspect entry and every other field
                                        // from the template form, so three aspects give three
                                        // tasks differing only in those fields.
                                        task.resourceType = 3;
                                        task.tag = form.getTag();
                                        task.key = form.getKey();
                                        task.name = form.getName();
                                        task.id = form.getId();
                                        task.cat = form.getCat();
                                        task.level = form.getLevel();
                                        task.previewPic = form.getPreviewPic();
                                        task.icon = form.getIcon();
                                        task.previewMp4 = form.getPreviewMp4();
                                        task.sort = form.getSort();
                                        task.type = form.getType();
                                        task.md5 = aspectForm.getMd5();
                                        task.url = aspectForm.getDownload();
                                        task.downloadUrl = aspectForm.getDownload();
                                        task.aspect = aspectForm.getAspect();
                                        task.duration = form.getDuration();
                                        task.flag = 1;
                                        // addTask registers the task with the shared
                                        // DownloadManager under its URL, and the returned
                                        // downloadId keys the queue entry; each entry gets its own
                                        // MvDownloadCallback with the same item, position and task
                                        // list.
                                        queue.enqueue(DownloadManager.getInstance().addTask(task, task.url).downloadId,
                                                new MoreMVActivity.MvDownloadCallback(activity, item, position, tasks));
                                    }
                                    queue.startNext();
                                }
                            }
                        }
                    }
                }
            });

            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        ((MoreMVActivity) host).onItemSelected(position, item);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when the template has a preview video URL that is not
                    // empty; the dialog gets it as video_url and the preview picture as thumb_url.
                    if (item.value.getPreviewMp4() != null) {
                        if (!"".equals(item.value.getPreviewMp4())) {
                            String url = item.value.getPreviewMp4();
                            String ico = item.value.getPreviewPic();
                            MvPreviewDialog dialog = new MvPreviewDialog();
                            Bundle bundle=new Bundle();
                            bundle.putString("video_url",url);
                            bundle.putString("thumb_url",ico);
                            dialog.setArguments(bundle);
                            // context must be a MoreMVActivity here, since its fragment manager
                            // hosts the dialog under the tag iMV.
                            dialog.show(((MoreMVActivity)context).getSupportFragmentManager(),"iMV");
                        }
                    }
                }
            });

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.value.getPreviewMp4() != null) {
                        if (!"".equals(item.value.getPreviewMp4())) {
                            String url = item.value.getPreviewMp4();
                            String ico = item.value.getPreviewPic();
                            MvPreviewDialog dialog = new MvPreviewDialog();
                            Bundle bundle=new Bundle();
                            bundle.putString("video_url",url);
                            bundle.putString("thumb_url",ico);
                            dialog.setArguments(bundle);
                            dialog.show(((MoreMVActivity)context).getSupportFragmentManager(),"iMV");
                        }
                    }
                }
            });
        }

        public void bind(int position, ValueHolder<IMVForm> holder) {
            // Stored first because every listener set in the constructor reads these two fields at
            // click time.
            this.item = holder;
            this.position = position;

            IMVForm form = item.value;
            nameView.setText(form.getName());
            tagView.setText(form.getTag());
            // A new GlideImageLoader per bind: load is called with the icon URL, then its
            // requestBuilder is sent into iconView.
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            glideImageLoader.load(iconView.getContext(), form.getIcon());
            glideImageLoader.requestBuilder.into(this.iconView);
        }
    }

    public class ItemComparator implements Comparator<ValueHolder<IMVForm>> {

        /**
         * Order: null holders first, then downloaded before not downloaded, then a null value
         * before a non-null one, then ascending form id; for example enabled ids 8 and 3 sort as
         * 3, 8, both ahead of any disabled row.
         */
        @Override
        public int compare(ValueHolder<IMVForm> lhs, ValueHolder<IMVForm> rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs.enabled && !rhs.enabled) {
                return -1;
            }
            if (!lhs.enabled && rhs.enabled) {
                return 1;
            }
            if (lhs.value == null && rhs.value == null) {
                return 0;
            }
            if (lhs.value != null && rhs.value == null) {
                return 1;
            }
            if (lhs.value == null && rhs.value != null) {
                return -1;
            }
            IMVForm l = lhs.value;
            IMVForm r = rhs.value;
            // Compares ids directly to return -1, 0 or 1 instead of subtracting them, so large ids
            // cannot overflow the result.
            return l.getId() >= r.getId() ? (l.getId() == r.getId() ? 0 : 1) : -1;
        }
    }

    /**
     * Has no methods; the holder casts the host to MoreMVActivity to use it.
     */
    public interface IMVHost {

    }
}
