/*
 * Lists stickers in a two-column grid, fills a native ad slot, and may show an interstitial ad
 * when the user goes back. Each onStart runs two loads. PasterLoadTask reads local stickers off
 * the main thread, and a type-2 sticker request whose listener merges remote and local forms
 * through adapter.updateItems. stickerList stays null until that listener runs, and PasterLoadTask
 * checks it to drop a local result that arrives later. Download tasks in downloadTasks are paused
 * in onPause and restarted in onResume, both times only while stickerList is non-null and
 * non-empty. Selecting a sticker returns its id through ItemActionListener.
 */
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

import app.effect.data.EffectFormCallback;
import app.effect.data.EffectLoader;
import app.effect.data.PasterInterstitialLoadCallback;
import app.effect.data.PasterAdapter;
import app.effect.data.ValueHolder;
import app.effect.net.request.ResourceFetcher;
import app.effect.net.request.StickerListCallback;
import download.manager.DownloadManager;
import download.manager.DownloadTask;

import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.qupaiokhttp.RequestParams;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VEditor;

public class MorePasterActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = MorePasterActivity.class.getName();

    /**
     * Shared by both loads: PasterLoadTask calls queryResourceForms on it, and the network request
     * uses its fetcher.
     */
    public EffectLoader loader = new EffectLoader();

    public RecyclerView recyclerView;
    public PasterAdapter adapter;
    public TextView titleView;
    public ImageButton backButton;
    public ImageButton moreButton;

    /**
     * Cancelled and cleared in onDestroy.
     */
    public AsyncTask<Void, Void, List<ValueHolder<ResourceForm>>> loadTask;

    /**
     * Null until the network listener first runs. After that it is a new empty list sized to the
     * merged item count.
     */
    public List<ResourceForm> stickerList = null;

    /**
     * Code that touches this list synchronizes on the list itself.
     */
    public List<DownloadTask> downloadTasks = new ArrayList<>();

    public int downloadCount = 0;

    public int tabIndex = 0;

    public String title = "Stickers";



    public UnifiedNativeAd nativeAd;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_asset);
        Log.e("===Click On Sticker","Click On Sticker");

        // The completion listener is empty, so the ad loads below do not wait for initialization
        // to finish.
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
        // A request configuration applies to ad requests made after it is set, so it is set before
        // either load starts.
        MobileAds.setRequestConfiguration(requestConfiguration);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        backButton = findViewById(R.id.btn_close);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_manage);
        moreButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);

        // Without an animator the grid does not animate when updateItems replaces the whole list,
        // which can happen twice per start.
        recyclerView.setItemAnimator(null);
        adapter = new PasterAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(MorePasterActivity.this, 2));
        // itemListener is assigned by its field initializer before onCreate runs, so it is already
        // non-null here.
        adapter.listener = itemListener;


        // Any exception while building or loading the native ad is swallowed, leaving the
        // placeholder empty while the sticker list works as before.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this,"YOUR_NATIVE_AD_UNIT_ID");
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // A later load can deliver another ad, so the one held is destroyed before
                    // being replaced.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    FrameLayout frameLayout =
                            findViewById(R.id.fl_adplaceholder);

                    // Inflated without a parent and added to the placeholder only after
                    // removeAllViews, so the slot never holds more than one ad view.
                    @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_large, null);
                    populateUnifiedNativeAdView(unifiedNativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            // Load failures are ignored, and the placeholder keeps whatever it showed before.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        try {
            // A load is requested only when no ad is held.
            if (interstitialAd == null) {
                AdRequest adRequest=new AdRequest.Builder().build();
                // The load callback is given the activity. No interstitial is assigned anywhere in
                // this class.
                InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new PasterInterstitialLoadCallback(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the headline, body, call-to-action and icon views, fills them from the ad, and hides
     * the icon when the ad has none. Any exception, such as a missing view id, is swallowed, and
     * setNativeAd is then skipped.
     */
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


            if (nativeAd.getIcon()==null){
                adView.getIconView().setVisibility(View.GONE);
            }else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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
        // Releases the last native ad delivered to the loaded listener.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Local stickers are loaded in the background and shown as soon as they are ready. The
        // network listener below later sets remote plus local items; a local list that arrives
        // after it is not shown, so it cannot hide the remote items.
        loadTask = new PasterLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        EffectLoader resourceLoader = loader;
        EffectLoader.LoadCallback<ResourceForm> listener = new EffectLoader.LoadCallback<ResourceForm>() {
            @Override
            public void onResult(List<ResourceForm> local, List<ResourceForm> remote, Throwable error) {
                // Remote forms are wrapped with false and local ones with true, the same way
                // PasterLoadTask wraps its local results.
                List<ValueHolder<ResourceForm>> items = new ArrayList<>();
                List<ValueHolder<ResourceForm>> localItems = new ArrayList<>();
                for (ResourceForm form : local) {
                    localItems.add(new ValueHolder<ResourceForm>(form, true));
                }
                if (remote != null) {
                    for (ResourceForm form : remote) {
                        items.add(new ValueHolder<ResourceForm>(form, false));
                    }
                }
                // Remote items come first and local items last; updateItems merges them and sorts
                // by the adapter's comparator.
                items.addAll(localItems);
                adapter.updateItems(items);
                // Set after updateItems, so a local result delivered later sees a non-null list
                // and is dropped.
                stickerList = new ArrayList<>(items.size());
            }
        };
        ResourceFetcher api = resourceLoader.fetcher;
        EffectFormCallback callback = new EffectFormCallback(resourceLoader, listener);
        String url = VEditor.enterbuildnumber("QXVnIDEwLCAyMDEyIC0gQ29udmVydGVyLlRvU3RyaW5nKCBCaXRD")
                + "/shortvideo/sticker/stickers.json";
        RequestParams params = new RequestParams();
        // Sent as the form field "type" with the value 2.
        params.addFormDataPart("type", 2);
        HttpRequest.get(url, params, new StickerListCallback(api, callback));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while stickerList is null or empty, so no task is paused before the network
        // result has produced a non-empty list.
        if (stickerList != null && stickerList.size() > 0) {
            synchronized (downloadTasks) {
                for (DownloadTask task : downloadTasks) {
                    DownloadManager.getInstance().pauseTask(task.downloadId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerList != null && stickerList.size() > 0) {
            synchronized (downloadTasks) {
                for (DownloadTask task : downloadTasks) {
                    // Restarted with a null listener.
                    DownloadManager.getInstance().startTask(task.downloadId, null);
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
            // Opens the effect manager on tab index 0.
            intent.putExtra("key_tab", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Shows the interstitial only if one is held. Any failure is ignored, and the activity
            // still goes back afterwards.
            if (interstitialAd!=null) {
                interstitialAd.show(this);
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    /**
     * Holds the activity strongly for as long as the adapter keeps it.
     */
    public ItemActionListener itemListener = new ItemActionListener(this);

    /**
     * The adapter's PasterClickListener: returns the selected sticker's id to the caller.
     */
    public static class ItemActionListener implements PasterAdapter.PasterClickListener {
        public final MorePasterActivity activity;

        public ItemActionListener(MorePasterActivity activity) {
            this.activity = activity;
        }

        /**
         * Finishes with RESULT_OK and the selected sticker's id. The position argument is not
         * used.
         */
        public void select(int position, ValueHolder<ResourceForm> item) {
            Intent data = new Intent();
            data.putExtra("selected_id", item.value.getId());
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Reads local stickers off the main thread and holds the activity weakly. It returns null when
     * the activity is gone or queryResourceForms gives null, and the adapter is then left unchanged,
     * as it is once the network listener has set stickerList.
     */
    public static class PasterLoadTask extends AsyncTask<Void, Void, List<ValueHolder<ResourceForm>>> {

        public WeakReference<MorePasterActivity> activityRef;
        public PasterLoadTask(MorePasterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<ValueHolder<ResourceForm>> doInBackground(Void... voids) {
            MorePasterActivity activity = activityRef.get();
            // Once the activity is gone, no query is made and the task returns null.
            List<ResourceForm> pasters = activity != null ? activity.loader.queryResourceForms() : null;
            List<ValueHolder<ResourceForm>> items = null;
            if (pasters != null) {
                items = new ArrayList<ValueHolder<ResourceForm>>();
                for (ResourceForm paster : pasters) {
                    items.add(new ValueHolder<ResourceForm>(paster, true));
                }
            }
            return items;
        }

        @Override
        public void onPostExecute(List<ValueHolder<ResourceForm>> resourceItems) {
            MorePasterActivity activity = activityRef.get();
            // For example, if the network result came first, stickerList is non-null and this
            // local-only list is dropped, so the merged remote items stay in place.
            if (activity != null && resourceItems != null && activity.stickerList == null) {
                activity.adapter.updateItems(resourceItems);
            }
        }
    }



}
