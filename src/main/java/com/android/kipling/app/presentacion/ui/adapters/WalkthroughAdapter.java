/*
 * Feeds the walkthrough pager a new WalkthroughFragment for each position. The state pager may
 * drop pages that are out of view and call getItem again later.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.kipling.app.presentacion.ui.fragment.wizard.WalkthroughFragment;

/**
 * The five walkthrough pages.
 */
public class WalkthroughAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns this, so positions run from 0 to 4.
     */
    private static final int PAGINAS = 5;

    public WalkthroughAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WalkthroughFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGINAS;
    }
}
