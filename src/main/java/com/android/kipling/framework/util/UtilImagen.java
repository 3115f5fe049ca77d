package com.android.kipling.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Guarda imagenes en la carpeta de imagenes.
 */
public class UtilImagen {

    /**
     * Writes the bitmap as PNG and returns its absolute path, or null when it can't be written.
     */
    public static String guardarImagen(Context context, String fileName, Bitmap bitmap) {
        UtilDirectorio.comprobarDirectorioImagenes();
        File file = new File(UtilDirectorio.getDirectorioImagenes(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("UtilImagen", "no se pudo guardar " + fileName, e);
            return null;
        }
    }
}
