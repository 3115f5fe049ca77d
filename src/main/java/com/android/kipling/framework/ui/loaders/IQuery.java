package com.android.kipling.framework.ui.loaders;

import android.content.Context;

/**
 * Interfaz utilizada para realizar consultas.
 *
 */
public interface IQuery<D> {
    /**
     * Ejecuta una consulta
     * @param context el contexto
     * @return el objeto buscado
     */
    D execute(Context context);
}
