/*
 * HTTP callback for one font record. The response is parsed into a FontForm and added to the
 * host's fonts only if its id is not already in fontIds. Then the host's list is refreshed and its
 * pending download step runs. A failure response or a parse error leaves the host unchanged.
 */
package caption.ui;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.qupaiokhttp.StringHttpRequestCallback;
import com.aliyun.svideo.sdk.external.struct.form.FontForm;

/**
 * 字体信息网络请求回调
 */
public class FontListCallback extends StringHttpRequestCallback {

    public final FontManager host;

    public FontListCallback(FontManager host) {
        this.host = host;
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        super.onFailure(statusCode, errorMsg);
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        JSONSupportImpl jsonSupport = new JSONSupportImpl();
        FontForm fontForm = null;
        // Parse errors are printed and leave fontForm null, so the host is not touched.
        try {
            fontForm = jsonSupport.readValue(response, FontForm.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fontForm != null) {
            /* 当该id的字体没有添加过的时候,才去添加. */
            if (!host.fontIds.contains(fontForm.getId())) {
                host.fonts.add(fontForm);
                // fontIds is kept in step with fonts so that a repeated response for the same id
                // adds nothing.
                host.fontIds.add(fontForm.getId());
            }
            // The refresh and the pending download run even when the id was already known.
            host.adapter.notifyDataSetChanged();
            // A caption waiting for this record downloads once all its fonts are known.
            host.downloadPending();
        }
    }
}
