package com.android.kipling.app.presentacion.ui.adapters;

/**
 * One drawer row: its title (Html allowed) and icon.
 */
public class ItemObject {

    private CharSequence titulo;
    private int icono;

    public ItemObject(CharSequence titulo, int icono) {
        this.titulo = titulo;
        this.icono = icono;
    }

    public CharSequence getTitulo() {
        return titulo;
    }

    public int getIcono() {
        return icono;
    }
}
