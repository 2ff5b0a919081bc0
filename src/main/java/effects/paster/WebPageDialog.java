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

import f.o.a.k_2;

public class WebPageDialog extends k_2 {
    /**
     * Set by newInstance and cleared in onDismiss, so newInstance creates only one dialog at a
     * time.
     */
    public static boolean isShowing;

    public static WebPageDialog newInstance(String webUrl, String title, int id) {
        // Returns null while one is showing, so callers must check before using it.
        if (isShowing) {
            return null;
        }
        isShowing = true;
        WebPageDialog dialog = new WebPageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        bundle.putString("name", title);
        // Only "url" is read in this class.
        bundle.putInt("id", id);
        dialog.t0(bundle);
        return dialog;
    }

    @Override
    public Dialog C0(Bundle savedInstanceState) {
        Dialog dialog = super.C0(savedInstanceState);
        // Closes on back or on a tap outside the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
        E0(2, 2131820869);
    }

    @Override
    public void F(Bundle savedInstanceState) {
        E = true;
    }


    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(e()).inflate(2131493069, container);
        WebView webView = view.findViewById(2131297074);
        View closeButton = view.findViewById(2131296425);
        webView.setBackgroundColor(v().getColor(android.R.color.black));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists from API 21, and this test applies it only above that level.
        // Compatibility mode lets an https page load some http content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Requires the "url" argument stored by newInstance.
        webView.loadUrl(g_4.getString("url"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B0(false,false);
            }
        });
        f0 = true;
        Dialog dialog = k0;
        if (dialog!= null){
            dialog.setCancelable(true);
        }
        return view;
    }


    @Override
    public void b0() {
        // Stretches the window to full screen.
        k0.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        E = true;
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void X() {
        E = true;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets newInstance create a dialog again.
        isShowing = false;
    }


}
