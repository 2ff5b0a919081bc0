/*
 * Shows a full-screen dialog that loads a web page into a WebView with a close button. newInstance
 * packs the url, title and id into the arguments, and it refuses to build a second dialog while
 * the static isShowing flag is set. onDismiss clears that flag again. onCreateView configures the
 * WebView and loads the "url" argument, and onResume stretches the window to fill the screen.
 */
package effects.paster;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import videoeditor.videdit.editor.R;

public class WebPageDialog extends DialogFragment {
    /**
     * Shared by all instances: true from a successful newInstance until onDismiss.
     */
    public static boolean isShowing;

    public static WebPageDialog newInstance(String webUrl, String title, int id) {
        if (isShowing) {
            // Callers get null while another dialog is marked as showing and must check for it.
            return null;
        }
        isShowing = true;
        WebPageDialog dialog = new WebPageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        // Of these three arguments, only "url" is read in this class.
        bundle.putString("name", title);
        bundle.putInt("id", id);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_web_page, container);
        WebView webView = view.findViewById(R.id.web_view);
        View closeButton = view.findViewById(R.id.btn_close);
        webView.setBackgroundColor(getResources().getColor(android.R.color.black));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode is only called on API levels above LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(getArguments().getString("url"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        // getDialog may still be null at this point, hence the check; the setCancelable call above
        // applies either way.
        Dialog dialog = getDialog();
        if (dialog!= null){
            dialog.setCancelable(true);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so its size is set here to fill the screen each
        // time.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag so newInstance can create a dialog again.
        isShowing = false;
    }


}
