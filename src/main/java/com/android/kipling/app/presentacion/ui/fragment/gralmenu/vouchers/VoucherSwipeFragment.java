/*
 * Shows one voucher category, chosen by the int argument under KEY_TYPE_TAB, as a horizontal pager
 * with a circle indicator, or as a category-specific empty message when the adapter has no pages.
 * onCreate reads that argument, clears fragments through HandleFragmentsActivityGral unless the
 * fragment is being restored, and registers a local receiver for "set-voucher-title" that resets
 * the toolbar title. onCreateView sets the title, locks the menu and starts a voucher request with
 * this fragment as its callback. It then builds the adapter from the category. onDestroy
 * unregisters the receiver that onCreate registered.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.getcustomervoucher.GetCustomerVoucherRequestDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherRestReq;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.adapters.VoucherFiltradoAdapter;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * fragment que se carga en las pantallas de historial de vouchers
 */
public class VoucherSwipeFragment extends BaseGralFragment implements IViewPostExecute {


    /**
     * Returned by getTagFragment.
     */
    public static final String TAG_FRAGMENT = "VOUCHERS_SWIPE_FRAGMENT";

    /**
     * The argument holds one of the TYPO_VOUCHER_ constants below, which VouchersTabsFragment
     * passes per tab.
     */
    public static final String KEY_TYPE_TAB = "KEY_ID_VARIABLE";

    /**
     * Category codes. onCreateView's switch maps each code to its empty-list text, and the adapter
     * receives the same code.
     */
    public static final int TYPO_VOUCHER_VALID = 0;

    public static final int TYPO_VOUCHER_EXPIRED = 1;

    public static final int TYPO_VOUCHER_REDEEMED = 2;

    /**
     * Stays 0 (valid vouchers) only until onCreate reads the argument.
     */
    private int idVariable = 0;

    private CirclePageIndicator titlePageIndicator;
    private ViewPager viewPager;
    private VoucherFiltradoAdapter voucherItemAdapter;
    private TextView emptyText;

    /**
     * Written as true on save, so a Bundle carrying it marks a restore rather than a first
     * creation.
     */
    final String FLAG_KEY = "Foco_Flag";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Voucher ","onCreate");
        // A missing Bundle or a false flag means a fresh creation, so the fragments are cleared. A
        // restored state skips the call.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(FLAG_KEY)) {
            HandleFragmentsActivityGral.deleteItemsFragments(getFragmentManager());
        }

        // The voucher type of the tab it was put in. The adapter and the empty-state text below
        // both read this value.
        idVariable = getArguments().getInt(KEY_TYPE_TAB);
        // Paired with the unregister in onDestroy, so the receiver lives from onCreate to
        // onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("set-voucher-title"));
    }

    /**
     * Any "set-voucher-title" broadcast puts the voucher title back on the toolbar. The cast
     * throws ClassCastException if the host is not a GralMenuActivity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            GralMenuActivity menuActivity = (GralMenuActivity) getActivity();
            menuActivity.setNameTitleActivity(getString(R.string.toolbar_title_vouchers));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so the flag is in the Bundle that onCreate later checks.
        outState.putBoolean(FLAG_KEY, true);
        super.onSaveInstanceState(outState);
        Log.i("Voucher ","onSaveInstanceState");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_horizontal_vouchers);
        GralMenuActivity menuActivity = (GralMenuActivity) getActivity();
        menuActivity.setNameTitleActivity(getString(R.string.toolbar_title_vouchers));
        menuActivity.blockearMenu();
        // Passing false selects the request constructor without a loading message.
        readCustomerVouchers(false);
        AnalyticsTracking.setEvent("Vouchers");
        titlePageIndicator = view.findViewById(R.id.horizontal_voucher_indicator);
        viewPager = view.findViewById(R.id.horizontal_voucher_pager);
        emptyText = view.findViewById(R.id.horizontal_voucher_empty);
        // The pages are this fragment's children, so a new view finds them again.
        voucherItemAdapter = new VoucherFiltradoAdapter(getChildFragmentManager(), idVariable,getActivity());
        // For example, idVariable 1 shows the expired-list text. An unknown value keeps whatever
        // text the layout already has.
        switch (idVariable) {
            case TYPO_VOUCHER_VALID:
                emptyText.setText(getString(R.string.empty_list_voucher_valid));
                break;
            case TYPO_VOUCHER_EXPIRED:
                emptyText.setText(getString(R.string.empty_list_voucher_expired));
                break;
            case TYPO_VOUCHER_REDEEMED:
                emptyText.setText(getString(R.string.empty_list_voucher_redeemed));
                break;
            default:
                break;
        }
        viewPager.setAdapter(voucherItemAdapter);
        titlePageIndicator.setViewPager(viewPager);
        // With 0 pages only the empty text is shown and the pager is GONE. Otherwise the pager is
        // visible and the text is hidden.
        if(voucherItemAdapter.getCount()==0){
            emptyText.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }else{
            emptyText.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        Log.i("Voucher ","onCreateView");
        return view;
    }

    /**
     * Builds the request from the stored access token and the stored customer's email, then posts
     * it with this fragment receiving the result. A null customerDto makes getEmailAddress throw a
     * NullPointerException.
     */
    private void readCustomerVouchers(boolean showProgress) {
        String token = UtilPreferences.getString("access_token");
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);


        GetCustomerVoucherRequestDto getCustomerVoucherRequestDto = new GetCustomerVoucherRequestDto();
        getCustomerVoucherRequestDto.setEmail(customerDto.getEmailAddress());
        getCustomerVoucherRequestDto.setSourceId(1);
        getCustomerVoucherRequestDto.setAccessToken(token);

        // true adds the R.string.cargando message to the request, and false uses the plain
        // constructor.
        if (showProgress) {
            new GetVoucherRestReq(this,getString(R.string.cargando)).executePost(getCustomerVoucherRequestDto, null);
        }else{
            new GetVoucherRestReq(this).executePost(getCustomerVoucherRequestDto, null);
        }
    }

    @Override
    public void onPostExecuteSusefull(Object result) {

    }

    @Override
    public void onPostExecuteError(int error, String message) {
    }

    /**
     * Reports this fragment to the base class as the swipe-container type.
     */
    @Override
    public FRAGMENT_BASE_TYPE getTypeFragment() {
        return FRAGMENT_BASE_TYPE.FRAGMENT_CONTENEDOR_SWIPE;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Unregistering before super keeps getContext() usable for the LocalBroadcastManager lookup.
     */
    @Override
    public void onDestroy() {
        //unregister our receiver
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }



}
