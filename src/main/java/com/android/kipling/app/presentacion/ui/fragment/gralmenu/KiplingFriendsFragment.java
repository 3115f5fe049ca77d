/*
 * Shows the friends information page: it sets the toolbar title from the drawer options array,
 * calls blockearMenu, and renders an HTML description whose links can be tapped. A separate link
 * opens the catch-monkey screen. The "Kipling Friends" event is logged each time the view is
 * created, and listening starts on resume and stops when the view is destroyed.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;

public class KiplingFriendsFragment extends BaseGralFragment {
	private static final String TAG_FRAGMENT = "KIPLING_FRIENDS_FRAGMENT";
	private GralMenuActivity activity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_kipling_friends);
		activity = (GralMenuActivity) getActivity();
		String[] arrayMenuOptions = getResources().getStringArray(R.array.drawer_nav_options);
		// The title is the seventh drawer option (index 6), parsed as HTML, so the array must hold
		// at least seven entries.
		activity.setNameTitleActivity(Html.fromHtml(arrayMenuOptions[6]));
		activity.blockearMenu();
		TextView txt = rootView.findViewById(R.id.txt_smile_description);
		txt.setText(Html.fromHtml(getString(R.string.kipling_friends_txt_smile_points_description)));
		// Without LinkMovementMethod the links in the parsed HTML would render but not respond to
		// taps.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		AnalyticsTracking.setEvent("Kipling Friends");
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// This undoes startListening and changeIconToMonkey from onResume.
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

	/**
	 * Only the monkey game link is handled; clicks on any other id fall through the switch.
	 */
	@OnClick({R.id.txt_link_monkey_game})
	public void clickLink(View v) {
		switch (v.getId()) {
			case R.id.txt_link_monkey_game:
				HandleFragmentsActivityGral.changeFragment(CatchMonkeyFragment.class, getFragmentManager());
				break;
		}
	}

	@Override
	public String getTagFragment() {
		return TAG_FRAGMENT;
	}
}
