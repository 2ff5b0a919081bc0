package com.quarilor.vlogvideoeditor.editor.effectmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.e.b.b.e.a.c5;
import lib.video.download.DownloadItem;
import lib.video.download.DownloadManager;
import lib.video.editor.net.api.ResourceApi;
import lib.video.editor.net.api.StickerListCallback;
import lib.video.editor.view.effects.PasterAdapter;
import lib.video.editor.view.effects.ResourceItem;
import lib.video.editor.view.effects.ResourceLoader;
import lib.video.editor.view.effects.StickerLoaderCallback;

import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.qupaiokhttp.RequestParams;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VEditor;

/**
 * Sticker picker that also loads a native ad into fl_adplaceholder and an interstitial shown on
 * back.
 */
public class MorePasterActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = MorePasterActivity.class.getName();

    public ResourceLoader loader = new ResourceLoader();

    public RecyclerView recyclerView;
    public PasterAdapter adapter;
    public TextView titleView;
    public ImageButton backButton;
    public ImageButton moreButton;

    public AsyncTask<Void, Void, List<ResourceItem<ResourceForm>>> loadTask;

    public List<ResourceForm> stickerList = null;

    public List<DownloadItem> downloadTasks = new ArrayList<>();

    public int tabIndex = 0;

    public String title = "Stickers";



    public UnifiedNativeAd nativeAd;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_asset);
        Log.e("===Click On Sticker","Click On Sticker");

        // The completion callback is empty; the ad requests below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Request child-directed treatment and limit ads to G-rated content
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        backButton = findViewById(R.id.btn_close);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_manage);
        moreButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);

        // Without an animator the grid does not animate when setItems replaces the whole list,
        // which can happen twice per start.
        recyclerView.setItemAnimator(null);
        adapter = new PasterAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(MorePasterActivity.this, 2));
        adapter.listener = itemListener;


        // Any failure while setting up ads is swallowed, so the picker works without them.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this,"YOUR_NATIVE_AD_UNIT_ID");
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The previous native ad is destroyed before it is replaced, so only one is
                    // held at a time.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    FrameLayout frameLayout =
                            findViewById(R.id.fl_adplaceholder);

                    // Inflated with no parent; the frame supplies layout params when the view is
                    // added.
                    @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_large, null);
                    populateUnifiedNativeAdView(unifiedNativeAd, adView);
                    // Old views are cleared so only the newest ad is displayed.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            // A load is requested only when none is running or finished.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest adRequest=new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            // Set the ad asset views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


            c5 nativeAdImpl = (c5) nativeAd;

            // With no icon the view is set to GONE, so it takes no space.
            if (nativeAdImpl.c==null){
                adView.getIconView().setVisibility(View.GONE);
            }else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c.b_4);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);

        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) interrupts the worker thread, and AsyncTask then skips onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Local stickers are loaded in the background and shown as soon as they are ready. The
        // network listener below later sets remote plus local items. The two loads do not wait for
        // each other, so the adapter shows whichever result arrives last.
        loadTask = new PasterLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ResourceLoader resourceLoader = loader;
        ResourceLoader.LoadListener<ResourceForm> listener = new ResourceLoader.LoadListener<ResourceForm>() {
            @Override
            public void onLoaded(List<ResourceForm> local, List<ResourceForm> remote, Throwable error) {
                List<ResourceItem<ResourceForm>> items = new ArrayList<>();
                List<ResourceItem<ResourceForm>> localItems = new ArrayList<>();
                for (ResourceForm form : local) {
                    localItems.add(new ResourceItem<ResourceForm>(form, true));
                }
                if (remote != null) {
                    for (ResourceForm form : remote) {
                        items.add(new ResourceItem<ResourceForm>(form, false));
                    }
                }
                // Remote items come first and local items last; setItems gets them in this order,
                // unsorted.
                items.addAll(localItems);
                adapter.setItems(items);
                stickerList = new ArrayList<>(items.size());
            }
        };
        ResourceApi api = resourceLoader.api;
        StickerLoaderCallback callback = new StickerLoaderCallback(resourceLoader, listener);
        String url = VEditor.enterbuildnumber("QXVnIDEwLCAyMDEyIC0gQ29udmVydGVyLlRvU3RyaW5nKCBCaXRD")
                + "/shortvideo/sticker/stickers.json";
        new RequestParams().addFormDataPart("type", 2);
        HttpRequest.get(url, null, new StickerListCallback(api, callback));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every tracked download while the screen is hidden, and onResume restarts them.
        // Both loops hold the downloadTasks lock while iterating.
        if (stickerList != null && stickerList.size() > 0) {
            synchronized (downloadTasks) {
                for (DownloadItem task : downloadTasks) {
                    DownloadManager.getInstance().pauseTask(task.taskId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerList != null && stickerList.size() > 0) {
            synchronized (downloadTasks) {
                for (DownloadItem task : downloadTasks) {
                    DownloadManager.getInstance().startTask(task.taskId, null);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == moreButton) {
            Intent intent = new Intent(MorePasterActivity.this, EffectManagerActivity.class);
            // Opens the manager on tab 0; the MV picker passes 3.
            intent.putExtra("key_tab", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The ad is shown only if it has finished loading. Back navigation proceeds either
            // way, even if show throws.
            if ((interstitialAd!=null) && (interstitialAd.isLoaded())) {
                interstitialAd.show();
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    public PasterAdapter.OnItemSelectedListener itemListener = new PasterAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position, ResourceItem<ResourceForm> item) {
            Intent data = new Intent();
            data.putExtra("selected_id", item.form.getId());
            setResult(RESULT_OK, data);
            finish();
        }
    };

    /**
     * Reads local stickers off the main thread and holds the activity weakly. It returns null when
     * the activity is gone or loadLocal gives null, and the adapter is then left unchanged.
     */
    public static class PasterLoadTask extends AsyncTask<Void, Void, List<ResourceItem<ResourceForm>>> {

        public WeakReference<MorePasterActivity> activityRef;
        public PasterLoadTask(MorePasterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<ResourceItem<ResourceForm>> doInBackground(Void... voids) {
            MorePasterActivity activity = activityRef.get();
            List<ResourceForm> pasters = activity != null ? activity.loader.loadLocal() : null;
            List<ResourceItem<ResourceForm>> items = null;
            if (pasters != null) {
                items = new ArrayList<ResourceItem<ResourceForm>>();
                for (ResourceForm paster : pasters) {
                    items.add(new ResourceItem<ResourceForm>(paster, true));
                }
            }
            return items;
        }

        @Override
        public void onPostExecute(List<ResourceItem<ResourceForm>> resourceItems) {
            MorePasterActivity activity = activityRef.get();
            if (activity != null && resourceItems != null) {
                activity.adapter.setItems(resourceItems);
            }
        }
    }



}
