/*
 * Base for tabbed fragments: the subclass passes an IBasicTabBarCustomFragment, and setTabs builds
 * one tab per count from it. On every tab change, the tab labels are restyled (bold green on the
 * selected tab, regular black on white for the others) and the index is passed to the callback.
 * Location tracking and the monkey header icon start in onResume and are undone in onDestroyView.
 */
package com.android.kipling.app.presentacion.ui.fragment;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.kipling.R;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Base para los fragmentos con tabs
 */

public abstract class BasicTabBarFragment extends BaseGralFragment implements TabHost.OnTabChangeListener {

    private TabHost tabs;

    /**
     * Supplies the count, content ids and titles, and receives the selected index; it is set by
     * setTabs and must be set before any tab change fires.
     */
    private IBasicTabBarCustomFragment referencia;

    public interface IBasicTabBarCustomFragment {
        int getCountTabs();

        int[] getResourcesTab();

        String[] getTitles();

        void onTabChanged(int index);
    }

    /**
     * The view must contain android.R.id.tabhost, and getResourcesTab() needs at least
     * getCountTabs() entries, or the loop indexes past the end.
     */
    protected void setTabs(IBasicTabBarCustomFragment referencia, View view) {
        this.referencia = referencia;

        int countTabs = this.referencia.getCountTabs();
        tabs = view.findViewById(android.R.id.tabhost);
        tabs.setup();

        int[] resourcesTab = referencia.getResourcesTab();

        for (int i = 0; i < countTabs; i++) {
            // Tags are "mitab0", "mitab1", and so on; the tags are not used elsewhere, since
            // changes are read by index.
            TabHost.TabSpec spec = tabs.newTabSpec("mitab" + String.valueOf(i));
            spec.setContent(resourcesTab[i]);
            // A null title array, or a null entry in it, gives the label "DEFAULT".
            if (this.referencia.getTitles() != null && this.referencia.getTitles()[i] != null)
                spec.setIndicator(this.referencia.getTitles()[i]);
            else
                spec.setIndicator("DEFAULT");

            tabs.addTab(spec);
        }
        // The listener is attached only after all tabs are added, so building the tabs never calls
        // referencia early.
        tabs.setOnTabChangedListener(this);
        tabs.setCurrentTab(0);
        initializeTabs(tabs.getTabWidget());

        // A direct call makes sure the first styling pass and the callback for tab 0 happen,
        // whether or not setCurrentTab fired the listener.
        onTabChanged("");
    }

    /**
     * Recorre las tabs del menu para ir cambiandoles el typeface
     */
    private void initializeTabs(TabWidget widget) {
        // Children without a title TextView are skipped, so custom indicator views keep their own
        // look.
        for (int i = 0; i < widget.getChildCount(); i++) {
            TextView tv = widget.getChildAt(i).findViewById(android.R.id.title);
            if (tv == null) {
                continue;
            }
            CalligraphyUtils.applyFontToTextView(getActivity(), tv, "fonts/KiplingRegular.ttf");
            widget.getChildAt(i).setBackgroundResource(android.R.color.white);
        }//End for
    }

    /**
     * Activa el metodo del adaptador cada vez que es seleccionada una tab
     */
    @Override
    public void onTabChanged(String tabId) {
        // The tabId argument is ignored; the selected index is read from the host, so the manual
        // call with "" works the same.
        int index = tabs.getCurrentTab();
        updateViews(tabs.getTabWidget());
        referencia.onTabChanged(index);
    }

    /**
     * Recorre las tabs para cambiar su apariencia segun sea seleccionada o no
     */
    private void updateViews(TabWidget tabWidget) {
        int currentTab = tabs.getCurrentTab();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View child = tabWidget.getChildAt(i);
            TextView tv = child.findViewById(android.R.id.title);
            if (tv == null) {
                continue;
            }

            // For example, with three tabs and tab 1 selected, only child 1 gets the bold font and
            // selected background, and children 0 and 2 are reset to regular.
            if (currentTab == i) {
                CalligraphyUtils.applyFontToTextView(getActivity(), tv, "fonts/KiplingBold.ttf");
                tv.setTextColor(getResources().getColor(R.color.green));
                child.setBackgroundResource(R.drawable.social_bg_tab_selected);
            } else {
                CalligraphyUtils.applyFontToTextView(getActivity(), tv, "fonts/KiplingRegular.ttf");
                tv.setTextColor(getResources().getColor(android.R.color.black));
                child.setBackgroundResource(android.R.color.white);
            }
        }//End for
    }

    /**
     * This undoes what onResume starts: tracking stops and the help icon returns when the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        stopListening();
        resetIconToHelp();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
        changeIconToMonkey();
    }
}
