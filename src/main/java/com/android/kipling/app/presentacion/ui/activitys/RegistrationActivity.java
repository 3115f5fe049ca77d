/*
 * Shows a registration form and posts it as one of two REST requests. If a CustomerDto arrives in
 * the intent extras, the form is prefilled from it and a card registration request carrying its
 * card number is sent; otherwise a plain registration request is sent. The country/language
 * spinner drives two things: the form's labels, by briefly switching the Resources locale, and the
 * language and region codes put into the request. On success the returned customer and token are
 * stored in preferences, the device is registered with Notificare and the presenter opens the
 * confirmation screen. On failure, a 400 error mentioning email offers a login dialog; any other
 * error shows a toast.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.imagecms.UtilImageCms;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.data.rest.register.emailwhitexistcard.RegisterCardRequestDto;
import com.android.kipling.app.data.rest.register.emailwhitexistcard.RegisterCardResponseDto;
import com.android.kipling.app.data.rest.register.emailwhitexistcard.RegisterCardRestReq;
import com.android.kipling.app.data.rest.register.emailwithoutcard.RegisterRequestDto;
import com.android.kipling.app.data.rest.register.emailwithoutcard.RegisterResponseDto;
import com.android.kipling.app.data.rest.register.emailwithoutcard.RegisterRestReq;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.app.presentacion.presenter.RegistrationPresenter;
import com.android.kipling.app.presentacion.ui.widgets.OkDialog;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.date.UtilDate;

import java.util.Calendar;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class RegistrationActivity extends BaseActivity implements IViewPostExecute {

    /**
     * Extras key for the CustomerDto. When it is present, every later registration takes the card
     * path.
     */
    public static final String KEY_WITH_MEMBERCARD = "bundle_with_membercard";
    /**
     * Static, so its value is shared across instances of this activity. It is written by getGender
     * each time a request is built and read back in onPostExecuteSusefull.
     */
    private static boolean FLAG_SRTA = false;
    private RegistrationPresenter presenter;
    /**
     * Stays null unless the extras carried one. It decides which request onClick builds and the
     * fromMemberCardScreen flag passed to the confirmation.
     */
    private CustomerDto customerDto;

    @BindView(R.id.registration_tx_tiene_cuenta)
    protected TextView txTieneCuenta;

    @BindView(R.id.registration_tx_title_text)
    protected TextView txTitleText;

    @BindView(R.id.registration_tx_title)
    protected TextView txTitle;

    @BindView(R.id.registration_tx_first_name)
    protected TextView txFirstName;

    @BindView(R.id.registration_tx_last_name)
    protected TextView txLastName;

    @BindView(R.id.registration_tx_country)
    protected TextView txCountry;

    @BindView(R.id.registration_tx_email)
    protected TextView txEmail;

    @BindView(R.id.registration_tx_pass)
    protected TextView txPass;

    @BindView(R.id.registration_tx_birth)
    protected TextView txBith;

    @BindView(R.id.registration_tx_news)
    protected TextView txNews;

    @BindView(R.id.activity_registration_btn_register)
    protected Button btnRegister;

    @BindView(R.id.activity_registration_spn_title)
    protected Spinner spnTitle;

    @BindView(R.id.activity_registration_edtxt_first_name)
    protected EditText edTxtFirstName;

    @BindView(R.id.activity_registration_edtxt_last_name)
    protected EditText edTxtLastName;

    @BindView(R.id.activity_registration_edtxt_pass)
    protected EditText edTxtPass;

    @BindView(R.id.activity_registration_edtxt_email)
    protected EditText edTxtEmail;

    @BindView(R.id.activity_registration_edtxt_birthday)
    protected EditText edTxtDateBirth;

    @BindView(R.id.activity_registration_chk_news)
    protected CheckBox chkNewsKipling;

    @BindView(R.id.activity_registration_chk_privacy_statement)
    protected CheckBox chkPrivacy;

    @BindView(R.id.activity_registration_spn_country)
    protected Spinner spnLanguaje;

    @BindView(R.id.activity_registration_txt_privacy_statement)
    protected TextView edTxtPrivacyStatment;

    /**
     * Assigned only in setTextInCustomLanguaje, that is, after the user picks a different
     * language. onClick shows it when the privacy box is unchecked.
     */
    private String errorTerms;
    /**
     * Locale of the most recent spinner change, handed to the terms screen. It stays null if the
     * language was never changed.
     */
    private Locale localeSelected;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout goes to BaseActivity before initComponents reads any of the bound view
        // fields.
        super.onCreate(savedInstanceState, R.layout.activity_registration);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Without the key, customerDto stays null and the form starts empty, with the language
            // taken from the device.
            if (bundle != null && bundle.containsKey(KEY_WITH_MEMBERCARD))
                customerDto = (CustomerDto) bundle.getSerializable(KEY_WITH_MEMBERCARD);
        }
        initComponents();
        AnalyticsTracking.setEvent("Registration without card");
    }


    /**
     * @param dataResources datos titulo
     */
    private void setDataTitles(String[] dataResources) {

        // The current selection is kept, so swapping in translated labels does not reset the
        // user's choice.
        int selection = spnTitle.getSelectedItemPosition();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, dataResources);

        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

        spnTitle.setAdapter(adapter);

        spnTitle.setSelection(selection);
    }

    private void setDataLanguajes(String[] dataResources) {
        // The listener below compares each selection with the position captured here.
        // changeLanguajeInView rebuilds this adapter through setTextInCustomLanguaje, which
        // installs a new listener whose baseline is the new position. For example, moving from 0
        // to 3 fires one change, and the rebuilt adapter then treats 3 as unchanged.
        final int oldPosition = spnLanguaje.getSelectedItemPosition();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, dataResources);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spnLanguaje.setAdapter(adapter);
        spnLanguaje.setSelection(oldPosition);
        spnLanguaje.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (oldPosition != position) {
                    changeLanguajeInView(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Used only when no customer was passed in. The device's own locale picks the starting spinner
     * entry.
     */
    private void setDeviceLanguaje() {
        Configuration config = getResources().getConfiguration();
        setLanguaje(config.locale.getLanguage(), config.locale.getCountry());
    }

    private void setLanguaje(String language, String region) {
        // Does the reverse of the switch in changeLanguajeInView. For example, languaje_code[3]
        // with region_code[0] selects 0, which that switch maps back to the same pair. The indexes
        // must stay in step with that switch and with the personal_details_country_languaje array.
        String[] codesLanguajes = getResources().getStringArray(R.array.languaje_code);
        String[] codesRegion = getResources().getStringArray(R.array.region_code);

        // Maps the language and region codes to a spinner position; English of another region gets
        // position 10. When no condition matches, the spinner keeps its current position.
        if (codesLanguajes[6].equalsIgnoreCase(language)) {
            // For languaje_code[6], a region other than region_code[0] or region_code[6] leaves
            // the selection unchanged.
            if (codesRegion[0].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(1);
            } else if (codesRegion[6].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(8);
            }
        } else if (codesLanguajes[1].equalsIgnoreCase(language)) {
            spnLanguaje.setSelection(3);
        } else if (codesLanguajes[3].equalsIgnoreCase(language)) {
            if (codesRegion[0].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(0);
            } else {
                spnLanguaje.setSelection(5);
            }
        } else if (codesLanguajes[2].equalsIgnoreCase(language)) {
            spnLanguaje.setSelection(4);
        } else if (codesLanguajes[4].equalsIgnoreCase(language)) {
            if (codesRegion[0].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(2);
            } else if (codesRegion[4].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(6);
            } else if (codesRegion[7].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(9);
            } else if (codesRegion[8].equalsIgnoreCase(region)) {
                spnLanguaje.setSelection(10);
            } else {
                spnLanguaje.setSelection(10);
            }

        } else if (codesLanguajes[5].equalsIgnoreCase(language)) {
            spnLanguaje.setSelection(7);
        }
    }


    /**
     * init local components
     */
    private void initComponents() {
    /*Set privacy Statments*/

        SpannableStringBuilder sPrivacy = new SpannableStringBuilder();
        // The privacy text is rendered from HTML, and a bold span is then laid over a fixed
        // character range of the rendered result.
        sPrivacy.append(Html.fromHtml(getString(R.string.registration_privacy_statement)));
        Typeface boldFont = TypefaceUtils.load(KiplingApplication.APP_CONTEXT.getAssets(), "fonts/KiplingBold.ttf");
        // Characters 29 up to 46 are made bold. The rendered text must be at least 46 characters
        // long, or SpannableStringBuilder.setSpan throws IndexOutOfBoundsException.
        sPrivacy.setSpan(new CalligraphyTypefaceSpan(boldFont), 29, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edTxtPrivacyStatment.setText(sPrivacy, TextView.BufferType.SPANNABLE);

        // Starts unchecked; setearDatos may then set it from the customer's opt-in.
        chkNewsKipling.setChecked(false);

        // Both spinners are filled before setearDatos or setDeviceLanguaje runs, because those
        // select positions in them.
        setDataTitles(getResources().getStringArray(R.array.registration_titles));
        setDataLanguajes(getResources().getStringArray(R.array.personal_details_country_languaje));

        if (customerDto != null) {
            setearDatos(customerDto);
        } else {
            setDeviceLanguaje();
        }

        //disable editext keyboard
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the field can take focus without raising the soft keyboard. Older
            // versions approximate this through input type and focus settings.
            edTxtDateBirth.setShowSoftInputOnFocus(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            edTxtDateBirth.setRawInputType(InputType.TYPE_CLASS_TEXT);
            edTxtDateBirth.setTextIsSelectable(true);
        } else {
            edTxtDateBirth.setRawInputType(InputType.TYPE_NULL);
            // On the oldest versions the field is not focusable at all; the click handler still
            // opens the date picker.
            edTxtDateBirth.setFocusable(false);
        }
        edTxtDateBirth.setCursorVisible(false);
    }

    private void setearDatos(CustomerDto customerDto) {

        // The language is set only when both language and region are present. Lowercasing changes
        // nothing in the match, since setLanguaje ignores case.
        if (customerDto.getLanguage() != null && customerDto.getRegion() != null) {
            String language = customerDto.getLanguage();
            String region = customerDto.getRegion();
            setLanguaje(language.toLowerCase(), region.toLowerCase());
        }

        String date = customerDto.getDateOfBirth();
        if (date != null) {
            // 'T' is replaced with a space before parsing with FORMAT_DATE_APP. The output is
            // dd-MM-yyyy, the same format the date picker writes, so both sources give the request
            // the same format.
            StringBuilder newFormatDate = new StringBuilder(date.replace('T', ' '));
            edTxtDateBirth.setText(UtilDate.getStringOfDate(newFormatDate.toString(), UtilAppDate.FORMAT_DATE_APP, "dd-MM-yyyy"));
        } else {
            edTxtDateBirth.setText("");
        }

        // A null or empty email, first name or last name leaves that field as it is.
        String email = customerDto.getEmailAddress();
        if (email != null && !email.equals("")) {
            edTxtEmail.setText(email);
        }

        String firstName = customerDto.getFirstName();
        if (firstName != null && !firstName.equals("")) {
            edTxtFirstName.setText(firstName);
        }

        String lastName = customerDto.getLastName();
        if (lastName != null && !lastName.equals("")) {
            edTxtLastName.setText(lastName);
        }

        String gen = customerDto.getGender();
        if (gen != null && !gen.equals("")) {
            // "M" selects position 0. Any other value, or no gender at all, selects 1. Position 2
            // is never chosen here, so FLAG_SRTA comes out false for a prefilled title unless the
            // user changes it.
            if (gen.equals("M")) {
                spnTitle.setSelection(0);
            } else {
                spnTitle.setSelection(1);
            }
        } else {
            spnTitle.setSelection(1);
        }

        chkNewsKipling.setChecked(customerDto.getOptinKiplingFriend());

    }

    /**
     * @param position dependiendo el tipo escribe en el layout texto en el idioma y pais dados
     */
    private void changeLanguajeInView(int position) {

        String region = "";
        String languaje = "";
        String[] region_code = getResources().getStringArray(R.array.region_code);
        String[] languaje_code = getResources().getStringArray(R.array.languaje_code);

        // A position outside 0–10 leaves both codes empty, and they are then passed to
        // KiplingApplication.getLanguaje as empty strings.
        switch (position) {
            case 0:
                languaje = languaje_code[3];
                region = region_code[0];
                break;
            case 1:
                languaje = languaje_code[6];
                region = region_code[0];
                break;

            case 2:
                languaje = languaje_code[4];
                region = region_code[0];
                break;
            case 3:
                languaje = languaje_code[1];
                region = region_code[1];
                break;
            case 4:
                languaje = languaje_code[2];
                region = region_code[2];
                break;
            case 5:
                languaje = languaje_code[3];
                region = region_code[3];
                break;
            case 6:
                languaje = languaje_code[4];
                region = region_code[4];
                break;
            case 7:
                languaje = languaje_code[5];
                region = region_code[5];
                break;
            case 8:
                languaje = languaje_code[6];
                region = region_code[6];
                break;
            case 9:
                languaje = languaje_code[4];
                region = region_code[7];
                break;
            case 10:
                languaje = languaje_code[4];
                region = region_code[8];
                break;
        }

        // The shared Resources configuration is switched to the chosen locale only while
        // setTextInCustomLanguaje reads the translated strings, then put back. If the restore were
        // dropped, the rest of the app would stay in the form's language.
        Resources r = getResources();
        Configuration config = r.getConfiguration();
        Locale previousLocale = config.locale;
        config.locale = KiplingApplication.getLanguaje(languaje, region);
        // Kept for openTermsAndConditionsScreen, so the terms screen opens in the language chosen
        // here.
        localeSelected = config.locale;
        r.updateConfiguration(config, null);
        setTextInCustomLanguaje(r);
        config.locale = previousLocale;
        r.updateConfiguration(config, null);

    }

    private void setBoldText(Resources r) {

        String tieneCuenta = r.getString(R.string.registration_tiene_cuenta);
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(tieneCuenta);
        Typeface boldFont = TypefaceUtils.load(KiplingApplication.APP_CONTEXT.getAssets(), "fonts/KiplingBold.ttf");

        // Bolds from just after the first '?' through the first '!'. For example, with '?' at
        // index 10 and '!' at 20, characters 11 to 20 are bold. The translated string needs its
        // '!' after its '?'.
        s.setSpan(new CalligraphyTypefaceSpan(boldFont), tieneCuenta.indexOf("?") + 1, tieneCuenta.indexOf("!") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txTieneCuenta.setText(s, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sPrivacy = new SpannableStringBuilder();
        sPrivacy.append(Html.fromHtml(getString(R.string.registration_privacy_statement)));

        edTxtPrivacyStatment.setText(sPrivacy, TextView.BufferType.SPANNABLE);

    }

    /**
     * @param r textos traducidos del idioma seleccionado
     */
    private void setTextInCustomLanguaje(Resources r) {
        // The spinners are rebuilt with translated arrays. Their selections are kept, and
        // setDataLanguajes installs a new listener with the new position as its baseline.
        setDataTitles(r.getStringArray(R.array.registration_titles));
        setDataLanguajes(r.getStringArray(R.array.personal_details_country_languaje));
        errorTerms = r.getString(R.string.error_terms_conditions);
        // Each case runs once, in order, so the loop acts like twelve statements in a row. Cases 9
        // and 11 both call setBoldText.
        for (int i = 0; i < 12; i++) {
            switch (i) {
                case 0:
                    Spanned title = Html.fromHtml(r.getString(R.string.login_sin_cuenta_5));
                    txTitleText.setText(title);
                    break;
                case 1:
                    String message = r.getString(R.string.registration_title);
                    txTitle.setText(message);
                    break;
                case 2:
                    String nombre = r.getString(R.string.registration_nombre);
                    txFirstName.setText(nombre);
                    break;
                case 3:
                    String apellido = r.getString(R.string.registration_apellido);
                    txLastName.setText(apellido);
                    break;
                case 4:
                    String city = r.getString(R.string.registration_ciudad);
                    txCountry.setText(city);
                    break;
                case 5:
                    String email = r.getString(R.string.registration_email);
                    txEmail.setText(email);
                    break;
                case 6:
                    String pass = r.getString(R.string.registration_password);
                    txPass.setText(pass);
                    break;
                case 7:
                    String birth = r.getString(R.string.registration_fecha_nac);
                    txBith.setText(birth);
                    break;
                case 8:
                    String news = r.getString(R.string.registration_news);
                    txNews.setText(news);
                    break;
                case 9:
                    setBoldText(r);
                    break;
                case 10:
                    String registration_title_btn = r.getString(R.string.registration_title_btn);
                    btnRegister.setText(registration_title_btn);
                    break;
                case 11:
                    setBoldText(r);
                    break;
            }
        }

    }

    /**
     * When the birthday field gains focus, focus moves to the news checkbox so the field never
     * keeps it. The date is entered only through the picker opened in onClick.
     */
    @OnFocusChange(R.id.activity_registration_edtxt_birthday)
    public void changeFocus(View view, boolean isfocus) {
        if (isfocus) chkNewsKipling.requestFocus();
    }

    /**
     * @return obtiene el genero del usuario
     */
    private String getGender() {

        // Positions 0, 1 and 2 give "M", "F" and "F"; any other position gives "". FLAG_SRTA is
        // static and is written for positions 0, 1 and 2. Its value is stored as is_srta after a
        // successful registration.
        String gender = "";
        // Reads the title spinner; the mapping is described in the comment above.
        if (spnTitle.getSelectedItemPosition() == 1) {
            FLAG_SRTA = false;
            gender = "F";
        } else if (spnTitle.getSelectedItemPosition() == 0) {
            FLAG_SRTA = false;
            gender = "M";
        } else if (spnTitle.getSelectedItemPosition() == 2) {
            FLAG_SRTA = true;
            gender = "F";
        }
        return gender;
    }

    /**
     * @return crea request a mandar al servidor con los datos del usuario
     */
    private RegisterRequestDto crearRequest() {

        RegisterRequestDto request = new RegisterRequestDto();

        // Sent exactly as shown in the field, in dd-MM-yyyy form when it came from the picker or
        // from a prefilled date.
        request.setDateOfBirth(edTxtDateBirth.getText().toString());
        request.setEmail(edTxtEmail.getText().toString());
        request.setFirstName(edTxtFirstName.getText().toString());
        request.setGender(getGender());
        request.setLastName(edTxtLastName.getText().toString());
        // Kipling friend opt-in is always sent as true; only the newsletter opt-in follows the
        // checkbox.
        request.setOptinKiplingFriend(true);
        request.setOptinNewsLetter(chkNewsKipling.isChecked());

        // Language and region come from the current country spinner position.
        setLanguajeInCustomer(request);

        return request;
    }

    /**
     * Takes an Object so it can serve both request types. Anything that is not a
     * RegisterRequestDto is cast to RegisterCardRequestDto.
     */
    private void setLanguajeInCustomer(Object request) {

        String[] region_code = getResources().getStringArray(R.array.region_code);
        String[] languaje_code = getResources().getStringArray(R.array.languaje_code);
        String region = "";
        String languaje = "";

        int position = spnLanguaje.getSelectedItemPosition();

        // Same position table as changeLanguajeInView, so the codes sent match the pair that
        // setLanguaje selected. An out-of-range position sends empty strings.
        switch (position) {
            case 0:
                languaje = languaje_code[3];
                region = region_code[0];
                break;
            case 1:
                languaje = languaje_code[6];
                region = region_code[0];
                break;

            case 2:
                languaje = languaje_code[4];
                region = region_code[0];
                break;
            case 3:
                languaje = languaje_code[1];
                region = region_code[1];
                break;
            case 4:
                languaje = languaje_code[2];
                region = region_code[2];
                break;
            case 5:
                languaje = languaje_code[3];
                region = region_code[3];
                break;
            case 6:
                languaje = languaje_code[4];
                region = region_code[4];
                break;
            case 7:
                languaje = languaje_code[5];
                region = region_code[5];
                break;
            case 8:
                languaje = languaje_code[6];
                region = region_code[6];
                break;
            case 9:
                languaje = languaje_code[4];
                region = region_code[7];
                break;
            case 10:
                languaje = languaje_code[4];
                region = region_code[8];
                break;
        }

        if (request instanceof RegisterRequestDto) {
            ((RegisterRequestDto) request).setLanguaje(languaje);
            ((RegisterRequestDto) request).setRegion(region);
        } else {
            ((RegisterCardRequestDto) request).setLanguaje(languaje);
            ((RegisterCardRequestDto) request).setRegion(region);
        }
    }

    /**
     * Metodo onClick enlazado con ButterKnife
     *
     * @param view view
     */
    @OnClick({R.id.activity_registration_back, R.id.activity_registration_btn_register, R.id.activity_registration_edtxt_birthday, R.id.registration_tx_tiene_cuenta})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_registration_btn_register:
                // Nothing is posted until the privacy box is checked. Without it, a dialog shows
                // errorTerms.
                if (chkPrivacy.isChecked()) {
                    // A passed-in customer means the card request, which carries that customer's
                    // card number. The activity, an IViewPostExecute, is handed to each request,
                    // and both response types are read in onPostExecuteSusefull.
                    if (customerDto != null) {
                        RegisterCardRestReq restReq = new RegisterCardRestReq(this, getString(R.string.cargando));
                        restReq.executePost(crearRequestWithExistCard(), null);
                    } else {
                        RegisterRestReq restReq = new RegisterRestReq(this, getString(R.string.cargando));
                        restReq.executePost(crearRequest(), null);
                    }
                } else {
                    // errorTerms holds text only after a language change.
                    final OkDialog okDialog = OkDialog.newInstance(errorTerms, getString(android.R.string.ok));
                    okDialog.setOnOkListener(new OkDialog.OnOkListener() {
                        @Override
                        public void onClick() {
                            okDialog.dismiss();
                        }
                    });
                    okDialog.show(getFragmentManager(), "okDialog");
                }
                break;
            case R.id.activity_registration_back:
                onBackPressed();
                break;
            case R.id.activity_registration_edtxt_birthday:
                // The birthday field opens the date picker on click, since it never keeps focus.
                showDatePiker(edTxtDateBirth);
                break;
            case R.id.registration_tx_tiene_cuenta:
                // Relies on presenter, which is set only in iniciarPresentacion.
                presenter.startActivityLogin();
                break;
        }

    }

    /**
     * Reached only when customerDto is non-null. The card number comes from it; every other value
     * comes from the form.
     */
    private RegisterCardRequestDto crearRequestWithExistCard() {

        RegisterCardRequestDto request = new RegisterCardRequestDto();

        request.setEmail(edTxtEmail.getText().toString());
        request.setCardNumber(customerDto.getCardNumber());
        request.setDateBirth(edTxtDateBirth.getText().toString());
        request.setFirstName(edTxtFirstName.getText().toString());
        request.setGender(getGender());
        request.setLastName(edTxtLastName.getText().toString());
        // Like the plain request, the friend opt-in is fixed at true while the newsletter follows
        // the checkbox.
        request.setOptinKiplingFriend(true);
        request.setOptinNewsletter(chkNewsKipling.isChecked());

        setLanguajeInCustomer(request);

        return request;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.activity_registation_terms_and_conditions)
    public void openTermsAndConditionsScreen() {
        // localeSelected is null unless the language spinner was changed on this screen.
        presenter.startActivityTermsAndConditions(localeSelected);
    }

    /**
     * Carga un dialog con listener para seleccion de fecha
     *
     * @param edTextDatePicker view a poner textos
     */
    private void showDatePiker(final EditText edTextDatePicker) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();

        // The picker always opens at today's date, not at the date already in the field.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Written as dd-MM-yyyy, like a
                        // prefilled date: the third day of the fifth month is 03-05-year.
                        edTextDatePicker.setText(String.format(Locale.US, "%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    @Override
    public void iniciarPresentacion() {
        presenter = new RegistrationPresenter(this);
    }

    @Override
    public void onPostExecuteSusefull(Object response) {

        // A response of any other type leaves customerDTO null, and nothing below runs.
        CustomerDto customerDTO = null;
        String access_token = "";
        if (response instanceof RegisterResponseDto) {
            customerDTO = ((RegisterResponseDto) response).getCustomerDto();
            access_token = ((RegisterResponseDto) response).getAccessToken();
        } else if (response instanceof RegisterCardResponseDto) {
            customerDTO = ((RegisterCardResponseDto) response).getCustomerDto();
            access_token = ((RegisterCardResponseDto) response).getAccessToken();
        }
        if (customerDTO != null) {

            // Stores the flag from the getGender call made while building the request that just
            // succeeded.
            UtilPreferences.set("is_srta", FLAG_SRTA);

            UtilPreferences.set("usr_login", true);
            UtilPreferences.setObject("customer_detail", customerDTO);

            UtilPreferences.set("access_token", access_token);

            UtilImageCms.downloadImageInfoRest();

            KiplingApplication.setLanguajeFromCustomer();

            // True when the screen was started with a member-card customer.
            boolean fromMemberCardScreen = customerDto != null ? true : false;

            String customerName = customerDTO.getFirstName() + " " + customerDTO.getLastName();
            String memberCardNumber = customerDTO.getCardNumber();
            // Region and language are joined with no separator; region "x" and language "y" give
            // "xy".
            String locale = customerDTO.getRegion() + customerDTO.getLanguage();
            // Registers the device with the stored gcm_id, using the response's card number and
            // full name.
            UtilNotificare.registerDevice(UtilPreferences.getString("gcm_id"), memberCardNumber, customerName, locale, null);

            presenter.lanzarRegistrationConfirmation(customerDTO, fromMemberCardScreen);

        }
    }

    @Override
    public void onPostExecuteError(int codeError, String errorMsg) {
        String email = "email";

        // Matches "email" in any case. For example, a 400 message "Email already registered" opens
        // the login dialog; any other code or message is toasted as is. A 400 error needs a
        // non-null errorMsg, because toLowerCase is called on it.
        if (codeError == 400 && errorMsg.toLowerCase().contains(email)) {

            final String textErrorEmail = getString(R.string.already_kipling_friend);
            String textButtonErrorEmail = getString(R.string.log_in_now);

            final OkDialog okDialog = OkDialog.newInstance(textErrorEmail, textButtonErrorEmail);

            okDialog.setOnOkListener(new OkDialog.OnOkListener() {
                @Override
                public void onClick() {
                    // Starts the login screen and then closes the dialog.
                    presenter.startActivityLogin();
                    okDialog.dismiss();
                }
            });

            okDialog.show(getFragmentManager(), "okDialog");
        } else {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this activity itself; setDataLanguajes uses it as the adapter's context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
