/*
 * Lets a signed-in customer view and edit the stored profile, change the avatar picture and log
 * out. onCreateView fills the two spinners and then copies the customer saved under
 * "customer_detail" into the fields. Choosing an entry in the language spinner relabels the screen
 * in that language by briefly switching the shared Resources configuration and then restoring it.
 * Save checks the form, builds a change request from the fields and posts it with this fragment as
 * the callback. Log out uses the same callback, and onPostExecuteSusefull tells the two cases
 * apart by the type of the result.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.Sesion;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.NodeAvatar;
import com.android.kipling.app.data.rest.emailchangeprofile.EmailAccountChangeCustomerRequestDto;
import com.android.kipling.app.data.rest.emailchangeprofile.EmailAccountChangeCustomerRestReq;
import com.android.kipling.app.data.rest.imagecms.UtilImageCms;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.app.presentacion.UtilEditPerfilPhoto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.ImageCropActivity;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.view.CircularImageViewWithShadow;
import com.android.kipling.framework.ui.view.CustomProgressDialog;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.date.UtilDate;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the REST callback through IViewPostExecute and as the host of the photo-edit helper
 * through IEditPhotoPerfil. That helper reads and writes rutaFoto through the getter and setter at
 * the end of the class.
 */
public class PersonalDetailsFragment extends BaseGralFragment implements IViewPostExecute, UtilEditPerfilPhoto.IEditPhotoPerfil
{

	@BindView(R.id.my_account_img_avatar)
	protected CircularImageViewWithShadow avatar;

	//TextView
	@BindView(R.id.personal_details_change_picture)
	protected TextView txChangeImage;
	@BindView(R.id.personal_details_tx_title)
	protected TextView txTitle;
	@BindView(R.id.personal_details_logout)
	protected TextView txLogOut;
	@BindView(R.id.personal_details_tx_first)
	protected TextView txName;
	@BindView(R.id.personal_details_tx_last)
	protected TextView txLastName;
	@BindView(R.id.personal_details_tx_birth)
	protected TextView txBirthday;
	@BindView(R.id.personal_details_tx_country)
	protected TextView txCountry;
	@BindView(R.id.personal_details_tx_mobile)
	protected TextView txPhone;
	@BindView(R.id.personal_details_tx_email)
	protected TextView txMail;
	@BindView(R.id.personal_details_cancel)
	protected Button txCancel;
	@BindView(R.id.personal_details_save)
	protected Button txSaveChange;
	@BindView(R.id.personal_details_tx_street)
	protected TextView txStreet;
	@BindView(R.id.personal_details_tx_house_number)
	protected TextView txNumber;
	@BindView(R.id.personal_details_tx_house_number_sufix)
	protected TextView txNumberSufix;
	@BindView(R.id.personal_details_tx_zip)
	protected TextView txPostal;
	@BindView(R.id.personal_details_tx_town)
	protected TextView txTown;
	@BindView(R.id.personal_details_tx_news)
	protected TextView txNews;

	//Edit
	@BindView(R.id.personal_details_title)
	protected Spinner spnTitle;
	@BindView(R.id.personal_details_spinner_languaje)
	protected Spinner spnLanguaje;
	@BindView(R.id.personal_details_first_name)
	protected EditText firstName;
	@BindView(R.id.personal_details_last_name)
	protected EditText lastName;
	@BindView(R.id.personal_details_date_birth)
	protected EditText date;
	@BindView(R.id.personal_details_country)
	protected EditText country;
	@BindView(R.id.personal_details_mobile_phone)
	protected EditText phone;
	@BindView(R.id.personal_details_email)
	protected EditText email;
	@BindView(R.id.personal_details_registration_chk_news)
	protected CheckBox news;
	@BindView(R.id.personal_details_chk_privacy_statement)
	protected CheckBox privacy;
	@BindView(R.id.personal_details_language)
	protected EditText languaje;
	@BindView(R.id.personal_details_pass)
	protected EditText pass;
	@BindView(R.id.personal_details_house_number)
	protected EditText houseNumber;
	@BindView(R.id.personal_details_house_number_suffix)
	protected EditText houseNumberSuffix;
	@BindView(R.id.personal_details_town)
	protected EditText town;
	@BindView(R.id.personal_details_street)
	protected EditText street;
	@BindView(R.id.personal_details_zip_code)
	protected EditText zipCode;

