/*
 * Download listener for one font. When the download finishes, it sends the host's listener a FONT
 * item for its stored position. Progress is only logged.
 */
package caption.ui;

import com.aliyun.common.logger.Logger;

import download.manager.DownloadListener;
import effects.model.EffectItem;
import effects.model.EffectKind;

/**
 * 字体下载回调
 */
public class FontDownloadCallback extends DownloadListener {
    public final FontManager host;
    public final int position;

    public FontDownloadCallback(FontManager host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onFinished(int downloadId, String path) {
        Logger.getDefaultLogger().d("downloadId..." + downloadId + "  path..." + path);
        if (host.listener != null) {
            EffectItem item;
            item = new EffectItem();
            item.kind = EffectKind.FONT;
            // Unlike the caption callback, the downloaded path goes into url and localPath stays
            // null, so the receiver has to read the path from url.
            item.localPath = null;
            item.url = path;
            host.listener.onItemSelected(item, position);
        }
    }

    @Override
    public void onProgress(int downloadId, long offset, long length, long totalTime, int progress) {
        Logger.getDefaultLogger().d("downloadId..." + downloadId + "  progress..." + progress);
    }
}
