/*
 * Shows one inbox notification as a list row on top of HolderGeneric2. setearDatosInHolder stores
 * the item, writes its message text, toggles a green dot by read status and puts a relative time
 * derived from the item's timestamp in the subtitle. The getters and setters expose the bound
 * views and the item, so a caller that swaps a view through a setter changes where the next
 * setearDatosInHolder writes.
 */
package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.kipling.R;
import com.android.kipling.app.UtilAppDate;

import re.notifica.model.NotificareInboxItem;

public class ItemMsgHolder extends HolderGeneric2<NotificareInboxItem> {

    @BindView(R.id.textView32)
    protected TextView txtSubtitle;

    @BindView(R.id.textView29)
    protected TextView txtCuerpo;

    @BindView(R.id.imageView9)
    protected ImageView imgPrev;

    @BindView(R.id.inbox_custom_row_point_green)
    protected ImageView imgPointGreen;


    /**
     * Every setearDatosInHolder call overwrites this, so a value set through setDatos lasts only
     * until the next bind.
     */
    protected NotificareInboxItem datos;

    public ItemMsgHolder(View view) {
        super(view);

    }

    public NotificareInboxItem getDatos() {
        return datos;
    }

    public void setDatos(NotificareInboxItem datos) {
        this.datos = datos;
    }

    public TextView getTxtSubtitle() {
        return txtSubtitle;
    }

    public void setTxtSubtitle(TextView txtSubtitle) {
        this.txtSubtitle = txtSubtitle;
    }

    public TextView getTxtCuerpo() {
        return txtCuerpo;
    }

    public void setTxtCuerpo(TextView txtCuerpo) {
        this.txtCuerpo = txtCuerpo;
    }

    public ImageView getImgPrev() {
        return imgPrev;
    }

    public void setImgPrev(ImageView imgPrev) {
        this.imgPrev = imgPrev;
    }

    public ImageView getImgPointGreen() {
        return imgPointGreen;
    }

    public void setImgPointGreen(ImageView imgPointGreen) {
        this.imgPointGreen = imgPointGreen;
    }

    @Override
    public void setearDatosInHolder(NotificareInboxItem datos) {
        this.datos = datos;

        String cadena = datos.getNotification().getMessage();

        // getStatus false means unread. The unread branch passes the message as a
        // SpannableStringBuilder with BufferType SPANNABLE, while the read branch sets the plain
        // string.
        if (!datos.getStatus()){
            // unread message: show the green dot
            imgPointGreen.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append(cadena);

            txtCuerpo.setText(ssb, TextView.BufferType.SPANNABLE);

        }else{
            imgPointGreen.setVisibility(View.GONE);
            txtCuerpo.setText( datos.getNotification().getMessage());
        }
        // getView supplies the Context that the relative-time text needs.
        txtSubtitle.setText(UtilAppDate.getStringDifferenceDates(datos.getTimestamp(),getView().getContext()));
    }
}
