/*
 * Connects a PersonalDetailsFragment to its inflated layout with Butter Knife. It fills the form
 * fields: title and language spinners, edit texts for name, birth date, address, contact and
 * password, two checkboxes, and the matching label texts. It also wires a focus listener on the
 * birth date field to changeFocus. The change-picture text, cancel, save and logout views all send
 * clicks to clickImage, through the debouncing listener that lets through only the first of
 * several clicks landing together. Views that carry a listener are kept in fields so that unbind,
 * which runs once, can detach them and clear every fragment field.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.view.CircularImageViewWithShadow;

public class PersonalDetailsFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared; unbind checks it first.
   */
  private PersonalDetailsFragment target;

  /**
   * These view fields keep the listener-carrying views so unbind can detach exactly what the
   * constructor attached.
   */
  private View view2131296697;

  private View view2131296693;

  private View view2131296692;

  private View view2131296709;

  private View view2131296705;

  @UiThread
  public PersonalDetailsFragment_ViewBinding(final PersonalDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is looked up with the id my_account_img_avatar and must be a
    // CircularImageViewWithShadow; a missing id or another type throws here.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.my_account_img_avatar, "field 'avatar'", CircularImageViewWithShadow.class);
    target.spnTitle = Utils.findRequiredViewAsType(source, R.id.personal_details_title, "field 'spnTitle'", Spinner.class);
    target.spnLanguaje = Utils.findRequiredViewAsType(source, R.id.personal_details_spinner_languaje, "field 'spnLanguaje'", Spinner.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.personal_details_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.personal_details_last_name, "field 'lastName'", EditText.class);
    // The birth date field is both a field and a focus source, so it is found once and cast.
    view = Utils.findRequiredView(source, R.id.personal_details_date_birth, "field 'date' and method 'changeFocus'");
    target.date = Utils.castView(view, R.id.personal_details_date_birth, "field 'date'", EditText.class);
    view2131296697 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Every focus change is passed on, both gaining focus (p1 true) and losing it (p1 false);
        // unlike the clicks, it is not debounced.
        target.changeFocus(p0, p1);
      }
    });
    target.languaje = Utils.findRequiredViewAsType(source, R.id.personal_details_language, "field 'languaje'", EditText.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.personal_details_country, "field 'country'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.personal_details_mobile_phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.personal_details_email, "field 'email'", EditText.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.personal_details_street, "field 'street'", EditText.class);
    target.houseNumber = Utils.findRequiredViewAsType(source, R.id.personal_details_house_number, "field 'houseNumber'", EditText.class);
    target.houseNumberSuffix = Utils.findRequiredViewAsType(source, R.id.personal_details_house_number_suffix, "field 'houseNumberSuffix'", EditText.class);
    target.zipCode = Utils.findRequiredViewAsType(source, R.id.personal_details_zip_code, "field 'zipCode'", EditText.class);
    target.town = Utils.findRequiredViewAsType(source, R.id.personal_details_town, "field 'town'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.personal_details_pass, "field 'pass'", EditText.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.personal_details_registration_chk_news, "field 'news'", CheckBox.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.personal_details_chk_privacy_statement, "field 'privacy'", CheckBox.class);
    // The change-picture text is the first of four views whose clicks go to the same clickImage
    // method, which has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.personal_details_change_picture, "field 'txChangeImage' and method 'clickImage'");
    target.txChangeImage = Utils.castView(view, R.id.personal_details_change_picture, "field 'txChangeImage'", TextView.class);
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    // The labels are plain fields with no listeners, so unbind only needs to null them.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_title, "field 'txTitle'", TextView.class);
    target.txName = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_first, "field 'txName'", TextView.class);
    target.txLastName = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_last, "field 'txLastName'", TextView.class);
    target.txBirthday = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_birth, "field 'txBirthday'", TextView.class);
    target.txCountry = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_country, "field 'txCountry'", TextView.class);
    target.txPhone = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_mobile, "field 'txPhone'", TextView.class);
    target.txMail = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_email, "field 'txMail'", TextView.class);
    target.txStreet = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_street, "field 'txStreet'", TextView.class);
    target.txNumber = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_house_number, "field 'txNumber'", TextView.class);
    target.txNumberSufix = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_house_number_sufix, "field 'txNumberSufix'", TextView.class);
    target.txPostal = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_zip, "field 'txPostal'", TextView.class);
    target.txTown = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_town, "field 'txTown'", TextView.class);
    target.txNews = Utils.findRequiredViewAsType(source, R.id.personal_details_tx_news, "field 'txNews'", TextView.class);
    // The cancel button shares clickImage with the save and logout views below.
    view = Utils.findRequiredView(source, R.id.personal_details_cancel, "field 'txCancel' and method 'clickImage'");
    target.txCancel = Utils.castView(view, R.id.personal_details_cancel, "field 'txCancel'", Button.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_details_save, "field 'txSaveChange' and method 'clickImage'");
    target.txSaveChange = Utils.castView(view, R.id.personal_details_save, "field 'txSaveChange'", Button.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_details_logout, "field 'txLogOut' and method 'clickImage'");
    target.txLogOut = Utils.castView(view, R.id.personal_details_logout, "field 'txLogOut'", TextView.class);
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDetailsFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment holds no views after its view is destroyed.
    target.avatar = null;
    target.spnTitle = null;
    target.spnLanguaje = null;
    target.firstName = null;
    target.lastName = null;
    target.date = null;
    target.languaje = null;
    target.country = null;
    target.phone = null;
    target.email = null;
    target.street = null;
    target.houseNumber = null;
    target.houseNumberSuffix = null;
    target.zipCode = null;
    target.town = null;
    target.pass = null;
    target.news = null;
    target.privacy = null;
    target.txChangeImage = null;
    target.txTitle = null;
    target.txName = null;
    target.txLastName = null;
    target.txBirthday = null;
    target.txCountry = null;
    target.txPhone = null;
    target.txMail = null;
    target.txStreet = null;
    target.txNumber = null;
    target.txNumberSufix = null;
    target.txPostal = null;
    target.txTown = null;
    target.txNews = null;
    target.txCancel = null;
    target.txSaveChange = null;
    target.txLogOut = null;

    // Each listener is removed the same way it was set: the birth date field through
    // setOnFocusChangeListener and the four click views through setOnClickListener.
    view2131296697.setOnFocusChangeListener(null);
    view2131296697 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
  }
}
