/*
 * Shows a three-tab screen in the general menu activity, and each tab loads a social page in a web
 * view fragment. onCreateView sets the activity title, calls blockearMenu and passes this fragment
 * to setTabs as the tab callback, which supplies the titles, tab view ids and tab count. On each
 * tab change with internet available, onTabChanged builds a URL from the kipling.web.url system
 * property (or its local default) and replaces the matching tab container with a
 * WebViewGenericFragment. Without internet it only shows a toast.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BasicTabBarFragment;
import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.framework.util.UtilConectividad;

public class SocialFragment extends BasicTabBarFragment implements BasicTabBarFragment.IBasicTabBarCustomFragment {

    /**
     * Returned by getTagFragment.
     */
    private static final String TAG_FRAGMENT = "SOCIAL_FRAGMENT";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_social);
        final GralMenuActivity ma = (GralMenuActivity) getActivity();
        final String nombreTitulo = getString(R.string.toolbar_title_social);
        ma.setNameTitleActivity(nombreTitulo);

        ma.blockearMenu();
        // setTabs receives this fragment as the IBasicTabBarCustomFragment, so the tab callbacks
        // below act on the layout just inflated.
        setTabs(this, v);
        AnalyticsTracking.setEvent("Social");
        return v;
    }

    @Override
    public String[] getTitles() {
        // Titles come from the host activity's resources, and their order must match the tab
        // indexes 0 to 2 used by onTabChanged and getResourcesTab.
        Activity parentActivity = getActivity();
        String[] titles = {
                parentActivity.getString(R.string.social_title_instagram),
                parentActivity.getString(R.string.social_title_facebook),
                parentActivity.getString(R.string.social_title_twitter)
        };
        return titles;
    }

    @Override
    public void onTabChanged(int index) {
        // Without a connection no fragment is replaced, so the container keeps whatever it showed
        // before and only a short toast appears.
        if (UtilConectividad.hayConexionInternet(getActivity())) {
            String url;
            // Index n loads into container n+1, and an index outside 0 to 2 matches no case and
            // does nothing.
            switch (index) {
                case 0:
                    // The base comes from the system property when it is set, otherwise from the
                    // default, and the site path is appended directly after it.
                    url = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/instagram.com/examplebrand/";
                    putWebFragment(url, R.id.fragment_tabs_social_contenedor_tab1);
                    break;
                case 1:
                    url = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.facebook.com/ExampleBrand";
                    putWebFragment(url, R.id.fragment_tabs_social_contenedor_tab2);
                    break;
                case 2:
                    url = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/twitter.com/examplebrandglobal";
                    putWebFragment(url, R.id.fragment_tabs_social_contenedor_tab3);
                    break;
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_conection_to_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void putWebFragment(String url, int idContenedor) {
        FragmentManager fm = getFragmentManager();
        // A null url leaves the arguments null, so the web fragment is created with no URL or
        // control flags.
        Bundle bundle = null;
        if (url != null) {
            bundle = new Bundle();
            bundle.putString("KEY_URL_LOAD", url);
            // Every social tab turns navigation controls on and share and bookmark controls off.
            bundle.putBoolean("KEY_NAVIGATION_CONTROLS", true);
            bundle.putBoolean("KEY_SHARE_CONTROL", false);
            bundle.putBoolean("KEY_BOOKMARK_CONTROL", false);
        }
        WebViewGenericFragment webFragment = new WebViewGenericFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        webFragment.setArguments(bundle);
        // replace removes any fragment already in that container, so switching back to a tab loads
        // its page in a new fragment.
        transaction.replace(idContenedor, webFragment, "hola");
        transaction.commit();
    }

    @Override
    public int[] getResourcesTab() {
        // Ids are in the same tab order as getTitles, and getCountTabs returns 3 to match both
        // arrays.
        return new int[]{
                R.id.fragment_tabs_social_tab1,
                R.id.fragment_tabs_social_tab2,
                R.id.fragment_tabs_social_tab3
        };
    }

    @Override
    public void onDestroyView() {
        // stopListening and resetIconToHelp undo what onResume starts with startListening and
        // changeIconToMonkey, before the view is torn down.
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

    @Override
    public int getCountTabs() {
        return 3;
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }
}
