/*
 * Locates the app's images folder inside its external files directory, creates that folder on
 * demand, and tests whether a file exists by path.
 */
package com.android.kipling.framework.util;

import com.android.kipling.app.KiplingApplication;

import java.io.File;

/**
 * Carpeta de imagenes descargadas de la aplicacion.
 */
public class UtilDirectorio {

    public static File getDirectorioImagenes() {
        return new File(KiplingApplication.APP_CONTEXT.getExternalFilesDir(null), "images");
    }

    public static void comprobarDirectorioImagenes() {
        File directorio = getDirectorioImagenes();
        // mkdirs also creates any missing parents; its boolean result is not checked.
        if (!directorio.exists()) {
            directorio.mkdirs();
        }
    }

    public static boolean fileExist(String path) {
        // A null path reads as a file that does not exist.
        return path != null && new File(path).exists();
    }
}
