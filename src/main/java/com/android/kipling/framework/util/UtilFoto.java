package com.android.kipling.framework.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Fotos tomadas con la camara.
 */
public class UtilFoto {

    /**
     * Opens the camera for the fragment (request code 1) to write its picture into a new file of
     * the images folder, and returns that file's Uri.
     */
    public static Uri tomarFotografia(Fragment fragment) {
        UtilDirectorio.comprobarDirectorioImagenes();
        File file = new File(UtilDirectorio.getDirectorioImagenes(), "foto_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(fragment.getContext(),
                fragment.getContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, 1);
        return uri;
    }
}