	/**
	 * Holds whether the third title entry was picked. getGender sets it, and onPostExecuteSusefull
	 * stores it under "is_srta" after a successful save, which setDataView reads to choose between
	 * title positions 1 and 2. It is static and public, so its value is shared by every instance.
	 */
	public static boolean FLAG_SRTA = false;

	private static final String TAG_FRAGMENT = "PERSONAL_dETAIL_FRAGMENT";

	/**
	 * Created only when logout is confirmed. Both callbacks check it for null before dismissing
	 * it, because a save request never creates it.
	 */
	private CustomProgressDialog progress;
	/**
	 * Request code passed to ActivityCompat.requestPermissions for the camera permission.
	 */
	public static final int KEY_QUESTION_PERMISION_CAMERA = 0;

	/**
	 * Uri of the photo being edited. The helper sets it before the camera returns, the gallery
	 * branch overwrites it, and it is saved and restored across recreation. The camera branch of
	 * onActivityResult dereferences it, so it must not be null there.
	 */
	private Uri rutaFoto;
	/**
	 * Request code for the crop activity. Both the gallery branch and the camera branch use it,
	 * and its result triggers an avatar reload.
	 */
	public final static int CROP_FROM_CAMERA = 333;

	/**
	 * Locale last previewed through the language spinner, or null if the user never changed the
	 * spinner. The logout dialog uses it so its texts match the preview.
	 */
	private Locale lastLocaleSelected = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// The base-class overload is given the layout. The bound views are used right after it, so
		// it has to run before initComponents.
		View view = onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_personal_details);
		// The photo the camera app is writing survives a recreation of this fragment.
		if (savedInstanceState != null)
		{
			rutaFoto = savedInstanceState.getParcelable("ruta_foto");
		}

		GralMenuActivity activity = (GralMenuActivity) getActivity();
		activity.setNameTitleActivity(getString(R.string.toolbar_title_personal_details));
		// Locks the activity's menu for as long as this screen is shown.
		activity.blockearMenu();

		// Installs the spinner adapters before setDataView calls setSelection on them, because a
		// selection on a spinner with no adapter has nothing to select.
		initComponents();
		setDataView();

		AnalyticsTracking.setEvent("Edit Profile");

		return view;
	}

	/**
	 * Seteo la data de los titulos
	 */
	private void setDataTitles(String[] strs)
	{
		// Reads the current position before the adapter is replaced and puts it back afterwards.
		// This lets a relabel in another language keep the chosen title, for example position 2
		// stays at 2.
		int seleccionado = spnTitle.getSelectedItemPosition();
		ArrayAdapter<String> adapterTitles = new ArrayAdapter<String>(
				getActivity(), R.layout.item_spinner, strs);

		adapterTitles.setDropDownViewResource(R.layout.item_spinner_dropdown);
		spnTitle.setAdapter(adapterTitles);
		spnTitle.setSelection(seleccionado);
	}

	/**
	 * Seteo la data del spinner de languaje
	 */
	private void setDataLanguajes(String[] strs)
	{
		// The position read here is captured by the listener. A callback for that same position is
		// ignored, so rebuilding the adapter during a relabel does not start another relabel for
		// the item that is already chosen.
		int itemSelected = spnLanguaje.getSelectedItemPosition();
		final ArrayAdapter<String> adaptercontries = new ArrayAdapter<String>(
				getActivity(), R.layout.item_spinner_not_centered,
				strs);
		adaptercontries.setDropDownViewResource(R.layout.item_spinner_dropdown);
		spnLanguaje.setAdapter(adaptercontries);
		spnLanguaje.setSelection(itemSelected);
		spnLanguaje.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Relabels only when the user moves to a position other than the one held when
				// this listener was installed.
				if (itemSelected != position)
					changeLanguajeInView(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * Se inicializa los componentes
	 */
	private void initComponents()
	{
		// The first fill uses the app's current resources. Later fills come from
		// setTextInCustomLanguaje with the previewed resources.
		setDataTitles(getResources()
				.getStringArray(R.array.registration_titles));

		setDataLanguajes(getResources().getStringArray(
				R.array.personal_details_country_languaje));
	}

	/**
	 * Cambia el texto del lenguaje In my Account
	 */
	private void changeLanguajeInView(int itemSelected)
	{
		// Turns a spinner position into a language code and a region code, taken by index from the
		// two resource arrays. The positions are not mapped to array indexes one to one: for
		// example, position 1 uses language index 6 with region index 0, while position 9 uses
		// language index 4 with region index 7. The same table is repeated in
		// setLanguajeInCustomer and reversed in setLanguaje, so all three have to change together.
		// A position outside 0 to 10 leaves both codes empty.
		String region = "";
		String languaje = "";
		String[] codigoRegion = getResources().getStringArray(
				R.array.region_code);
		String[] codigoLanguaje = getResources().getStringArray(
				R.array.languaje_code);

		switch (itemSelected)
		{
			case 0:
			{
				languaje = codigoLanguaje[3];
				region = codigoRegion[0];
				break;
			}
			case 1:
			{
				languaje = codigoLanguaje[6];
				region = codigoRegion[0];
				break;
			}
			case 2:
			{
				languaje = codigoLanguaje[4];
				region = codigoRegion[0];
				break;
			}
			case 3:
			{
				languaje = codigoLanguaje[1];
				region = codigoRegion[1];
				break;
			}
			case 4:
			{
				languaje = codigoLanguaje[2];
				region = codigoRegion[2];
				break;
			}
			case 5:
			{
				languaje = codigoLanguaje[3];
				region = codigoRegion[3];
				break;
			}
			case 6:
			{
				languaje = codigoLanguaje[4];
				region = codigoRegion[4];
				break;
			}
			case 7:
			{
				languaje = codigoLanguaje[5];
				region = codigoRegion[5];
				break;
			}
			case 8:
			{
				languaje = codigoLanguaje[6];
				region = codigoRegion[6];
				break;
			}
			case 9:
			{
				languaje = codigoLanguaje[4];
				region = codigoRegion[7];
				break;
			}
			case 10:
			{
				languaje = codigoLanguaje[4];
				region = codigoRegion[8];
				break;
			}
		}

		Resources res = getResources();
		Configuration config = res.getConfiguration();
		// Keeps the active locale so it can be put back after the labels have been read.
		Locale currentLocale = config.locale;

		Locale locale = KiplingApplication.getLanguaje(languaje, region);
		config.locale = locale;
		// Stored so the logout dialog can later show its texts in the same previewed language.
		lastLocaleSelected = config.locale;

		// From here until the restore below, every lookup through res resolves in the chosen
		// locale. This works only because the Configuration object returned by getConfiguration is
		// changed in place and then applied.
		res.updateConfiguration(config, null);

		setTextInCustomLanguaje(res);

		// Restores the original locale. Only the labels already set keep the previewed language,
		// and the rest of the app keeps its own language until a save succeeds.
		config.locale = currentLocale;
		res.updateConfiguration(config, null);
	}

	private void setTextInCustomLanguaje(Resources res)
	{
		// Rebuilding both adapters from the previewed res re-translates the spinner entries and
		// keeps their current positions.
		setDataTitles(res.getStringArray(R.array.registration_titles));

		setDataLanguajes(res.getStringArray(R.array.personal_details_country_languaje));

		// Each of the 18 cases sets one label or button from res. Case 17 also retitles the host
		// activity, so the loop amounts to a straight run of 18 assignments.
		for (int i = 0; i < 18; i++)
		{
			switch (i)
			{
				case 0:
				{
					String data = res.getString(R.string.personal_details_change_picture);
					txChangeImage.setText(data);
					break;
				}
				case 1:
				{
					String data = res.getString(R.string.personal_details_title);
					txTitle.setText(data);
					break;
				}
				case 2:
				{
					String data = res.getString(R.string.personal_details_first_name);
					txName.setText(data);
					break;
				}
				case 3:
				{
					String data = res.getString(R.string.personal_details_last_name);
					txLastName.setText(data);
					break;
				}
				case 4:
				{
					String data = res.getString(R.string.personal_details_date_birth);
					txBirthday.setText(data);
					break;
				}
				case 5:
				{
					String data = res.getString(R.string.personal_details_country);
					txCountry.setText(data);
					break;
				}
				case 6:
				{
					String data = res.getString(R.string.personal_details_mobile_phone);
					txPhone.setText(data);
					break;
				}
				case 7:
				{
					String data = res.getString(R.string.personal_details_email);
					txMail.setText(data);
					break;
				}
				case 8:
				{
					String data = res.getString(R.string.personal_details_street);
					txStreet.setText(data);
					break;
				}
				case 9:
				{
					String data = res.getString(R.string.personal_details_house_number);
					txNumber.setText(data);
					break;
				}
				case 10:
				{
					String data = res.getString(R.string.personal_details_house_number_suffix);
					txNumberSufix.setText(data);
					break;
				}
				case 11:
				{
					String data = res.getString(R.string.personal_details_zip_code);
					txPostal.setText(data);
					break;
				}
				case 12:
				{
					String data = res.getString(R.string.personal_details_town);
					txTown.setText(data);
					break;
				}
				case 13:
				{
					String data = res.getString(R.string.personal_details_news);
					txNews.setText(data);
					break;
				}
				case 14:
				{
					String data = res.getString(R.string.personal_details_logout_cancel);
					txCancel.setText(data);
					break;
				}
				case 15:
				{
					String data = res.getString(R.string.personal_details_save);
					txSaveChange.setText(data);

					break;
				}
				case 16:
				{
					String data = res.getString(R.string.personal_details_logout_log_out);
					txLogOut.setText(data);
					break;
				}
				case 17:
				{
					String data = res.getString(R.string.toolbar_title_personal_details);
					((GralMenuActivity) getActivity()).setNameTitleActivity(data);

					break;
				}
			}
		}
	}

	/**
	 * Se colocan los datos en el fragmento
	 */
	private void setDataView()
	{
		// The avatar is loaded before the profile fields are read. The profile is read from
		// preferences on every call, and the code below assumes it is present, because customer is
		// dereferenced without a null check.
		setImageAvatar();
		CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		// Maps the stored gender to a title position. "M" gives 0. "F" gives 2 when "is_srta" is
		// set and 1 otherwise. Any other value, including null, also gives 1.
		if ("F".equals(customer.getGender()))
		{
			if (UtilPreferences.getBoolean("is_srta"))
				spnTitle.setSelection(2);
			else
				spnTitle.setSelection(1);

		}
		else if ("M".equals(customer.getGender()))
			spnTitle.setSelection(0);
		else
			spnTitle.setSelection(1);

		firstName.setText(customer.getFirstName());
		lastName.setText(customer.getLastName());

		String birthday = customer.getDateOfBirth();
		if (birthday != null)
		{
			// The stored date has its 'T' separator replaced by a space so that it matches
			// UtilAppDate.FORMAT_DATE_APP. It is then shown as dd-MM-yyyy, the format that
			// saveChanges parses.
			StringBuilder builder = new StringBuilder(birthday.replace('T', ' '));

			date.setText(UtilDate.getStringOfDate(builder.toString(),
					UtilAppDate.FORMAT_DATE_APP, "dd-MM-yyyy"));
		}
		else
			date.setText("");
		phone.setText(customer.getMobile());
		email.setText(customer.getEmailAddress());
		street.setText(customer.getStreet());
		houseNumber.setText(customer.getHouseNumber());
		houseNumberSuffix.setText(customer.getHouseNumberExt());
		zipCode.setText(customer.getPostalCode());
		town.setText(customer.getCity());

		// getOptinNewsletter is passed straight to setChecked, so a null value stored in a Boolean
		// would fail here.
		news.setChecked(customer.getOptinNewsletter());

		// Runs last so the language spinner shows the customer's saved language and region.
		setLanguaje(customer);
	}

	private void setLanguaje(CustomerDto customer)
	{
		// Reverses the position table of changeLanguajeInView. The language is upper-cased before
		// the comparison, and all comparisons ignore case anyway. Language index 6 picks position
		// 1 or 8 by region 0 or 6. Index 3 picks 0 for region 0 and 5 for any other region. Index
		// 4 is checked against regions 0, 4, 7 and 8 and picks 2, 6, 9 or 10. For example,
		// language index 4 with region index 7 selects position 9. A pair that matches nothing
		// leaves the spinner where it was. getLanguage must not be null.
		String languaje = customer.getLanguage().toUpperCase();
		String region = customer.getRegion();

		String[] codigoLanguaje = getResources().getStringArray(R.array.languaje_code);
		String[] codigoRegion = getResources().getStringArray(R.array.region_code);

		if (codigoLanguaje[6].equalsIgnoreCase(languaje))
		{
			if (codigoRegion[0].equalsIgnoreCase(region))
				spnLanguaje.setSelection(1);
			else if (codigoRegion[6].equalsIgnoreCase(region))
				spnLanguaje.setSelection(8);
		}
		else if (codigoLanguaje[1].equalsIgnoreCase(languaje))
			spnLanguaje.setSelection(3);
		else if (codigoLanguaje[3].equalsIgnoreCase(languaje))
		{
			if (codigoRegion[0].equalsIgnoreCase(region))
				spnLanguaje.setSelection(0);
			else
				spnLanguaje.setSelection(5);
		}
		else if (codigoLanguaje[2].equalsIgnoreCase(languaje))
			spnLanguaje.setSelection(4);
		else if (codigoLanguaje[4].equalsIgnoreCase(languaje))
		{
			if (codigoRegion[0].equalsIgnoreCase(region))
				spnLanguaje.setSelection(2);

			if (codigoRegion[4].equalsIgnoreCase(region))
				spnLanguaje.setSelection(6);

			if (codigoRegion[7].equalsIgnoreCase(region))
				spnLanguaje.setSelection(9);

			if (codigoRegion[8].equalsIgnoreCase(region))
				spnLanguaje.setSelection(10);

		}
		else if (codigoLanguaje[5].equalsIgnoreCase(languaje))
			spnLanguaje.setSelection(7);
	}

	/**
	 * OnClickImage
	 */
	@OnClick({ R.id.personal_details_cancel, R.id.personal_details_logout,
			R.id.personal_details_change_picture, R.id.personal_details_save })
	public void clickImage(View view)
	{
		// A single handler serves all four views, and the branch is chosen by view id.
		switch (view.getId())
		{
			case R.id.personal_details_cancel:
			{
				((GralMenuActivity) getActivity()).onBackPressed();
				break;
			}
			case R.id.personal_details_logout:
			{
				showCustomDialog();
				break;
			}
			case R.id.personal_details_change_picture:
			{

				// The helper's dialog opens only if the camera permission is already granted.
				// Otherwise this call only asks for the permission.
				checkPermisos(getActivity(), Manifest.permission.CAMERA,
						KEY_QUESTION_PERMISION_CAMERA);

				break;

			}
			case R.id.personal_details_save:
			{
				saveChanges();
				break;
			}
		}
	}

	/**
	 * Se solicita el permiso indicado; si ya esta concedido se muestra el
	 * dialogo para cambiar la foto.
	 */
	public void checkPermisos(Activity activity, String permission,
			final int requestedPermission)
	{
		// When the permission is missing, only the request is made and the dialog is not shown in
		// this call.
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(activity, new String[] { permission },
					requestedPermission);
		else
			new UtilEditPerfilPhoto(this).showCustomDialog();
	}

	/**
	 * Non-cancelable, so it stays on screen until one of the callbacks dismisses it.
	 */
	private void initProgress()
	{
		progress = new CustomProgressDialog(getActivity());
		progress.setCancelable(false);
		progress.setMessage(getString(R.string.cargando));
		progress.show();
	}

	private void setDataField(final Dialog customDialog)
	{
		final Button cancel = customDialog
				.findViewById(R.id.dialog_btn_cancel);
		final Button logMeOut = customDialog
				.findViewById(R.id.dialog_btn_log_me_out);

		final TextView title = customDialog
				.findViewById(R.id.dialog_tx_title);

		// Applies the same temporary locale switch as changeLanguajeInView, so the dialog texts
		// follow the previewed language. When nothing was previewed, the layout's own texts stay.
		if (lastLocaleSelected != null)
		{
			Resources res = getResources();
			Configuration config = res.getConfiguration();
			Locale currentLocale = config.locale;

			config.locale = lastLocaleSelected;

			res.updateConfiguration(config, null);

			title.setText(res.getText(R.string.personal_details_logout));
			cancel.setText(res.getText(R.string.personal_details_logout_cancel));
			logMeOut.setText(res.getText(R.string.personal_details_logout_log_me_out));

			config.locale = currentLocale;
			res.updateConfiguration(config, null);
		}

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				customDialog.cancel();
			}
		});

		logMeOut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dialog is closed and the progress shown before the teardown starts, so the
				// callback has something to dismiss.
				customDialog.cancel();
				initProgress();
				cerrarSesion(PersonalDetailsFragment.this);
			}
		});
	}

	public void cerrarSesion(IViewPostExecute inter)
	{
		// Runs only when "usr_login" is true. The device update runs first, then the local session
		// is closed, and then the device unregister call gets the callback. onPostExecuteSusefull
		// handles a NotificarObject result by leaving for StartActivity. When the flag is false
		// nothing is called, and the progress shown by the dialog stays up.
		Context context = getActivity().getApplicationContext();
		boolean login = UtilPreferences.getBoolean("usr_login");

		if (login)
		{
			UtilNotificare.actualizarDispositivo(context, "Logout");

			Sesion.cerrarSesion();

			UtilNotificare.unregistterDeviceSospechoso("Logout", inter);
		}
	}

	public void showCustomDialog()
	{
		// Built fresh on each tap. setDataField connects its buttons before it is shown.
		final Dialog customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(R.layout.dialog_question_personal_details);
		setDataField(customDialog);
		customDialog.show();
	}

	private String getGender()
	{
		// Title position 0 gives "M", and positions 1 and 2 give "F". Position 1 clears FLAG_SRTA
		// and position 2 sets it, while position 0 leaves the flag as it was. Any other position,
		// such as -1, gives an empty gender.
		String gender = "F";
		if (spnTitle.getSelectedItemPosition() == 1)
			FLAG_SRTA = false;
		else if (spnTitle.getSelectedItemPosition() == 0)
			gender = "M";
		else if (spnTitle.getSelectedItemPosition() == 2)
			FLAG_SRTA = true;
		else
			gender = "";

		return gender;
	}

	@OnFocusChange(R.id.personal_details_date_birth)
	public void changeFocus(View view, boolean focus)
	{
		// Opens the picker whenever the field gains focus and clears the focus at once, so the
		// next tap raises a focus change again.
		if (focus)
		{
			showDatePiker(date);
			view.clearFocus();
		}
	}

	private void showDatePiker(final EditText edTextDatePicker)
	{
		// The picker opens on today's date and not on the date shown in the field.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog d = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						// DatePicker months start at zero, hence the +1. Values are not
						// zero-padded, so March 5, 1990 is written as 5-3-1990.
						edTextDatePicker.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);
					}
				}, year, month, day);

		d.show();
	}

	/**
	 * Metodo para guardar los cambios del customer
	 */
	private void saveChanges()
	{
		String birth = "";
		// An empty date is allowed and is sent as "". A date that is filled in is parsed as
		// dd-MM-yyyy, rejected when it lies in the future, and rewritten as MM-dd-yyyy, so
		// 05-03-1990 becomes 03-05-1990.
		if (date != null && date.getText() != null)
		{

			birth = date.getText().toString();
			if (!"".equals(birth))
			{
				Date actual = new Date();
				Date birth_date = UtilDate.fechaHoraToDate(birth, "dd-MM-yyyy");

				if (actual.before(birth_date))
				{
					Toast.makeText(getActivity(),
							R.string.personal_details_invalid_date_birth,
							Toast.LENGTH_LONG).show();

					// A future birth date stops the save before any other field is checked.
					return;
				}
				birth = UtilDate.getStringOfDate(date.getText().toString(),
						"dd-MM-yyyy", "MM-dd-yyyy");
			}
		}

		// Only the first empty required field gets a toast, checked in the order email, first
		// name, last name, and nothing is sent in that case.
		if ("".equals(email.getText().toString()))
		{
			Toast.makeText(getActivity(),
					R.string.personal_details_notification_email,
					Toast.LENGTH_LONG).show();
		}
		else if ("".equals(firstName.getText().toString()))
		{
			Toast.makeText(getActivity(),
					R.string.personal_details_enter_your_name,
					Toast.LENGTH_LONG).show();

		}
		else if ("".equals(lastName.getText().toString()))
		{
			Toast.makeText(getActivity(),
					R.string.personal_details_enter_your_last_name,
					Toast.LENGTH_LONG).show();
		}
		else
		{

			CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
			String token = UtilPreferences.getString("access_token");

			EmailAccountChangeCustomerRequestDto dto = new EmailAccountChangeCustomerRequestDto();
			dto.setSourceId(1);
			dto.setToken(token);

			// The request carries the email currently stored for the account. The edited address
			// travels inside the nested customer.
			dto.setEmail(customer.getEmailAddress());

			CustomerDto customerDto = new CustomerDto();
			// The card number is copied from the stored profile because the form has no field for
			// it.
			customerDto.setCardNumber(customer.getCardNumber());
			customerDto.setCity(town.getText().toString());
			customerDto.setEmailAddress(email.getText().toString());
			customerDto.setFirstName(firstName.getText().toString());
			// getGender also updates FLAG_SRTA here, and that value is persisted only if the
			// request succeeds.
			customerDto.setGender(getGender());
			customerDto.setDateOfBirth(birth);
			customerDto.setHouseNumber(houseNumber.getText().toString());
			customerDto.setHouseNumberExt(houseNumberSuffix.getText().toString());
			customerDto.setLastName(lastName.getText().toString());
			customerDto.setMobile(phone.getText().toString());
			customerDto.setOptinNewsletter(news.isChecked());
			customerDto.setPostalCode(zipCode.getText().toString());
			customerDto.setStreet(street.getText().toString());

			setLanguajeInCustomer(customerDto);

			dto.setCustomer(customerDto);

			// The result arrives in onPostExecuteSusefull as an object that is not a
			// NotificarObject, or in onPostExecuteError.
			new EmailAccountChangeCustomerRestReq(this, getString(R.string.cargando))
					.executePost(dto, null);
		}
	}

	private void setLanguajeInCustomer(CustomerDto customer)
	{
		// Uses the same position table as changeLanguajeInView. The language is sent upper-cased.
		// The upper-cased region code is also written as the country, and the lower-cased region
		// code as the region. Position 3, for example, sends language index 1 and region index 1.
		String region = "";
		String languaje = "";
		String country = "";
		String[] codigoRegion = getResources().getStringArray(R.array.region_code);
		String[] codigoLanguaje = getResources().getStringArray(R.array.languaje_code);
		String[] arrayCountry = getResources().getStringArray(R.array.countries_names);
		switch (spnLanguaje.getSelectedItemPosition())
		{
			case 0:
			{
				languaje = codigoLanguaje[3];
				country = arrayCountry[0];
				region = codigoRegion[0];
				break;
			}
			case 1:
			{
				languaje = codigoLanguaje[6];
				country = arrayCountry[0];
				region = codigoRegion[0];
				break;
			}
			case 2:
			{
				languaje = codigoLanguaje[4];
				country = arrayCountry[0];
				region = codigoRegion[0];
				break;
			}
			case 3:
			{
				languaje = codigoLanguaje[1];
				country = arrayCountry[1];
				region = codigoRegion[1];
				break;
			}
			case 4:
			{
				languaje = codigoLanguaje[2];
				country = arrayCountry[2];
				region = codigoRegion[2];
				break;
			}
			case 5:
			{
				languaje = codigoLanguaje[3];
				country = arrayCountry[3];
				region = codigoRegion[3];
				break;
			}
			case 6:
			{
				languaje = codigoLanguaje[4];
				country = arrayCountry[4];
				region = codigoRegion[4];
				break;
			}
			case 7:
			{
				languaje = codigoLanguaje[5];
				country = arrayCountry[5];
				region = codigoRegion[5];
				break;
			}
			case 8:
			{
				languaje = codigoLanguaje[6];
				country = arrayCountry[6];
				region = codigoRegion[6];
				break;
			}
			case 9:
			{
				languaje = codigoLanguaje[4];
				country = arrayCountry[7];
				region = codigoRegion[7];
				break;
			}
			case 10:
			{
				languaje = codigoLanguaje[4];
				country = arrayCountry[8];
				region = codigoRegion[8];
				break;
			}
		}

		customer.setLanguage(languaje.toUpperCase());
		customer.setCountry(region.toUpperCase());
		customer.setRegion(region.toLowerCase());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Imagen elegida de la galeria
			case 2:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					if (data != null && data.getData() != null)
					{
						// A gallery pick replaces rutaFoto with the returned content Uri before
						// cropping. A result with no data is ignored.
						rutaFoto = data.getData();
						Bundle bundle = new Bundle();
						bundle.putString(ImageCropActivity.KEY_IMAGE_URL, rutaFoto.toString());

						Intent intent = new Intent(getActivity(),
								ImageCropActivity.class);
						intent.putExtras(bundle);

						startActivityForResult(intent, CROP_FROM_CAMERA);
					}
				}

				break;
			}

			// Foto tomada con la camara
			case 1:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					Bundle bundle = new Bundle();
					// Crops the file the camera wrote to rutaFoto. That Uri was set before the
					// camera started, or restored in onCreateView if the fragment was recreated in
					// the meantime.
					bundle.putString(ImageCropActivity.KEY_IMAGE_URL, rutaFoto.toString());

					Intent intent = new Intent(getActivity(),
							ImageCropActivity.class);
					intent.putExtras(bundle);

					startActivityForResult(intent, CROP_FROM_CAMERA);
				}

				break;
			}

			case CROP_FROM_CAMERA:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// The avatar is reloaded only when the crop returns extras. setImageAvatar
					// then reads the new path from preferences.
					if (data != null && data.getExtras() != null)
					{
						setImageAvatar();
					}
				}
				break;
			}
			default:
			{
				// Any other request code is passed to the base Fragment.
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * Se asigna el avatar a la view
	 */
	private void setImageAvatar()
	{

		// Looks up the avatar Uri by the customer's card number in the stored map. Any miss falls
		// back to the default drawable: no map, no card number or an unknown card. A stored Uri
		// that fails to load also shows that drawable.
		NodeAvatar node = UtilPreferences.getObject("ruta_imagen_perfil",
				NodeAvatar.class);

		CustomerDto clienteDto = UtilPreferences.getObject("customer_detail",
				CustomerDto.class);

		String cardNumber = clienteDto.getCardNumber();

		if (node != null && cardNumber != null && !"".equals(cardNumber) && node.getAvatarMap().containsKey(cardNumber))
		{
			String ruta_uri = node.getAvatarMap().get(cardNumber);
			// MemoryPolicy.NO_CACHE skips Picasso's memory cache, so each call reads the image
			// again. This lets a new crop saved under the same Uri appear.
			Picasso.with(getContext()).load(Uri.parse(ruta_uri))
					.error(R.drawable.default_avatar_pink)
					.memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(avatar);
		}
		else
			Picasso.with(getContext()).load(R.drawable.default_avatar_pink)
					.memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(avatar);
	}

	@Override
	public void onPostExecuteSusefull(Object o) {
		// Two flows share this callback. A NotificarObject ends the logout and restarts at
		// StartActivity, finishing this activity. Any other non-null result is a successful
		// profile save. A null result does nothing.
		if (o != null) {
			if (o instanceof UtilNotificare.NotificarObject) {
				if (progress != null) {
					progress.dismiss();
				}

				GralMenuActivity activity = (GralMenuActivity) getActivity();

				Intent intent = new Intent(activity, StartActivity.class);

				activity.startActivity(intent);
				activity.finish();
			}
			else
			{
				// Stores the title flag, then marks the language as changed and applies the
				// customer's language app-wide before the toast is shown.
				UtilPreferences.set("is_srta", FLAG_SRTA);
				KiplingApplication.flagLanguajeChanged = true;

				KiplingApplication.setLanguajeFromCustomer();

				Toast.makeText(getActivity(), R.string.personal_details_save,
						Toast.LENGTH_LONG).show();

				UtilImageCms.downloadImageInfoRest();

				CustomerDto clienteDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
				// The tag value is built as region followed by language, read from the stored
				// profile.
				UtilNotificare.removeTag("", "tag_nonmember", clienteDto.getRegion() + clienteDto.getLanguage(), null);

				getActivity().onBackPressed();
			}
		}
	}

	@Override
	public void onPostExecuteError(int idStatus, String mensaje) {
		// The progress exists only during logout, so a failed save only shows the message.
		if (progress != null) {
			progress.dismiss();
		}

		Toast.makeText(getActivity().getApplicationContext(),
				mensaje, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stored under the key that onCreateView reads back, so a camera result that arrives after
		// recreation still has its target Uri.
		outState.putParcelable("ruta_foto", rutaFoto);
	}

	@Override
	public Uri getRutaPhoto()
	{
		// Read by the photo helper, which writes the value back through setRutaPhoto.
		return rutaFoto;
	}

	@Override
	public void setRutaPhoto(Uri rutaFoto)
	{
		this.rutaFoto = rutaFoto;
	}

	@Override
	public Fragment getFragment()
	{
		// Gives the helper this fragment as the host for its dialog and the activities it starts.
		return this;
	}

	@Override
	public String getTagFragment()
	{
		// Returns the tag constant that identifies this screen to the photo helper.
		return TAG_FRAGMENT;
	}
}
