/*
 * Shows a screen with buttons that open the catch, collection and scan activities, plus a help
 * tour laid over it. The tour is a ViewPager of four layouts; as each page is selected,
 * onPageSelected asks TourGuide to mark one control, so the page order in tourLayoutIds and the
 * branches there must agree. The host's help image opens the tour, while the skip text or an
 * "action_hide_pager" broadcast closes it. init changes the host's menu and registers the receiver
 * when the view is created, and onDestroyView undoes both.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.activitys.CatchMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.MeetTheMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.ScanMonkeyActivity;
import com.android.kipling.app.presentacion.ui.adapters.TourScreenAdapter;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.tourguide.Overlay;
import com.android.kipling.framework.tourguide.TourGuide;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Registers itself as the tour pager's page-change listener so the highlight moves with the page.
 */
public class CatchMonkeyFragment extends BaseGralFragment implements ViewPager.OnPageChangeListener{

    private static final String TAG_FRAGMENT = "CatchMonkeyFragment";

    @BindView(R.id.rel_topView)
    RelativeLayout rel_topView;

    @BindView(R.id.viewpager_help_tour)
    ViewPager viewPagerTourScreen;

    @BindView(R.id.tvHelpTourSkip)
    TextView tvHelpSkip;

    @BindView(R.id.circle_help_tour)
    CirclePageIndicator circlePageIndicator;

    @BindView(R.id.catchMeButton)
    TextView catchMeButton;

    @BindView(R.id.goto_collection_button)
    View goto_collection_button;

