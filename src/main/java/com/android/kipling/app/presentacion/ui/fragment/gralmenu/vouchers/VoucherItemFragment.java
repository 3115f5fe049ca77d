/*
 * Shows one voucher as a card that flips between a front face (title, amount, currency) and a back
 * face (barcode, codes, links). onCreate takes the VoucherDto from the arguments. onCreateView
 * inflates the layout and, only when a voucher was passed, fills both faces through setDatos. Taps
 * on the card swap the visible face, and the two back-face links open a WebViewGenericFragment.
 * Its URL and title come from the saved customer's region and language, or from the device
 * language when no customer is saved. getUrl also rewrites the shared static url that the
 * member-club link later opens.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.getcustomervoucher.VoucherDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.util.UtilEncodeZxing;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.date.UtilDate;
import com.google.zxing.BarcodeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class VoucherItemFragment extends BaseGralFragment {

    /**
     * Equals "voucher_item", because the static constant is set before any instance field. It is
     * both the tag this fragment reports and the argument key read in onCreate.
     */
    private String TAG_FRAGMENT = KEY_VOUCHER_ITEM;
    public static final String KEY_VOUCHER_ITEM = "voucher_item";

    @BindView(R.id.item_voucher_layout_container)
    protected RelativeLayout layoutContainer;

    //FRONT
    @BindView(R.id.item_voucher_layout_front)
    protected LinearLayout frontLayout;

    @BindView(R.id.item_voucher_txt_title)
    protected TextView frontTxtTitle;

    @BindView(R.id.item_voucher_txt_description)
    protected TextView frontTxtSubTitle;

    @BindView(R.id.item_voucher_txt_terms_and_conditions)
    protected TextView frontTxtTermsAndCond;

    @BindView(R.id.item_voucher_txt_cant_desc)
    protected TextView frontTxtCantDesc;

    @BindView(R.id.item_voucher_txt_currency)
    protected TextView frontTxtCurrency;

    @BindView(R.id.voucher_back_subtitle_with_code)
    protected TextView backTxtWithCode;

    //BACK
    @BindView(R.id.item_voucher_layout_back)
    protected LinearLayout backLayout;

    @BindView(R.id.item_voucher_back_img_barcode)
    protected ImageView backImgBarcode;

    @BindView(R.id.item_voucher_back_txt_code_barcode)
    protected TextView backTxtBarcode;

    @BindView(R.id.item_voucher_back_txt_sub_2)
    protected TextView backTxtSub2;

    @BindView(R.id.front_view)
    protected CircleImageView circleFront;

    /**
     * Voucher shown by this card. It stays null when no arguments were passed, and then
     * onCreateView leaves the views unfilled.
     */
    private VoucherDto datos;

    /**
     * Static, so every instance shares it. getUrl clears it and stores the localized member-club
     * link, and clickSub opens whatever value it holds at tap time.
     */
    private static String url = "www.brandshop.example/member-club/";

    /**
     * Title for the member-club web view, filled on the first tap from the drawer option list.
     */
    private String friendsTitle = "";

    // region Callbacks
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one used when the voucher was put into this fragment's
            // argument Bundle.
            datos = (VoucherDto) getArguments().getSerializable(KEY_VOUCHER_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates R.layout.item_voucher. setDatos writes into the bound views, so
        // it must run after this call.
        View returnView = super.onCreateView(inflater, container, savedInstanceState, R.layout.item_voucher);
        if (datos != null) {
            // Only the front face is forced visible here, and the back face keeps the visibility
            // the layout gives it. changeView picks the next face from the back face's visibility
            // alone.
            frontLayout.setVisibility(View.VISIBLE);
            setDatos();
        }
        return returnView;
    }

    @Override
    public FRAGMENT_BASE_TYPE getTypeFragment() {
        return FRAGMENT_BASE_TYPE.FRAGMENT_ELEMENTO_SWIPE;
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }


    @OnClick(R.id.item_voucher_layout_container)
    public void changeView() {

        // A visible back gives way to the front. Any other back state (GONE or INVISIBLE) shows
        // the back and hides the front.
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
            frontLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            frontLayout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.item_voucher_back_txt_sub_2)
    public void clickSub() {
        // Index 6 of the drawer option array is taken as the title on the first tap and kept in
        // friendsTitle for later taps.
        if(friendsTitle == "") {
            friendsTitle = getResources().getStringArray(R.array.drawer_nav_options)[6];
        }
        getResources().getStringArray(R.array.drawer_nav_options);

        // The title goes through Html.fromHtml, so markup in the drawer string is rendered. The
        // URL is the static url field as last set by getUrl during setDatos.
        openWebViewFragment(url, Html.fromHtml(friendsTitle), true);
    }

    @OnClick({R.id.item_voucher_back_tx_store_locator})
    public void clickStoreLocator() {
        // URL and title are worked out again from the saved customer on every tap, so a changed
        // region or language takes effect without recreating the card.
        openWebViewFragment(getStoreLocatorUrl(), getStoresTitle(), true);
    }

    /**
     * Packs the URL, title and navigation-controls flag under string keys the receiving fragment
     * must use. It then adds that fragment through the activity's support FragmentManager, so the
     * fragment must be attached to an activity when a click arrives.
     */
    private void openWebViewFragment(String url, CharSequence title, boolean
            enabledControlsNavegation) {

        Bundle args = new Bundle();
        args.putString("KEY_URL_LOAD", url);
        args.putCharSequence("KEY_TITLE", title);
        args.putBoolean("KEY_NAVIGATION_CONTROLS", enabledControlsNavegation);
        HandleFragmentsActivityGral.addFragment_B(WebViewGenericFragment.class, getActivity().getSupportFragmentManager(),
                args);
    }

    /**
     * Scales dp by the screen's horizontal dpi over DENSITY_DEFAULT (160). With xdpi 320, 10 dp
     * gives round(10 * 2) = 20 px. It uses the physical xdpi rather than the density bucket, so
     * results can differ from a TypedValue conversion.
     */
    private int getPixelFromDp(int dp) {
        float logicalDensity = getContext().getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (logicalDensity / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Resolves the member-club link and also stores it in the static url field. A saved customer
     * supplies a lowercased language and region, and the region may be null. With no customer,
     * region stays an empty string and the device language drives the per-language branch.
     */
    private String getUrl() {
        String language = "";
        String region = "";
        url = "";

        CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (customer != null) {
            language = customer.getLanguage().toLowerCase();
            region = customer.getRegion() == null ? null : customer.getRegion().toLowerCase();
        } else {
            language = Locale.getDefault().getLanguage();
        }

        // Example: region "BE" and language "FR" lowercase to "be" and "fr" and give the be-fr
        // link. Region "eu" ignores the language.
        if (region != null && "be".equals(region)) {
            switch (language) {
                case "nl":
                    url = "http://www.brandshop.example/be-nl/member-club/";
                    break;
                case "en":
                    url = "http://www.brandshop.example/be-en/member-club/";
                    break;
                case "fr":
                    url = "http://www.brandshop.example/be-fr/member-club/";
                    break;
            }

        } else if (region != null && "eu".equals(region)) {
            url = "http://www.brandshop.example/pan-eu/member-club/";
        } else {
            // Country-specific links for known languages. Any other language, such as "en" outside
            // Belgium, gets the uk-en link.
            switch (language) {
                case "nl":
                    url = "http://www.brandshop.example/nl-nl/member-club/";
                    break;
                case "fr":
                    url = "http://www.brandshop.example/fr-fr/member-club/";
                    break;
                case "de":
                    url = "http://www.brandshop.example/de-de/member-club/";
                    break;
                case "es":
                    url = "http://www.brandshop.example/es-es/member-club/";
                    break;
                case "it":
                    url = "http://www.brandshop.example/it-it/member-club/";
                    break;
                case "uk":
                    url = "http://www.brandshop.example/uk-en/member-club/";
                    break;
                default:
                    url = "http://www.brandshop.example/uk-en/member-club/";
            }
        }
        return url;
    }

    /**
     * Uses the same customer or device lookup as getUrl, but returns directly and never touches
     * the static url. A combination that matches no case, such as region "be" with language "de",
     * falls through to the international locator at the end.
     */
    private String getStoreLocatorUrl() {
        String language = "";
        String region = "";

        CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (customer != null) {
            language = customer.getLanguage().toLowerCase();
            region = customer.getRegion() == null ? null : customer.getRegion().toLowerCase();
        } else {
            language = Locale.getDefault().getLanguage().toLowerCase();
        }

        if (region != null && "be".equalsIgnoreCase(region)) {
            switch (language) {
                case "nl":
                    return "http://www.brandshop.example/be-nl/store-locator/";
                // Belgian English users go to the uk-en locator, and Belgian French users go to
                // the fr-fr one rather than to a Belgian page.
                case "en":
                    return "http://www.brandshop.example/uk-en/store-locator/";
                case "fr":
                    return "http://www.brandshop.example/fr-fr/points-de-vente/";
            }

        } else if (region != null && "eu".equalsIgnoreCase(region)) {
            return "http://www.brandshop.example/pan-en/storelocator/";
        } else {
            switch (language) {
                case "nl":
                    return "http://www.brandshop.example/nl-nl/store-locator/";
                case "fr":
                    return "http://www.brandshop.example/fr-fr/points-de-vente/";
                case "de":
                    return "http://www.brandshop.example/de-de/filialsuche/";
                case "es":
                    return "http://www.brandshop.example/es-es/localizador-de-tiendas/";
                case "it":
                    return "http://www.brandshop.example/it-it/punti-vendita/";
                case "uk":
                    return "http://www.brandshop.example/uk-en/store-locator/";
            }
        }
        return "http://www.brandshop.example/int/storelocator/";
    }

    /**
     * Follows the same region and language cases as getStoreLocatorUrl, so the web view title
     * matches the page's language. Every unmatched case gets "STORES".
     */
    private String getStoresTitle() {
        String language = "";
        String region = "";

        CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (customer != null) {
            language = customer.getLanguage().toLowerCase();
            region = customer.getRegion() == null ? null : customer.getRegion().toLowerCase();
        } else {
            language = Locale.getDefault().getLanguage().toLowerCase();
        }

        if (region != null && "be".equalsIgnoreCase(region)) {
            switch (language) {
                case "nl":
                    return "WINKELS";
                case "en":
                    return "STORES";
                case "fr":
                    return "BOUTIQUES";
            }

        } else if (region != null && "eu".equalsIgnoreCase(region)) {
            return "STORES";
        } else {
            switch (language) {
                case "nl":
                    return "WINKELS";
                case "fr":
                    return "BOUTIQUES";
                case "de":
                    return "GESCHÄFTE";
                case "es":
                    return "TIENDAS";
                case "it":
                    return "NEGOZI";
                case "uk":
                    return "STORES";
            }
        }
        return "STORES";
    }


    /**
     * Fills both faces from datos. Background color, validUntil, voucherCode and promotionCode
     * must be present, and voucherAmount must be present for the three known types.
     */
    private void setDatos() {

        // Color.parseColor needs a form like "#RRGGBB", "#AARRGGBB" or a known color name, and
        // throws otherwise. The same color fills the circle so it matches the card.
        layoutContainer.setBackgroundColor(Color.parseColor(datos.getBgColor()));

        // Circulo para FRONT.
        circleFront.setBorderColor(Color.WHITE);
        // The border width is given in pixels, not dp.
        circleFront.setBorderWidth(5);
        circleFront.setImageDrawable(new ColorDrawable(Color.parseColor(datos.getBgColor())));
        // resto de la card
        Date validUntilDate = UtilDate.fechaHoraToDate(datos.getValidUntil().replace('T', ' '), UtilAppDate.FORMAT_DATE_APP);
        // The <u> tags make the link show underlined once messageLink passes through
        // Html.fromHtml. Calling getUrl here also refreshes the static url that clickSub opens.
        String urlBold = "<u>" + getUrl() + "</u>";
        String messageLink = "";
        String currencyDes = "";
        String currency = "";
        String title = "";
        String titleComp = "";
        String fullMessage = "";

        // validUntil had its 'T' turned into a space to fit FORMAT_DATE_APP before parsing. Day,
        // month and year are joined with no zero padding and with a trailing space. Calendar.MONTH
        // is zero-based, so month index 2 prints as 3, and the fifth of that month gives "5-3-"
        // followed by the year and a space.
        Calendar c = Calendar.getInstance();
        c.setTime(validUntilDate);
        String formattedDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "-";
        String formattedMonth = String.valueOf(c.get(Calendar.MONTH)+1) + "-";
        String formattedYear = String.valueOf(c.get(Calendar.YEAR)) + ' ';
        String formattedValidUntil = formattedDay + formattedMonth + formattedYear;

        // The three type checks are separate ifs on exact strings, and an unknown type leaves
        // every text empty. BIRTHDAY and WELCOME show "%" at 64sp and strip the % from the amount,
        // so "20%" shows 20. GIFT shows the voucher's currency at 48sp with the amount unchanged.
        if ("BIRTHDAY".equals(datos.getVoucherType())) {
            title = getString(R.string.voucher_birthday_title);
            titleComp = getString(R.string.voucher_birthday_subtitle);
            frontTxtCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
            currency = "%";
            currencyDes = datos.getVoucherAmount().replace("%", "");
            // All three types use the same back-face string, filled with the formatted date and
            // the underlined link.
            messageLink = getString(R.string.voucher_back_link_birthday, formattedValidUntil, urlBold);
        }
        if ("GIFT".equals(datos.getVoucherType())) {
            title = getString(R.string.voucher_gift_title);
            titleComp = getString(R.string.voucher_gift_subtitle);
            currency = datos.getCurrency();
            currencyDes = datos.getVoucherAmount();
            frontTxtCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            messageLink = getString(R.string.voucher_back_link_birthday, formattedValidUntil, urlBold);
        }
        if ("WELCOME".equals(datos.getVoucherType())) {
            title = getString(R.string.voucher_welcome_title);
            titleComp = getString(R.string.voucher_welcome_subtitle);
            frontTxtCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
            currency = "%";
            currencyDes = datos.getVoucherAmount().replace("%", "");
            messageLink = getString(R.string.voucher_back_link_birthday, formattedValidUntil, urlBold);
        }


        // fromHtml turns the <u> tags into an underline span instead of literal text.
        backTxtSub2.setText(Html.fromHtml(messageLink));
        frontTxtCurrency.setText(currency);
        frontTxtTitle.setText(title);
        frontTxtSubTitle.setText(titleComp);
        frontTxtCantDesc.setText(currencyDes);
        backTxtBarcode.setText(datos.getVoucherCode());
        // The voucher code appears both as a CODE_128 barcode image and as plain text.
        UtilEncodeZxing.setEncodeInImageView(backImgBarcode, datos.getVoucherCode(), BarcodeFormat.CODE_128, false);

        // The promotion code plus a trailing space is placed into the resource text, then found
        // again so that only that part is bolded.
        fullMessage = getString(R.string.voucher_back_title_3_1, datos.getPromotionCode() + " ");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(fullMessage);
        // The bold style comes from a font asset loaded through the application context.
        CalligraphyTypefaceSpan boldSpan = new CalligraphyTypefaceSpan(
                TypefaceUtils.load(KiplingApplication.APP_CONTEXT.getAssets(), "fonts/KiplingBold.ttf"));

        // indexOf finds the first occurrence, so the span starts at the first place those
        // characters appear in the full message. Example: code "ABC" gives a span of length 4 that
        // covers "ABC ".
        int start = fullMessage.indexOf(datos.getPromotionCode() + " ");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code out of the bold
        // span.
        builder.setSpan(boldSpan, start, start + (datos.getPromotionCode() + " ").length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // The SPANNABLE buffer type keeps the bold span on the TextView's text.
        backTxtWithCode.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
