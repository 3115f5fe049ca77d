/*
 * Drives the voucher screen's three tabs (valid, expired, redeemed) through BasicTabBarFragment,
 * supplying titles, tab view ids and a count through the IBasicTabBarCustomFragment callbacks. On
 * each tab change it places a VoucherSwipeFragment of the matching category with
 * HandleFragmentsActivityGral. The same saved-state flag as VoucherSwipeFragment decides whether
 * onCreate clears fragments. onCreateView sets the title, locks the menu, resets the current tab
 * to 0, starts a voucher request and builds the tabs. It also sets up the refresh layout, which
 * stays disabled.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.getcustomervoucher.GetCustomerVoucherRequestDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherRestReq;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BasicTabBarFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;

/**
 * Cargara la cabecera de tabs
 * Y respondera a los cambios de tabs con el contenido del swipe vertical
 */
public class VouchersTabsFragment extends BasicTabBarFragment implements BasicTabBarFragment.IBasicTabBarCustomFragment, IViewPostExecute, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG_FRAGMENT = "VOUCHERS_TABS_FRAGMENT";

    final String FLAG_KEY = "Foco_Flag";

    /**
     * static, so one value is shared by every instance. onCreateView resets it to 0 and
     * onTabChanged sets it to the selected index.
     */
    private static int idTabActual = 0;

    private boolean flag = false;
    private View view;

    /**
     * Filled in by VouchersTabsFragment_ViewBinding. onCreateView dereferences it, so the binding
     * must have run on this view by then.
     */
    @BindView(R.id.vouchers_swipe_refresh_layout)
    public SwipeRefreshLayout refreshLayout;

    public VouchersTabsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation clears the fragments. A restore that carries the flag skips the call.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(FLAG_KEY)) {
            HandleFragmentsActivityGral.deleteItemsFragments(getFragmentManager());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Put before super so the flag reaches the Bundle that onCreate checks.
        outState.putBoolean(FLAG_KEY, true);
        super.onSaveInstanceState(outState);
        Log.i("onSaveInstanceState", "Entro a guardar");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tabs_voucher);
        GralMenuActivity menuActivity = (GralMenuActivity) getActivity();
        menuActivity.setNameTitleActivity(getString(R.string.toolbar_title_vouchers));
        menuActivity.blockearMenu();
        this.view = view;
        idTabActual = 0;
        readCustomerVouchers(false);
        // Passes this fragment as the tab callback, so getTitles, getResourcesTab, getCountTabs
        // and onTabChanged drive the tab bar.
        setTabs(this, view);
        AnalyticsTracking.setEvent("Vouchers");
        // Disabling the layout blocks the pull gesture, so onRefresh is not triggered by the user
        // even though the listener is set.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onPostExecuteSusefull(Object result) {

    }

    @Override
    public void onPostExecuteError(int error, String message) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Same request as VoucherSwipeFragment: token and customer email from preferences, posted with
     * this fragment as the callback. A null customerDto throws a NullPointerException.
     */
    private void readCustomerVouchers(boolean showProgress) {
        String token = UtilPreferences.getString("access_token");
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);


        GetCustomerVoucherRequestDto getCustomerVoucherRequestDto = new GetCustomerVoucherRequestDto();
        getCustomerVoucherRequestDto.setEmail(customerDto.getEmailAddress());
        getCustomerVoucherRequestDto.setSourceId(1);
        getCustomerVoucherRequestDto.setAccessToken(token);

        if (showProgress) {
            new GetVoucherRestReq(this, getString(R.string.cargando)).executePost(getCustomerVoucherRequestDto, null);
        } else {
            new GetVoucherRestReq(this).executePost(getCustomerVoucherRequestDto, null);
        }
    }

    /**
     * Index order must match getResourcesTab and onTabChanged: position 0 is valid, 1 expired and
     * 2 redeemed.
     */
    @Override
    public String[] getTitles() {
        return new String[]{getString(R.string.name_tab_valid), getString(R.string.name_tab_expired), getString(R.string.name_tab_redeemed)};
    }

    @Override
    public int[] getResourcesTab() {
        // Three view ids, one per title, in the same order as getTitles.
        return new int[]{R.id.fragment_tab_voucher_tab1, R.id.fragment_tab_voucher_tab2, R.id.fragment_tab_voucher_tab3};
    }

    @Override
    public void onTabChanged(int selected) {
        // For example, selected 1 stores 1 and places a TYPO_VOUCHER_EXPIRED fragment. Any index
        // other than 0 to 2 changes nothing.
        switch (selected) {
            case 0:
                idTabActual = 0;
                HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_VALID);
                break;
            case 1:
                idTabActual = 1;
                HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_EXPIRED);

                break;
            case 2:
                idTabActual = 2;
                HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_REDEEMED);
                break;
        }
    }

    @Override
    public int getCountTabs() {
        // Must equal the length of the getTitles and getResourcesTab arrays, both 3.
        return 3;
    }


    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }


}
