/*
 * Holds state shared by paster page adapters: a context, a reusable StringBuilder and the
 * PasterForm list. selectedIndex starts at -1, which matches no list index. Subclasses supply the
 * PageAdapter methods.
 */
package effects.paster;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.form.PasterForm;

import java.util.ArrayList;

import videoeditor.videdit.base.widget.pagerecyclerview.PageRecyclerView;

public abstract class PasterAdapterBase implements PageRecyclerView.PageAdapter<PasterViewHolder> {
    public StringBuilder textBuilder;
    public Context context;
    public ArrayList<PasterForm> pasterForms = new ArrayList<>();
    public int selectedIndex = -1;

    public PasterAdapterBase(Context context) {
        this.context = context;
        textBuilder = new StringBuilder();
    }
}
