package com.android.kipling.app.presentacion.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.NodeAvatar;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilImagen;
import com.android.kipling.framework.util.UtilPreferences;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

    //DECLARAR LOS COMPONENTES SOLO .
    private Uri imageUri;                                   // path de la foto original que se quiere editar.
    public CropImageView cropImageView;                     // CropImageView.
    public Button btnCrop;                                  // btn cropear imagen.
    public Button btnCancel;
    public static String KEY_IMAGE_URL = "key_image_url";   //key para recibir la "ruta" uri de la imagen.
    public static String KEY_NAME_IMAGE = "key_name_image";
    public static String KEY_URI_RESULT = "key_uri_result"; //key para retornar la ruta de la nueva foto en un intent.
    public static Bitmap cropped;                           //representa la nueva foto recortada.
    private String membercard;                              //numero de membercard.
    private String nameImage;                               //nombre de la imagen.


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_image_crop);
        hideActionBar();
        Bundle extras = getIntent().getExtras();
        // Without this extra, no view is looked up, no listener is set and no image is loaded.
        if(extras != null && extras.getString(KEY_IMAGE_URL) != null) {

            //INICIALIZAR COMPONENTES.
            cropImageView = findViewById(R.id.cropImageView);
            btnCrop = findViewById(R.id.buttonCrop);
            btnCancel = findViewById(R.id.button_cancel);
            btnCancel.setOnClickListener(this);
            btnCrop.setOnClickListener(this);

            //OBTENER LA URI (RUTA) DE LA IMAGEN ORIGINAL POR EXTRA DEL INTENT.
            imageUri = Uri.parse(extras.getString(KEY_IMAGE_URL));

            // Assumes a CustomerDto is already stored under "customer_detail". The card number
            // names the saved file (card 886000123 gives "886000123avatar.jpg") and keys the
            // avatar map.
            membercard = UtilPreferences.getObject("customer_detail", CustomerDto.class).getCardNumber();
            nameImage = membercard + "avatar.jpg";
            setDoubleBackToExit(false);
            cropImageView.startLoad(imageUri, new LoadCallback() {
                @Override public void onSuccess() {
                }

                @Override public void onError() {
                    // Nothing to crop: only cancel is left.
                    btnCrop.setEnabled(false);
                }
            });

            cropImageView = findViewById(R.id.cropImageView);
        }
    }

    /**
     * Saves the crop, records its path for the current card and returns RESULT_OK with that path.
     */
    public void cropear(){
        //INICIALIZAR INTENT PARA RETORNAR RUTA NUEVA IMAGEN.
        Intent returnIntent = new Intent();

        //CROPEAR IMAGEN.
        String rutaNuevaIMG = "file://" + UtilImagen.guardarImagen(this, nameImage, cropImageView.getCroppedBitmap());

        //LLENAR INTENT.
        returnIntent.putExtra(KEY_URI_RESULT, rutaNuevaIMG);

        NodeAvatar nodeAvatar = UtilPreferences.getObject("ruta_imagen_perfil", NodeAvatar.class);
        // The first avatar ever saved starts a new node.
        if(nodeAvatar == null){
            nodeAvatar = new NodeAvatar();
        }
        if(nodeAvatar.getAvatarMap().containsKey(membercard)){
            nodeAvatar.getAvatarMap().remove(membercard);
        }
        // Each card keeps one avatar path, and a new crop replaces the old one.
        nodeAvatar.getAvatarMap().put(membercard, rutaNuevaIMG);
        // The whole node is written back, so every card's stored path is saved again, not only
        // this one.
        UtilPreferences.setObject("ruta_imagen_perfil", nodeAvatar);

        //OK, EL CROP OCURRIO EXISTOSAMENTE => RESULT = '-1'.
        setResult(RESULT_OK, returnIntent);

        //TERMINAR EL ACTIVITY TEMPLATE Y REGRESAR A CLASE PRINCIPAL.
        finish();
    }

    @Override
    public void onClick(View v) {

        //LOGICA DE PROGRAMA.
        switch (v.getId()){
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            case R.id.button_cancel:{
                finish();

                break;
            }case R.id.buttonCrop:{
                //CROPEAR.
                cropear();

                break;
            }
        }
    }

    @Override
    public void iniciarPresentacion() {

    }
}
