package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Holder de una fila: enlaza sus vistas con ButterKnife y pinta un dato de tipo T.
 */
public abstract class HolderGeneric2<T> {

    private final View view;

    public HolderGeneric2(View view) {
        this.view = view;
        ButterKnife.bind(this, view);
    }

    public abstract void setearDatosInHolder(T datos);

    public View getView() {
        return view;
    }
}
