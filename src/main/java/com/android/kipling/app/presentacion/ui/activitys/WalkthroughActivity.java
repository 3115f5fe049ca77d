/*
 * Shows the walkthrough pages in a ViewPager backed by WalkthroughAdapter, with a circle indicator
 * tracking the current page. It hides the action bar and logs a "Walkthrough" analytics event on
 * creation.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.adapters.WalkthroughAdapter;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughActivity extends BaseActivity {

    CirclePageIndicator titlePageIndicator;
    WalkthroughAdapter wizardInicialAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_walkthrough);

        titlePageIndicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.pager);

        wizardInicialAdapter = new WalkthroughAdapter(getSupportFragmentManager());

        viewPager.setAdapter(wizardInicialAdapter);
        // The indicator must be attached after the adapter is set, since CirclePageIndicator
        // rejects a pager that has no adapter.
        titlePageIndicator.setViewPager(viewPager);
        getSupportActionBar().hide();

        AnalyticsTracking.setEvent("Walkthrough");
    }

    @Override
    public void iniciarPresentacion() {

    }

}
