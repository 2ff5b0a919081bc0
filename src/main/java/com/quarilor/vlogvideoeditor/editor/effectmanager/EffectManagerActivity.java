/*
 * Shows the stored effects of one type at a time in a fragment container, with one tab per type. A
 * tab change swaps in a new EffectListFragment built for that tab's type.
 */
package com.quarilor.vlogvideoeditor.editor.effectmanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import app.effect.data.AdapterBase;
import app.effect.data.EffectListFragment;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * Lists the stored effects, one tab per effect type; the "key_tab" extra picks the first tab shown
 * (0 stickers, 1 captions, 2 fonts, 3 MVs).
 */
public class EffectManagerActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /** The effect type each tab lists. */
    public static final int[] EFFECT_TYPES = {2, 6, 1, 3};

    /** The list adapters of the tabs shown so far. */
    public AdapterBase effectManager = new AdapterBase();
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_manager);
        tabLayout = findViewById(R.id.tab_layout);
        // The tab index must be between 0 and 3, because it indexes EFFECT_TYPES. Without the
        // extra, the first tab is shown.
        int tab = getIntent().getIntExtra("key_tab", 0);
        String[] titles = getResources().getStringArray(R.array.effect_tabs);
        for (int i = 0; i < titles.length; i++) {
            // The chosen tab is selected while it is added, before the listener is attached. That
            // selection fires no onTabSelected, so showTab runs just once below.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i == tab);
        }
        showTab(tab);
        tabLayout.addOnTabSelectedListener(this);
    }

    public void showTab(int index) {
        // replace removes the previous tab's fragment, so only one list is shown at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EffectListFragment.newInstance(EFFECT_TYPES[index]))
                .commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position maps through EFFECT_TYPES: position 1 shows effect type 6.
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
