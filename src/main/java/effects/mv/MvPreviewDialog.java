/*
 * Shows a full-screen dialog that previews an MV video over its thumbnail. Each onResume reads
 * "video_url" and "thumb_url" from the arguments and adds a cropped thumbnail ImageView to the
 * player container. It then builds a ViewMediaPlayer with that image, puts the player's view
 * beneath the thumbnail and starts playback. onStop stops the player and takes the thumbnail out
 * again, and the url's hash serves as the player view's id so the next onResume can find and
 * remove that view.
 */
package effects.mv;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import image.loader.GlideImageLoader;

import videoeditor.videdit.base.widget.SquareFrameLayout;
import videoeditor.videdit.editor.R;
import videoeditor.videdit.editor.effects.imv.ViewMediaPlayer;

public class MvPreviewDialog extends DialogFragment {
    public Context context;
    public ViewMediaPlayer player;
    public ImageView previewImage;
    public SquareFrameLayout container;
    public ImageView closeButton;
    public String url;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog or pressing back dismisses it.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the inflated view because onResume needs it to build the thumbnail
        // view and the player.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mv_preview, container);
        context = view.getContext();
        this.container = view.findViewById(R.id.player_container);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Bundle arguments = getArguments();
        // A "video_url" argument is required, because the calls below dereference url.
        url = arguments.getString("video_url");
        previewImage = new ImageView(context);
        container.addView(previewImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.loader.GlideImageLoader glideImageLoader = new image.loader.GlideImageLoader();
        // "thumb_url" is optional and falls back to an empty string.
        glideImageLoader.load(context, arguments.getString("thumb_url", ""));
        glideImageLoader.requestBuilder.into(previewImage);
        player = new ViewMediaPlayer(context, null, Uri.parse(url), previewImage);
        // 播放视图以 url 的哈希值作为 id，先移除同 id 的旧视图
        View previousView = container.findViewById(Math.abs(url.hashCode()));
        if (previousView != null) {
            container.removeView(previousView);
        }
        View showView = player.getShowView();
        if (showView != null) {
            // A view can have only one parent, so the show view is detached from any earlier one;
            // otherwise addView would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) showView.getParent();
            if (parent != null) {
                parent.removeView(showView);
            }
            // Index 0 draws it first, beneath the thumbnail added above.
            container.addView(showView, 0);
            // Gives the lookup in the next onResume something to find, since onStop leaves this
            // view in the container.
            showView.setId(Math.abs(url.hashCode()));
        }

        player.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume builds a new player and thumbnail, so the current ones are stopped and removed.
        if (player != null) {
            player.stop();
            container.removeView(previewImage);
            player = null;
        }
    }
}
