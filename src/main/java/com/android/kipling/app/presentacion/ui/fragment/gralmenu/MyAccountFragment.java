/*
 * Shows the signed-in customer's account screen from the "customer_detail" preference entry: name,
 * card number, a QR code of the card number, the avatar, points and a count of valid vouchers. A
 * voucher request is posted with this fragment as its IViewPostExecute callback. Any cached
 * voucher response is drawn at once, and a successful callback draws the same two counters again.
 * Tapping the avatar checks the camera permission and opens the UtilEditPerfilPhoto dialog. That
 * dialog shares rutaFoto through getRutaPhoto and setRutaPhoto, and onActivityResult sends the
 * photo on to ImageCropActivity and then reloads the avatar.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.NodeAvatar;
import com.android.kipling.app.data.rest.getcustomervoucher.GetCustomerVoucherRequestDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherResponseDto;
import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherRestReq;
import com.android.kipling.app.data.rest.getcustomervoucher.VoucherDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.UtilEditPerfilPhoto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.ImageCropActivity;
import com.android.kipling.app.presentacion.ui.activitys.MeetTheMonkeyActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilEncodeZxing;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.zxing.BarcodeFormat;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MyAccountFragment extends BaseGralFragment implements IViewPostExecute, UtilEditPerfilPhoto.IEditPhotoPerfil {

	/**
	 * These fields are filled and later nulled by MyAccountFragment_ViewBinding, so they are
	 * usable only between binding and unbind.
	 */
	@BindView(R.id.my_account_img_avatar) protected ImageView imgAvatar;
	@BindView(R.id.my_account_img_qr) protected ImageView imgQr;
	@BindView(R.id.my_account_points) protected TextView points;
	@BindView(R.id.my_account_total_discount) protected TextView totalDiscount;
	@BindView(R.id.my_account_txt_name) protected TextView name;
	@BindView(R.id.my_account_txt_card_number) protected TextView cardNumber;


	/**
	 * Holds the uri of the photo being taken or picked: the dialog sets it through setRutaPhoto,
	 * onActivityResult reads it, and it is saved under "ruta_foto" so a result arriving after
	 * recreation still finds it.
	 */
	private Uri rutaFoto;
	private static final String TAG_FRAGMENT = "MY_ACCOUNT_FRAGMENT";
	/**
	 * Both the camera path and the picked-image path start the crop screen with this code, so
	 * every crop result comes back to the same case.
	 */
	public static final int CROP_FROM_CAMERA = 333;
	public static final int KEY_QUESTION_PERMISION_CAMERA = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast assumes the host is GralMenuActivity; the title is set and the menu locked
		// before the layout is inflated.
		GralMenuActivity gralMenuActivity = (GralMenuActivity) getActivity();
		gralMenuActivity.setNameTitleActivity(getString(R.string.toolbar_title_my_account));
		gralMenuActivity.blockearMenu();
		// The bound views are written on the next lines, so inflating and binding through the base
		// class must come first.
		View rootView = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_my_account);
		// The photo the camera app is writing survives a recreation of this fragment.
		if (savedInstanceState != null) {
			rutaFoto = savedInstanceState.getParcelable("ruta_foto");
		}
		// The same "customer_detail" entry feeds the name, the card number text and the QR code,
		// so all three always show the same customer.
		CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		name.setText(customerDto.getFirstName()+" "+customerDto.getLastName());
		cardNumber.setText(customerDto.getCardNumber());
		setImageAvatar();
		getVouchers();
		setQr(customerDto.getCardNumber());

		AnalyticsTracking.setEvent("My account");
		return rootView;
	}

	/**
	 * The card number itself is the QR payload, drawn straight into imgQr.
	 */
	private void setQr(String cardNumber) {
		UtilEncodeZxing.setEncodeInImageView(imgQr, cardNumber, BarcodeFormat.QR_CODE, true);
	}

	@OnClick({R.id.my_account_btn_personal_details,
			R.id.my_account_btn_monkey_collection,
			R.id.my_account_btn_change_pass,
			R.id.my_account_btn_transactions_activities,
			R.id.my_account_btn_vouchers,
			R.id.my_account_img_avatar})
	public void onClick(View view) {
		// Each bound id is routed here; the three detail screens are swapped in through
		// HandleFragmentsActivityGral, while the monkey collection is a separate activity with a
		// slide animation.
		switch (view.getId()) {
			case R.id.my_account_btn_personal_details:
				HandleFragmentsActivityGral.changeFragment(PersonalDetailsFragment.class, getFragmentManager());
				break;
			case R.id.my_account_btn_monkey_collection:
				startActivity(new Intent(getContext(), MeetTheMonkeyActivity.class));
				getActivity().overridePendingTransition( R.anim.trans_left_in, R.anim.trans_left_out );
				break;
			case R.id.my_account_btn_change_pass:
				HandleFragmentsActivityGral.changeFragment(ChangePasswordFragment.class, getFragmentManager());
				break;
			case R.id.my_account_btn_transactions_activities:
				HandleFragmentsActivityGral.changeFragment(ActivitiesFragment.class, getFragmentManager());
				break;
			case R.id.my_account_btn_vouchers:
				// The voucher tab opens on the valid-voucher type.
				HandleFragmentsActivityGral.putVoucherFragmentInTab(getFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_VALID);
				break;
			case R.id.my_account_img_avatar:
				// The avatar tap goes through the camera permission check before any photo dialog
				// appears.
				checkPermisos(getActivity(), Manifest.permission.CAMERA, MyAccountFragment.KEY_QUESTION_PERMISION_CAMERA);
				break;
			default:
				break;
		}
	}


	/**
	 * When the permission is missing it is only requested and the method returns; the dialog is
	 * shown only if the permission was already granted at the time of the tap.
	 */
	public void checkPermisos(Activity activity, String permiso, int questionCode){
		if (ContextCompat.checkSelfPermission(activity, permiso
		) != PackageManager.PERMISSION_GRANTED) {
			//Si el permiso no esta concedido se manda a preguntar por el
			ActivityCompat.requestPermissions(activity, new String[]{permiso}, questionCode);
		}else {
			new UtilEditPerfilPhoto(this).showCustomDialog();

		}
	}

	/**
	 * Picks the avatar by looking up the card number in the map stored under "ruta_imagen_perfil".
	 * With no map, a null or empty card number, or no entry for it, the default pink avatar is
	 * shown. NO_CACHE keeps Picasso from serving an earlier copy from memory after the image
	 * changes.
	 */
	private void setImageAvatar(){
		NodeAvatar nodeAvatar = UtilPreferences.getObject("ruta_imagen_perfil", NodeAvatar.class);
		String card = UtilPreferences.getObject("customer_detail", CustomerDto.class).getCardNumber();
		boolean existe = false;
		if(nodeAvatar!=null && card!=null &&!"".equals(card))
			existe = nodeAvatar.getAvatarMap().containsKey(card);
		if (!existe)
			Picasso.with(getContext())
					.load(R.drawable.default_avatar_pink)
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.fit()
					.into(imgAvatar);
		else {
			String url = nodeAvatar.getAvatarMap().get(card);
			Picasso.with(getContext())
					.load(Uri.parse(url))
					.error(R.drawable.default_avatar_pink)
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.fit()
					.into(imgAvatar);
		}

	}

	/**
	 * Builds the request from the customer's email, the stored access token and source id 1, then
	 * posts it with this fragment as callback. The cached "customer_vouchers" response, if
	 * present, is drawn right away without waiting for the new result.
	 */
	private void getVouchers() {
		CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		String accessToken = UtilPreferences.getString("access_token");
		GetCustomerVoucherRequestDto request = new GetCustomerVoucherRequestDto();
		request.setEmail(customerDto.getEmailAddress());
		request.setAccessToken(accessToken);
		request.setSourceId(1);
		GetVoucherRestReq getVoucherRestReq = new GetVoucherRestReq(this);
		getVoucherRestReq.executePost(request, null);
		GetVoucherResponseDto getVoucherResponseDto = UtilPreferences.getObject("customer_vouchers", GetVoucherResponseDto.class);
		if(getVoucherResponseDto!=null){
			initView(getVoucherResponseDto.getVoucher());
		}
	}

	/**
	 * Counts only vouchers whose status equals "VALID" exactly: statuses VALID, USED, VALID give
	 * 2. Points and the count are written only when the customer detail exists.
	 */
	private void initView(ArrayList<VoucherDto> voucherList){
		int total = 0;
		for (VoucherDto v: voucherList){
			if ("VALID".equals(v.getVoucherStatus()))
				total++;
		}
		CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		if (customerDto!=null) {
			// The points text is parsed as an int and regrouped with German separators, so "12345"
			// is shown as "12.345".
			String pointsText = NumberFormat.getNumberInstance(Locale.GERMANY).format(Integer.parseInt(customerDto.getPoints()));
			points.setText(pointsText);
			totalDiscount.setText(String.valueOf(total));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Code 1 and code 2 both end in the crop screen, and the crop result is handled under
		// CROP_FROM_CAMERA.
		switch (requestCode){
			case 1:
				// photo taken with the camera, stored at rutaFoto
				if (resultCode == Activity.RESULT_OK) {
					Bundle extras = new Bundle();
					// If rutaFoto was never set, the camera result is dropped and no crop starts.
					if(rutaFoto!=null){
						extras.putString(ImageCropActivity.KEY_IMAGE_URL, rutaFoto.toString());
						Intent intent = new Intent(getActivity(), ImageCropActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, CROP_FROM_CAMERA);
					}
				}
				break;
			case 2:
				// photo picked, its uri comes in the result data
				if (resultCode == Activity.RESULT_OK && data!=null && data.getData()!=null) {
					// The picked uri replaces rutaFoto, so it is also what onSaveInstanceState
					// keeps.
					rutaFoto = data.getData();
					Bundle extras = new Bundle();
					extras.putString(ImageCropActivity.KEY_IMAGE_URL, rutaFoto.toString());
					Intent intent = new Intent(getActivity(), ImageCropActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, CROP_FROM_CAMERA);
				}
				break;
			case CROP_FROM_CAMERA:
				// On a successful crop, the avatar is reloaded from the stored avatar map rather
				// than from the returned extras.
				if (resultCode == Activity.RESULT_OK && data!=null && data.getExtras() != null) {
					data.getExtras();
					setImageAvatar();
				}
				break;
			default:
				// Any other request code goes to the base fragment.
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only a GetVoucherResponseDto result redraws the counters; any other result is ignored.
	 */
	@Override public void onPostExecuteSusefull(Object result) {
		if (result != null && result instanceof GetVoucherResponseDto){
			GetVoucherResponseDto dto = (GetVoucherResponseDto) result;
			initView(dto.getVoucher());
		}
	}

	@Override public void onPostExecuteError(int codeError, String descripcionError) {
		// The application-wide context is used so the toast does not depend on this fragment still
		// being attached.
		Toast.makeText(KiplingApplication.APP_CONTEXT,descripcionError,Toast.LENGTH_SHORT).show();
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// It is stored under the key that onCreateView reads back.
		outState.putParcelable("ruta_foto", rutaFoto);
	}

	/**
	 * The photo dialog reads and writes rutaFoto through these two methods.
	 */
	@Override public Uri getRutaPhoto() {
		return rutaFoto;
	}

	@Override public void setRutaPhoto(Uri ruta) {
		rutaFoto = ruta;
	}

	@Override public void onDestroyView() {
		// This undoes what onResume starts: stopListening pairs with startListening and
		// resetIconToHelp pairs with changeIconToMonkey.
		stopListening();
		resetIconToHelp();
		super.onDestroyView();
	}

	@Override public void onResume() {
		super.onResume();
		startListening();
		changeIconToMonkey();
	}

	/**
	 * getFragment and getTagFragment hand this instance and its fixed tag to the base class.
	 */
	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public String getTagFragment() {
		return TAG_FRAGMENT;
	}
}
