/*
 * Builds the home screen of the general menu: it greets the customer, shows their formatted points
 * and the count of valid vouchers, and fills six banner images that open shop, voucher, game or
 * account screens. Customer and voucher data come from UtilPreferences. getVouchers shows the
 * cached voucher list at once and posts a request whose answer reaches onPostExecuteSusefull,
 * which redraws the same texts through initView. Banners are reloaded on every resume from a
 * cached CMS response, with a local file preferred for each position. A banner given a CMS link
 * carries it as a view tag, and onClickItem follows that tag before its fixed per-view routes.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.getcustomervoucher.GetCustomerVoucherRequestDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherResponseDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherRestReq;
import com.android.kipling.app.data.rest.getcustomervoucher.VoucherDto;
import com.android.kipling.app.data.rest.imagecms.AppRequestRestReq;
import com.android.kipling.app.data.rest.imagecms.appResponse.AppResponseDto;
import com.android.kipling.app.data.rest.imagecms.appResponse.HomeAppResponseDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList.InboxListFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilDirectorio;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.UtilString;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HomeFragment extends BaseGralFragment implements IViewPostExecute {

	private static final String TAG_FRAGMENT = "HOME_FRAGMENT";
	/**
	 * These four URLs are only defaults, under the setting kipling.web.url. They are static and not final because setImageHome
	 * overwrites them with CMS links, and the new value then holds for every later instance in the
	 * process.
	 */
	private static String URL_ALL_BAGS = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.brandstore.example/int/handbags/type/all-bags/";
	/**
	 * Opened by the accessories banner (home5) and replaced by the CMS link whose order is 5;
	 * URL_ALL_BAGS above plays the same role for home4 and order 4.
	 */
	private static String URL_ALL_TRAVEL = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.brandstore.example/int/luggage/type/all-luggage/";
	/**
	 * Opened by the shop banner (home1) and replaced by the CMS link whose order is 1.
	 */
	private static String URL_COLLECTION = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.brandstore.example/";
	/**
	 * Opened by the inspiration banner (home6) and replaced by the CMS link whose order is 6.
	 */
	private static String URL_INSPIRATION = System.getProperty("kipling.web.url", "http://127.0.0.1:8089/web") + "/m.brandstore.example/";

	/**
	 * The six banners home1 to home6 match CMS order positions 1 to 6 in initHomepageImages, and
	 * each has its own fallback drawable.
	 */
	@BindView(R.id.fragment_home_shop)
	protected ImageView home1;

	@BindView(R.id.fragment_home_vouchers)
	protected ImageView home2;

	@BindView(R.id.fragment_home_catch_monkeys)
	protected ImageView home3;

	@BindView(R.id.fragment_home_bags)
	protected ImageView home4;

	@BindView(R.id.fragment_home_accessories)
	protected ImageView home5;

	@BindView(R.id.fragment_home_inspiration)
	protected ImageView home6;

	/**
	 * The three texts below are filled by initDataCustomer, and a click on any of them opens
	 * MyAccountFragment.
	 */
	@BindView(R.id.fragment_home_txt_username)
	protected TextView txName;

	@BindView(R.id.fragment_home_txt_data_smile_points)
	protected TextView txSmilePoints;

	@BindView(R.id.fragment_home_txt_data_earned_discount)
	protected TextView txSaved;


	@Override
	public String getTagFragment() {
		return TAG_FRAGMENT;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_home);
		// The cast assumes the fragment is hosted by GralMenuActivity; showImgTitle and
		// desblockearMenu are called on it before any redirect.
		GralMenuActivity activity = (GralMenuActivity) getActivity();
		activity.showImgTitle();
		activity.desblockearMenu();
		// Each preference flag is a one-shot redirect checked in this order, so when both are set
		// only the inbox opens. The flag is cleared right after use so the next visit stays on
		// home. The "Home" event is logged only when neither flag redirects.
		if (UtilPreferences.getBoolean("open_from_notificare")) {
			HandleFragmentsActivityGral.changeFragment(InboxListFragment.class, getFragmentManager());
			UtilPreferences.set("open_from_notificare", false);
		} else if (UtilPreferences.getBoolean("open_from_complete_reg")) {
			HandleFragmentsActivityGral.changeFragment(PersonalDetailsFragment.class, getFragmentManager());
			UtilPreferences.set("open_from_complete_reg", false);
		} else {
			AnalyticsTracking.setEvent("Home");
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Vouchers are fetched once per view creation, while the banners are refreshed on every
		// onResume.
		getVouchers();
	}

	@Override
	public void onResume() {
		// startListening and changeIconToMonkey are undone in reverse by stopListening and
		// resetIconToHelp in onDestroyView.
		startListening();
		changeIconToMonkey();
		// Reloading here picks up a CMS response or local image stored while another screen was
		// showing.
		initHomepageImages();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		stopListening();
		resetIconToHelp();
		super.onDestroyView();
	}

	/**
	 * Builds the request from the stored customer's email and access token, with sourceId fixed at
	 * 1. The fragment itself is the IViewPostExecute, so the answer lands in onPostExecuteSusefull
	 * or onPostExecuteError.
	 */
	private void getVouchers() {
		CustomerDto dto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		String accessTocken = UtilPreferences.getString("access_token");
		GetCustomerVoucherRequestDto requestDto = new GetCustomerVoucherRequestDto();
		requestDto.setEmail(dto.getEmailAddress());
		requestDto.setAccessToken(accessTocken);
		requestDto.setSourceId(1);
		new GetVoucherRestReq(this).executePost(requestDto, null);

		// Show cached vouchers until the request answers
		GetVoucherResponseDto object = UtilPreferences.getObject("customer_vouchers", GetVoucherResponseDto.class);
		// With no cached list, initView(null) still shows the name and points, and the voucher
		// count reads 0.
		if (object != null) {
			initView(object.getVoucher());
		} else {
			initView(null);
		}

	}

	/**
	 * Resets the title image and sets the left icon to MENU on both cached and fresh data; that
	 * step is skipped when the fragment has no activity, but the texts are still filled.
	 */
	private void initView(ArrayList<VoucherDto> data) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.setAppImageTitle();
			activity.setLeftIconAction(BaseActivity.LeftIconAction.MENU);
		}
		initDataCustomer(data);
	}

	/**
	 * Counts only the status string "VALID", exact and case-sensitive; a null list gives 0. For
	 * statuses VALID, USED, VALID the result is 2, and a null status is not counted.
	 */
	private int getCantVoucher(ArrayList<VoucherDto> data) {
		int cant = 0;
		if (data != null) {
			for (VoucherDto dto: data) {
				if ("VALID".equals(dto.getVoucherStatus())) {
					cant++;
				}
			}
		}

		return cant;
	}

	private void initDataCustomer(ArrayList<VoucherDto> data) {
		int cant = getCantVoucher(data);

		CustomerDto dto = UtilPreferences.getObject("customer_detail", CustomerDto.class);

		// The greeting is the home_hi string, a space, the stored first name and "!".
		txName.setText(getString(R.string.home_hi) + " " + dto.getFirstName() + "!");

		// The German locale groups thousands with dots, so stored points "1234567" are shown as
		// 1.234.567. The stored value must be a plain decimal integer string for Integer.parseInt.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMANY);
		int pointsInt = Integer.parseInt(dto.getPoints());

		String pointsFormated = nf.format(pointsInt);
		txSmilePoints.setText(pointsFormated);
		// The number of valid vouchers is shown as a plain count.
		txSaved.setText(String.valueOf(cant));
	}


	/**
	 * Each call pairs a banner with its fallback drawable and its CMS order position.
	 */
	private void initHomepageImages() {
		setImageHome(getActivity(), home1, R.drawable.banner_home, 1);
		setImageHome(getActivity(), home2, R.drawable.banner_voucher, 2);
		setImageHome(getActivity(), home3, R.drawable.banner_catch_monkeys, 3);
		setImageHome(getActivity(), home4, R.drawable.banner_bags, 4);
		setImageHome(getActivity(), home5, R.drawable.banner_accessories, 5);
		setImageHome(getActivity(), home6, R.drawable.banner_inspiration, 6);
	}

	// Loads a locally stored banner image; returns false when none is usable
	private boolean changeImageLocal(int position, ImageView imageView, int drawableError) {
		boolean result = true;
		String uriImg = "";
		// Any position outside 1 to 6 keeps the empty path, so the method returns false.
		switch (position) {
			case 1:
				uriImg = UtilPreferences.getString("home1_path");
				break;
			case 2:
				uriImg = UtilPreferences.getString("home2_path");
				break;
			case 3:
				uriImg = UtilPreferences.getString("home3_path");
				break;
			case 4:
				uriImg = UtilPreferences.getString("home4_path");
				break;
			case 5:
				uriImg = UtilPreferences.getString("home5_path");
				break;
			case 6:
				uriImg = UtilPreferences.getString("home6_path");
				break;
		}
		// A local file is used only when a path is stored for the position, the file exists and
		// WRITE_EXTERNAL_STORAGE is granted. Caching is off both ways so
		// a file replaced at the same path is read again.
		if (!UtilString.isNullOrEmpty(uriImg) && UtilDirectorio.fileExist(uriImg) &&
				ContextCompat.checkSelfPermission(KiplingApplication.APP_CONTEXT,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			File file = new File(uriImg);
			// The error drawable replaces a stored file that Picasso cannot decode.
			Picasso.with(imageView.getContext()).load(file)
					.noFade()
					.error(drawableError)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.into(imageView);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Reads the cached "cms_image" response and handles every home entry whose order equals the
	 * given position. For positions 1, 4, 5 and 6 it also overwrites the matching static URL.
	 * Every entry in the loop is applied, so with duplicate orders the last link wins.
	 */
	private void setImageHome(Context context, ImageView img, int drawableError, int position) {
		AppResponseDto appResponse = UtilPreferences.getObject("cms_image",
				AppResponseDto.class);

		if (appResponse != null) {
			for (HomeAppResponseDto home : appResponse.getData().getHome()) {
				if (Integer.valueOf(home.getOrder()) == position) {
					// Positions 2 and 3 have no URL field; they only receive the tag.
					switch (position) {
						case 1:
							URL_COLLECTION = home.getLink();
							break;
						case 4:
							URL_ALL_BAGS = home.getLink();
							break;
						case 5:
							URL_ALL_TRAVEL = home.getLink();
							break;
						case 6:
							URL_INSPIRATION = home.getLink();
							break;
					}
					// Once set, the tag makes onClickItem open this link instead of the view's
					// fixed route.
					img.setTag(home.getLink());
					// A usable local file wins over a remote load.
					if (!changeImageLocal(position, img, drawableError)) {
						int id = Integer.valueOf(home.getImageId());
						// The remote size comes from the drawable currently shown, for example 720
						// by 400 gives getUrlImage(720, 400, id). With no drawable, nothing is
						// loaded and the view keeps what it had.
						if (img.getDrawable() != null) {
							int width = img.getDrawable().getIntrinsicWidth();
							int height = img.getDrawable().getIntrinsicHeight();
							String url = AppRequestRestReq.getUrlImage(width, height, id);
							Picasso.with(context).load(url).noFade()
									.placeholder(drawableError)
									.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
									.into(img);
						}
					}
				}
			}
		} else {
			// Without a CMS response only the fallback drawable is shown, and the view's tag is
			// left untouched.
			Picasso.with(context).load(drawableError).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).noFade().into(img);
		}
	}

	/**
	 * Location tracking is stopped on every click before routing.
	 */
	@OnClick({R.id.fragment_home_shop,
			R.id.fragment_home_vouchers,
			R.id.fragment_home_catch_monkeys,
			R.id.fragment_home_bags,
			R.id.fragment_home_accessories,
			R.id.fragment_home_inspiration,
			R.id.fragment_home_txt_username,
			R.id.fragment_home_txt_data_smile_points,
			R.id.fragment_home_txt_data_earned_discount,
			R.id.fragment_home_txt_title_vouchers,
			R.id.fragment_home_click_points})
	public void onClickItem(View view) {
		((GralMenuActivity) getActivity()).stopLocationTracking();

		// In this class only setImageHome sets tags, so only CMS-linked banners take this branch.
		if (view.getTag() != null) {
			String finalUrl = view.getTag().toString();
			Uri data = Uri.parse(finalUrl);

			// Links in the kiplingapp scheme go to the system as an ACTION_VIEW intent; other
			// valid URLs open in the web view with an empty title, and anything else shows a
			// toast.
			if ("kiplingapp".equals(data.getScheme())) {
				startActivity(new Intent(Intent.ACTION_VIEW, data));
			} else if (URLUtil.isValidUrl(finalUrl)) {
				openWebViewFragment(finalUrl, "", true);
			} else {
				Toast.makeText(getContext(), "URL not valid", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Untagged views use fixed routes: shop, bags and accessories log "Shop" and open
			// their static URL with the shop title.
			switch (view.getId()) {
				case R.id.fragment_home_shop:
					AnalyticsTracking.setEvent("Shop");
					openWebViewFragment(URL_COLLECTION, getString(R.string.title_shop), true);
					break;
				case R.id.fragment_home_vouchers:
					HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_VALID);
					break;
				case R.id.fragment_home_catch_monkeys:
					HandleFragmentsActivityGral.changeFragment(CatchMonkeyFragment.class, getFragmentManager());
					break;
				case R.id.fragment_home_bags:
					AnalyticsTracking.setEvent("Shop");
					openWebViewFragment(URL_ALL_BAGS, getString(R.string.title_shop), true);
					break;
				case R.id.fragment_home_accessories:
					AnalyticsTracking.setEvent("Shop");
					openWebViewFragment(URL_ALL_TRAVEL, getString(R.string.title_shop), true);
					break;
				case R.id.fragment_home_inspiration:
					AnalyticsTracking.setEvent("Inspiration");
					openWebViewFragment(URL_INSPIRATION, getString(R.string.inspiration_text), true);
					break;
				// The name, points and discount texts and the points area all open
				// MyAccountFragment.
				case R.id.fragment_home_txt_username:
					HandleFragmentsActivityGral.changeFragment(MyAccountFragment.class, getFragmentManager());
					break;
				case R.id.fragment_home_txt_data_smile_points:
					HandleFragmentsActivityGral.changeFragment(MyAccountFragment.class, getFragmentManager());
					break;
				case R.id.fragment_home_txt_data_earned_discount:
					HandleFragmentsActivityGral.changeFragment(MyAccountFragment.class, getFragmentManager());
					break;
				// The vouchers title opens the same valid-voucher tab as the vouchers banner.
				case R.id.fragment_home_txt_title_vouchers:
					HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_VALID);
					break;
				case R.id.fragment_home_click_points:
					HandleFragmentsActivityGral.changeFragment(MyAccountFragment.class, getFragmentManager());
					break;
			}
		}
	}

	/**
	 * Passes the URL, title and navigation flag to WebViewGenericFragment under these bundle keys.
	 */
	private void openWebViewFragment(String url, String title, boolean hasNavigationControls) {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL_LOAD", url);
		bundle.putString("KEY_TITLE", title);
		bundle.putBoolean("KEY_NAVIGATION_CONTROLS", hasNavigationControls);
		HandleFragmentsActivityGral.changeFragment(WebViewGenericFragment.class, getFragmentManager(), bundle);
	}


	@Override
	public void onPostExecuteSusefull(Object data) {
		// Responses of any other type are ignored.
		if (data != null && data instanceof GetVoucherResponseDto) {
			GetVoucherResponseDto dto = (GetVoucherResponseDto) data;
			// The answer may arrive after the user has left the screen, so the views are touched
			// only while the fragment is attached.
			if (getActivity() != null && isAdded()) {
				initView(dto.getVoucher());
			}
		}
	}


	@Override
	public void onPostExecuteError(int iCodigoError, String sDescError) {
		// Shows the server's description; the cached voucher count drawn earlier stays on screen.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), sDescError, Toast.LENGTH_SHORT).show();
		}
	}
}
