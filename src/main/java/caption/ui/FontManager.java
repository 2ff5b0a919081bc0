/*
 * Applies a caption resource in stages, all tied to one pending caption and its row. It makes sure
 * the paster list is known, asks for the font record of each paster, and starts the downloads only
 * once every paster's font is found in fonts. downloadPending can be called many times and acts
 * only on the call where the last missing record has arrived. clear() drops the pending caption
 * and reports empty CAPTION and FONT items at position 0.
 */
package caption.ui;

import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.FontForm;
import com.aliyun.svideo.sdk.external.struct.form.PasterForm;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.effect.net.request.PasterResponseCallback;
import app.effect.net.request.ResourceFetcher;
import app.effect.net.request.ResultCallback;
import download.manager.DownloadListener;
import download.manager.DownloadManager;
import download.manager.DownloadTask;
import effects.model.EffectItem;
import effects.model.EffectItemListener;
import effects.model.EffectKind;

/**
 * Applies a stored caption: gets its pasters, the record of each paster's font (FontListCallback),
 * then downloads the caption files and the fonts, whose callbacks hand CAPTION and FONT items to
 * the listener.
 */
public class FontManager {
    public final CaptionResourceAdapter adapter;
    public EffectItemListener listener;
    /**
     * Holds the font records received so far. getFontItem searches this list by id.
     */
    public List<FontForm> fonts = new ArrayList<>();
    /**
     * A paster whose font id is already in this list gets no new record request.
     */
    public List<Integer> fontIds = new ArrayList<>();
    public ResourceFetcher fetcher = new ResourceFetcher();
    /** The caption waiting for its font records, and its row. */
    public ResourceForm pending;
    public int pendingPosition;

    public FontManager(CaptionResourceAdapter adapter) {
        this.adapter = adapter;
    }

    public void apply(final ResourceForm form) {
        pending = form;
        // The adapter's selected row is recorded up front, so the download callbacks report
        // progress for the row that was chosen, even if the selection changes later.
        pendingPosition = adapter.selectedPosition;
        // A caption whose pasters are already known skips the paster request.
        if (form.getPasterList() != null) {
            requestFonts(form);
            return;
        }
        // The paster list is fetched from the caption's preview URL. If that request fails, the
        // caption stays pending.
        HttpRequest.get(form.getPreviewUrl(), new PasterResponseCallback(fetcher, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                form.setPasterList((List<PasterForm>) o);
                requestFonts(form);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }));
    }

    public void requestFonts(ResourceForm form) {
        // Sends one record request per paster whose font id is not in fontIds. downloadPending
        // then runs at once and returns early while any record is still missing.
        for (PasterForm paster : form.getPasterList()) {
            if (!fontIds.contains(paster.getFontId())) {
                HttpRequest.get(paster.getPreviewUrl(), new FontListCallback(this));
            }
        }
        downloadPending();
    }

    /** Once every font record of the pending caption is known, downloads its files and fonts. */
    public void downloadPending() {
        if (pending == null || pending.getPasterList() == null) {
            return;
        }
        // It is all or nothing: a single paster without a known font stops the whole download
        // until a later call.
        for (PasterForm paster : pending.getPasterList()) {
            if (getFontItem(paster) == null) {
                return;
            }
        }
        ResourceForm form = pending;
        // pending is cleared before anything starts, so a repeated call cannot start the same
        // downloads twice.
        pending = null;
        // A font shared by several pasters is downloaded once. For example, three pasters on font
        // 7 start three paster tasks but only one font task.
        Set<Integer> fontsStarted = new HashSet<>();
        for (PasterForm paster : form.getPasterList()) {
            DownloadTask task = MoreCaptionActivity.pasterTask(form, paster);
            start(task, new CaptionDownloadCallback(this, paster, pendingPosition));
            FontForm font = getFontItem(paster);
            if (fontsStarted.add(font.getId())) {
                DownloadTask fontTask = MoreCaptionActivity.fontTask(font);
                start(fontTask, new FontDownloadCallback(this, pendingPosition));
            }
        }
    }

    public void start(DownloadTask task, DownloadListener callback) {
        DownloadManager manager = DownloadManager.getInstance();
        // addTask registers the task under its URL and returns an entry whose downloadId startTask
        // uses.
        manager.startTask(manager.addTask(task, task.url).downloadId, callback);
    }

    public FontForm getFontItem(PasterForm form) {
        // This is a linear search by id. It returns null while the record has not arrived.
        for (FontForm font : fonts) {
            if (font.getId() == form.getFontId()) {
                return font;
            }
        }
        return null;
    }

    /** No caption: an empty CAPTION and FONT item go to the listener. */
    public void clear() {
        // Clearing pending means late font records start no download.
        pending = null;
        if (listener != null) {
            EffectItem caption = new EffectItem();
            caption.kind = EffectKind.CAPTION;
            listener.onItemSelected(caption, 0);
            EffectItem font = new EffectItem();
            font.kind = EffectKind.FONT;
            listener.onItemSelected(font, 0);
        }
    }
}
