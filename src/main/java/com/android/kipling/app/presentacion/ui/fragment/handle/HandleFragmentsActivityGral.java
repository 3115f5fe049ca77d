/*
 * Static helpers that build BaseGralFragment instances by reflection and put them into a
 * FragmentManager. createInstanceFragment makes the fragment and attaches the optional Bundle. The
 * change, add and tab helpers feed its result into a single transaction tagged with the fragment's
 * own getTagFragment() value. The variants that target R.id.drawer_container also push a
 * back-stack entry, so Back undoes the switch. addFragment instead replaces into a caller-chosen
 * container with no back-stack entry. deleteItemsFragments removes every VoucherItemFragment the
 * manager holds.
 */
package com.android.kipling.app.presentacion.ui.fragment.handle;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.ArchivoDatosStaticos;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherItemFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;

import java.util.List;

public class HandleFragmentsActivityGral {

    /**
     * Needs a class with an accessible no-argument constructor. When instantiation fails the
     * exception is printed and null is returned. A null Bundle leaves the fragment's arguments
     * untouched.
     */
    public static BaseGralFragment createInstanceFragment(Class<? extends BaseGralFragment> fragmentClass, Bundle data) {
        BaseGralFragment newFragment = null;
        try {
            newFragment = fragmentClass.newInstance();
            if (data != null) {
                newFragment.setArguments(data);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return newFragment;
    }

    /**
     * Pops one back-stack entry for each BaseGralFragment in the manager's list, so three such
     * fragments give three popBackStack calls. Each pop is queued rather than run at once.
     */
    private static void removeAllFragments(FragmentManager manager) {
        if (manager != null && manager.getFragments() != null) {
            List<Fragment> fragmentList = manager.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseGralFragment) {
                    manager.popBackStack();
                }
            }
        }
    }

    public static void changeFragment(Class<? extends BaseGralFragment> nuevoFragment, FragmentManager manager) {
        changeFragment(nuevoFragment, manager, null);
    }

    /**
     * Replace swaps out whatever fragments sit in the drawer container. addToBackStack(null)
     * records the change without a name, so Back restores the previous fragment.
     */
    public static void changeFragment(Class<? extends BaseGralFragment> nuevoFragment, FragmentManager manager, Bundle data) {
        BaseGralFragment newFragment = createInstanceFragment(nuevoFragment, data);
        String TAG_FRAGMENT = newFragment.getTagFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.drawer_container, newFragment, TAG_FRAGMENT);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Unlike changeFragment, add stacks the new fragment on top of the existing ones in the
     * container instead of removing them.
     */
    public static void addFragment_B(Class<? extends BaseGralFragment> nuevoFragment, FragmentManager manager, Bundle data) {
        BaseGralFragment newFragment = createInstanceFragment(nuevoFragment, data);
        String TAG_FRAGMENT = newFragment.getTagFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.drawer_container, newFragment, TAG_FRAGMENT);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Despite the name, this replaces the contents of idContainer. With no back-stack entry, Back
     * does not undo it.
     */
    public static void addFragment(Class<? extends BaseGralFragment> nuevoFragment, FragmentManager manager, Bundle data, int idContainer) {
        BaseGralFragment newFragment = createInstanceFragment(nuevoFragment, data);
        String TAG_FRAGMENT = newFragment.getTagFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(idContainer, newFragment, TAG_FRAGMENT);
        transaction.commit();
    }

    public static void deleteItemsFragments(FragmentManager manager) {
        ArchivoDatosStaticos.getListTagsFragments();

        if (manager != null) {
            List<Fragment> fragmentList = manager.getFragments();
            // Each match gets its own transaction. commit() only schedules the removal, so the
            // fragments are not removed while this loop is still running.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof VoucherItemFragment) {
                    Log.i("Handle manager", "Entro a borro: " + fragment.getTag());
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment).commit();
                }
            }
        }

    }

    public static void putVoucherFragmentInTab(FragmentManager manager, int idTab) {
        Bundle data = new Bundle();
        // The tab id travels in the arguments under KEY_TYPE_TAB, where VoucherSwipeFragment can
        // read it back.
        data.putInt(VoucherSwipeFragment.KEY_TYPE_TAB, idTab);
        BaseGralFragment fragment = createInstanceFragment(VoucherSwipeFragment.class, data);
        String TAG_FRAGMENT = fragment.getTagFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.drawer_container, fragment, TAG_FRAGMENT);
        transaction.addToBackStack(null);
        transaction.commit();

    }

}
