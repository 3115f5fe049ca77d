/*
 * Shows a two-button dialog for changing a profile photo, on behalf of a fragment supplied by the
 * IEditPhotoPerfil caller. The positive button starts an image pick from external media with
 * request code 2, and its result goes to the fragment's onActivityResult. The negative button
 * calls UtilFoto.tomarFotografia and hands the returned Uri to the caller through setRutaPhoto.
 */
package com.android.kipling.app.presentacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.android.kipling.R;
import com.android.kipling.framework.util.UtilFoto;

public class UtilEditPerfilPhoto {

    private IEditPhotoPerfil llamador;
    private Dialog customDialog;
    private Uri rutaFoto;
    private Fragment fragment;


    /**
     * The fragment is read once here. Because the dialog uses getActivity, that fragment must be
     * attached when showCustomDialog runs.
     */
    public UtilEditPerfilPhoto(IEditPhotoPerfil llamador) {
        super();
        this.llamador = llamador;

        this.fragment = llamador.getFragment();
    }

    public void showCustomDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setMessage(this.fragment.getActivity().getString(R.string.photo_dialog_selection_option));
        builder.setCancelable(true);

        builder.setPositiveButton(this.fragment.getActivity().getString(R.string.photo_dialog_selection_positive),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        aceptar();
                    }

                });

        builder.setNegativeButton(this.fragment.getActivity().getString(R.string.photo_dialog_selection_negative),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        cancelar();
                    }
                });

        // The dialog is cancelable, so dismissing it with back or an outside tap runs neither
        // branch.
        builder.show();

    }


    private void aceptar() {

        openGallery();

    }


    /**
     * The negative button opens the camera rather than simply dismissing the dialog.
     */
    private void cancelar() {

        openCamera();
    }

    private void openCamera() {

        // The Uri is kept in this object and also handed to the caller, which can read it back
        // through getRutaPhoto.
        rutaFoto = UtilFoto.tomarFotografia(this.fragment);
        llamador.setRutaPhoto(rutaFoto);
    }

    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result arrives in the fragment, which must match request code 2 in its
        // onActivityResult.
        this.fragment.startActivityForResult(intent, 2);
    }


    /**
     * Implemented by the screen that owns the photo: it supplies the host fragment and stores the
     * camera photo Uri.
     */
    public interface IEditPhotoPerfil {
        public Fragment getFragment();

        public void setRutaPhoto(Uri rutaPhoto);

        public Uri getRutaPhoto();
    }

}
