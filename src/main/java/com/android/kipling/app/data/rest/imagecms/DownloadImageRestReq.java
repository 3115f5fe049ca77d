/*
 * Downloads one image as a Bitmap and, when storage write permission is held, hands it to
 * SaveImageTask with its file name and slot type. Failures are logged and, when the second
 * constructor supplied a listener, reported to it; a successful save is reported later by
 * SaveImageTask.
 */
package com.android.kipling.app.data.rest.imagecms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.kipling.app.KiplingApplication;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.volley.VolleyError;

public class DownloadImageRestReq extends BaseRequest {

    private Context con;
    private SaveImageTask.TIPO_IMAGEN tipo;
    private String nombImage;
    private IPostDownloadImage view;
    private int order;
    private static final String TAG = "TAG DONWLOAD IMAGE";

    public DownloadImageRestReq(Context con, String url, String nombreImagen, SaveImageTask.TIPO_IMAGEN code, int order) {
        super(TipoRequest.IMAGE_REQUEST, con, null, url);
        this.con = con;
        nombImage = nombreImagen;
        this.order = order;
        tipo = code;
    }

    public DownloadImageRestReq(Context con, String url, String nombreImagen, SaveImageTask.TIPO_IMAGEN code, int order, IPostDownloadImage view) {
        super(TipoRequest.IMAGE_REQUEST, con, null, url);
        this.con = con;
        nombImage = nombreImagen;
        this.order = order;
        tipo = code;
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        // The first constructor leaves the listener null, so only the log line records the
        // failure.
        if (this.view != null) {
            this.view.onResultError("Image fout downloaden");
        }
        Log.i(TAG, "No llego  la imagen");
    }

    @Override
    public void onResponseListener(Object result) {

        // The cast relies on the image request delivering a Bitmap.
        Bitmap image = (Bitmap) result;
        // Without the permission nothing is saved and no listener callback is made, so a caller
        // waiting on one receives nothing.
        if (ContextCompat.checkSelfPermission(KiplingApplication.APP_CONTEXT, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SaveImageTask task = new SaveImageTask(con, image, tipo, view);
            task.execute(new String[]{nombImage});
        } else {
            Log.i(TAG, "no hay permisos para descargar la imagen");
        }
    }
}
