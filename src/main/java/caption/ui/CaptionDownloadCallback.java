/*
 * Download listener for one caption resource. When the download finishes, it gives the host
 * FontManager's listener a CAPTION item for the list position it was created with. Progress is
 * only logged.
 */
package caption.ui;

import com.aliyun.common.logger.Logger;
import com.aliyun.svideo.sdk.external.struct.form.PasterForm;

import download.manager.DownloadListener;
import effects.model.EffectItem;
import effects.model.EffectKind;

/**
 * 字幕下载回调
 */
public class CaptionDownloadCallback extends DownloadListener {
    public final FontManager host;
    public final PasterForm form;
    public final int position;

    public CaptionDownloadCallback(FontManager host, PasterForm form, int position) {
        this.host = host;
        this.form = form;
        this.position = position;
    }

    @Override
    public void onFinished(int downloadId, String path) {
        Logger.getDefaultLogger().d("downloadId..." + downloadId + "  path..." + path);
        // Without a listener on the host, a finished download is only logged and no item is
        // produced.
        if (host.listener != null) {
            EffectItem item;
            item = new EffectItem();
            item.kind = EffectKind.CAPTION;
            item.localPath = path;
            // The url comes from the font item the host finds for this form, while localPath holds
            // the downloaded file path.
            item.url = host.getFontItem(form).getUrl();
            host.listener.onItemSelected(item, position);
        }
    }

    @Override
    public void onProgress(int downloadId, long offset, long length, long totalTime, int progress) {
        Logger.getDefaultLogger().d("downloadId..." + downloadId + "  progress..." + progress);
    }
}
