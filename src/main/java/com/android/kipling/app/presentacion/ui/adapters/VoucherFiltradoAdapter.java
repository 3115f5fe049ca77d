/*
 * Pages through a filtered list of vouchers, one fragment per voucher. The constructor picks the
 * list by voucher type (valid, expired or redeemed) through UtilVouchers, and the list is fetched
 * only there. getItem puts one voucher into a new fragment's arguments and registers that
 * fragment's tag.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.kipling.app.data.rest.ArchivoDatosStaticos;
import com.android.kipling.app.data.rest.getcustomervoucher.VoucherDto;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.UtilVouchers;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherItemFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;

import java.util.List;

/**
 * funcion adapter para la vista filtrada de la lista de vouchers
 */
public class VoucherFiltradoAdapter extends FragmentPagerAdapter {

  private int typeVoucher;
  private Context context;
  private List<VoucherDto> listVouchers;

  public VoucherFiltradoAdapter(FragmentManager fragmentManager, int typeVoucher, Context context) {
    super(fragmentManager);
    this.typeVoucher = typeVoucher;
    this.context=context;
    setListVoucher();
  }

  /**
   * A type that matches none of the three cases leaves listVouchers null, so getCount returns 0
   * and no page is shown.
   */
  private void setListVoucher(){
    switch (typeVoucher){
      case VoucherSwipeFragment.TYPO_VOUCHER_VALID:
        listVouchers= UtilVouchers.getVouchersActive(context);
        break;
      case VoucherSwipeFragment.TYPO_VOUCHER_EXPIRED:
        listVouchers= UtilVouchers.getVouchersExpired(context);
        break;
      case VoucherSwipeFragment.TYPO_VOUCHER_REDEEMED:
        listVouchers= UtilVouchers.getVouchersRedeemed(context);
        break;
    }
  }


  @Override
  public Fragment getItem(int i) {
    // FragmentPagerAdapter calls this only when no fragment for the page exists yet, so each
    // page's arguments are set once.
    final VoucherItemFragment fragment = new VoucherItemFragment();
    if(listVouchers!=null) {
      final VoucherDto voucherItem = listVouchers.get(i);
      final Bundle args = new Bundle();
      // Stores the voucher under the key "voucher_item". This call requires VoucherDto to be
      // Serializable.
      args.putSerializable("voucher_item", voucherItem);
      fragment.setArguments(args);
      ArchivoDatosStaticos.addTag(fragment.getTagFragment());
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return listVouchers!=null?listVouchers.size():0;
  }
}
