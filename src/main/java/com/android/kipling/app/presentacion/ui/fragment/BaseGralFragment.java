/*
 * Base for fragments shown inside GralMenuActivity. Subclasses give a tag, may report a
 * tab-related type, and inflate their layout through the four-argument onCreateView so ButterKnife
 * binds their annotated fields. The helper methods forward location tracking and header icon
 * changes to the host activity.
 */
package com.android.kipling.app.presentacion.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;

/**
 *
 * Clase base para fragmentos del menu general
 */
public abstract  class BaseGralFragment extends Fragment {

    public enum FRAGMENT_BASE_TYPE {
        FRAGMENT_NORMAL, FRAGMENT_CONTENEDOR_SWIPE, FRAGMENT_ELEMENTO_SWIPE;
    }
    
    //Metodos abstractos
    public abstract String getTagFragment();

    /**
     * Subclasses that sit in a swipe container or act as a swipe element override this; the
     * default is a plain fragment.
     */
    public FRAGMENT_BASE_TYPE getTypeFragment() {
        return FRAGMENT_BASE_TYPE.FRAGMENT_NORMAL;
    }

    //Util para el butter knife
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);

        // Binding runs on the inflated root, so every bound id must exist in layoutId or binding
        // fails.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Each helper casts the host, so it only works while attached to a GralMenuActivity; otherwise
     * getActivity() is null or the cast throws.
     */
    public void startListening() {
        ((GralMenuActivity) getActivity()).initLocationTracking();
    }

    public void stopListening() {
        ((GralMenuActivity) getActivity()).stopLocationTracking();
    }

    public void changeIconToMonkey() {
        ((GralMenuActivity) getActivity()).getImgHelp().setImageResource(R.drawable.top_header_monkey);
    }
    public void resetIconToHelp() {
        ((GralMenuActivity) getActivity()).getImgHelp().setImageResource(R.drawable.help);
    }

}