    /**
     * Created once in onCreate and kept across view recreations, unlike the bound views.
     */
    private TourGuide mTourGuideHandler;
    /**
     * Layout ids of the tour pages, indexed by page position.
     */
    private ArrayList<Integer> tourLayoutIds = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The TourGuide helper is built here, before any view exists, from the already attached
        // activity.
        initTourGuideHelper();
        // Logs the event once per fragment creation, not once per view.
        AnalyticsTracking.setEvent("Catcher");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_catch_monkey);
        init();
        return view;
    }

    private void init() {
        // The host must be a GralMenuActivity; the cast throws otherwise.
        final GralMenuActivity activity = (GralMenuActivity) getActivity();
        activity.setNameTitleActivity(getString(R.string.play_monkey_title));
        activity.blockearMenu();

        //change menu layout
        activity.getImgHelp().setVisibility(View.VISIBLE);
        // Shows the help image and hides the other menu text; onDestroyView restores both.
        activity.getTextView25().setVisibility(View.GONE);

        // The receiver lives as long as this view: it is registered here and unregistered in
        // onDestroyView.
        registerReceiver();
        setTourAdapter();
        setHelpclickListener();
    }


    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }

    ///------------------------------------interacion Tour Guide------------------------------------------///



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the previous page's highlight before the new one is drawn.
        mTourGuideHandler.cleanUp();
        // Page 1 marks the catch button with a rectangular overlay.
        if (position==1) {

            tvHelpSkip.setVisibility(View.GONE);

            //catch_me
            //mark same button again
            mTourGuideHandler.setOverlay(new Overlay().setStyle(Overlay.Style.Rectangle));
            // The page's own layout id is passed along, taken from tourLayoutIds by the same
            // position.
            mTourGuideHandler.playOn(catchMeButton,true,tourLayoutIds.get(position));

        } else if (position==2) {

            tvHelpSkip.setVisibility(View.GONE);

            //gotoCollection
            mTourGuideHandler.setOverlay(new Overlay().setStyle(Overlay.Style.Rectangle));
            mTourGuideHandler.playOn(goto_collection_button,true,tourLayoutIds.get(position));

        } else if (position==3) {

            tvHelpSkip.setVisibility(View.GONE);

            //helpmonkeyicon
            mTourGuideHandler.setOverlay(new Overlay());
            // Page 3 marks the help image in the host's menu rather than a view of this fragment,
            // with the default overlay.
            mTourGuideHandler.playOn(((GralMenuActivity) getActivity()).getImgHelp(),true,tourLayoutIds.get(position));
        } else {

            // The remaining case is page 0, the only other position among four pages; it marks the
            // catch button with false where pages 1 to 3 pass true.
            tvHelpSkip.setVisibility(View.GONE);

            //play_monkey
            mTourGuideHandler.setOverlay(new Overlay());
            //mark same button again

            mTourGuideHandler.playOn(catchMeButton,false,tourLayoutIds.get(position));

        }
        // Runs for every page so the indicator follows the current position.
        mTourGuideHandler.setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void initTourGuideHelper() {
        mTourGuideHandler = TourGuide.init(getActivity()).setPointer(null).setToolTip(null);
    }


    private void setTourAdapter() {
        // The page order here must match the index branches in onPageSelected. A new view starts
        // the list again.
        tourLayoutIds.clear();
        tourLayoutIds.add(R.layout.tour_inflater1);
        tourLayoutIds.add(R.layout.tour_inflater3);
        tourLayoutIds.add(R.layout.tour_inflater4);
        tourLayoutIds.add(R.layout.tour_inflater5);

        // Built from the four ids above; onPageSelected reads the id for the selected position
        // from the same list.
        TourScreenAdapter tourScreenAdapter = new TourScreenAdapter(getContext(), tourLayoutIds);
        viewPagerTourScreen.setAdapter(tourScreenAdapter);
        circlePageIndicator.setViewPager(viewPagerTourScreen);
        // A limit of 5 exceeds the three neighbours a page among four can have, so every page
        // stays alive while swiping.
        viewPagerTourScreen.setOffscreenPageLimit(5);
        // The pager is new with each view, so this listener is added once per pager.
        viewPagerTourScreen.addOnPageChangeListener(this);

    }

    private void setHelpclickListener() {
        ((GralMenuActivity) getActivity()).getImgHelp().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help image belongs to the host activity, so tapping it there opens this
                // fragment's tour.
                showViewPagerOptions(true);
            }
        });
    }


    /**
     * Any broadcast with action "action_hide_pager" closes the tour, the same as tapping skip.
     */
    private BroadcastReceiver HidePagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showViewPagerOptions(false);
        }
    };

    private void registerReceiver() {
        // Failures are logged rather than thrown, so the view still builds if registration fails.
        try {
            IntentFilter filter = new IntentFilter("action_hide_pager");
            getActivity().registerReceiver(HidePagerReceiver, filter);
        } catch (Exception e) {
            Log.e("catch monkey fr reg ", e.toString());
        }
    }

    private void unregisterReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; it
        // is caught and logged here.
        try {
            getActivity().unregisterReceiver(HidePagerReceiver);
        } catch (Exception e) {
            Log.e("catch monkey fr reg ", e.toString());
        }
    }



    private void showViewPagerOptions(boolean isShow) {

        // Opening draws page 0's highlight directly, because setCurrentItem(0) reports no
        // selection when the pager is already on page 0.
        if (isShow) {
            setDefaultSelectionPage();
            viewPagerTourScreen.setCurrentItem(0);
            viewPagerTourScreen.setVisibility(View.VISIBLE);
            // INVISIBLE hides the dots but keeps their space in the layout.
            circlePageIndicator.setVisibility(View.INVISIBLE);
            tvHelpSkip.setVisibility(View.GONE);
            // Shows the top view; the next line disables the help image so it cannot restart the
            // tour while it is open.
            rel_topView.setVisibility(View.VISIBLE);
            ((GralMenuActivity) getActivity()).getImgHelp().setEnabled(false);
        } else {
            // Closing removes the highlight and its indicator before hiding the pager, and the
            // help image is enabled again afterwards.
            mTourGuideHandler.cleanUp();
            mTourGuideHandler.removeIndicatorView();
            viewPagerTourScreen.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.INVISIBLE);
            tvHelpSkip.setVisibility(View.GONE);
            rel_topView.setVisibility(View.GONE);
            ((GralMenuActivity) getActivity()).getImgHelp().setEnabled(true);
        }

    }



    /**
     * Draws the same highlight as the page-0 branch of onPageSelected: default overlay, catch
     * button, false and the first layout id.
     */
    private void setDefaultSelectionPage() {
        mTourGuideHandler.setOverlay(new Overlay());
        //mark same button again
        mTourGuideHandler.playOn(catchMeButton,false, tourLayoutIds.get(0));

    }

    @Override
    public void onDestroyView() {
        // Removes any highlight still shown and unregisters the receiver, then restores the host's
        // menu to its state before init.
        mTourGuideHandler.cleanUp();
        mTourGuideHandler.removeIndicatorView();
        unregisterReceiver();
        ((GralMenuActivity)getActivity()).getTextView25().setVisibility(View.VISIBLE);
        ((GralMenuActivity)getActivity()).getImgHelp().setVisibility(View.GONE);
        // Runs last, after the host views this fragment changed are set back.
        super.onDestroyView();
    }

    @OnClick({R.id.tvHelpTourSkip, R.id.catchMeButton, R.id.goto_collection_button, R.id.scanMeButton})
    public void onClick(View v) {
        // Skip closes the tour; the other buttons open a new activity with a left slide
        // transition.
        switch (v.getId()) {
            case R.id.tvHelpTourSkip:{
               showViewPagerOptions(false);
                break;
            }
            case R.id.catchMeButton:
                startActivity(new Intent(getContext(), CatchMonkeyActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
                break;
            case R.id.goto_collection_button:{
                startActivity(new Intent(getContext(), MeetTheMonkeyActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
                break;
            }
            case R.id.scanMeButton:
                startActivity(new Intent(getContext(), ScanMonkeyActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
                break;
        }
    }

}
