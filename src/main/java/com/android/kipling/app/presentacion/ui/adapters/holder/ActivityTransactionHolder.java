/*
 * Fills one transaction row with a short month-and-year label, the earned points with an icon, and
 * a connecting line drawn by the custom TestImageView. A points value of -1 marks a placeholder
 * row, which gets a blank label, a hidden dot and a plain white image. The pMin and pMax bounds
 * are fixed when the holder is built. They are handed unchanged to every line-drawing call,
 * together with the dot view and the neighbouring point values carried by the TransactionDto.
 */
package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.TestImageView;
import com.android.kipling.framework.util.date.UtilDate;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * Description  : Transaccion del adapter será (Fecha + puntos promocionales o puntos transacciones + icono)
 */
public class ActivityTransactionHolder extends RecyclerView.ViewHolder {

    private int pMin;
    private int pMax;
    @BindView(R.id.item_transaction_img)
    protected ImageView img;

    @BindView(R.id.item_transaction_img_dot)
    protected ImageView imgDot;

    @BindView(R.id.item_transaction_tx_title)
    protected TextView txtTitle;

    @BindView(R.id.item_transaction_tx_point)
    protected TextView txtPoints;

    @BindView(R.id.item_transaction_tx_mes)
    protected TextView txtMes;
    @BindView(R.id.item_transaction_line)
    protected TestImageView imgLine;
    private View view;
    private TransactionDto data;

    @BindView(R.id.item_transaction_relative_layout)
    protected RelativeLayout relativeLayout;

    public ActivityTransactionHolder(View view, int pMin, int pMax) {
        super(view);
        this.view = view;
        this.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        ButterKnife.bind(this, this.view);
        this.pMin = pMin;
        this.pMax = pMax;

    }


    /**
     * When the current point is set, izquierda selects dibujarLineaIzq instead of dibujarLineas. A
     * null data leaves every view as the previous bind left it.
     */
    public void fillData(TransactionDto data, boolean izquierda) {

        if (data != null) {
            StringBuilder sb = new StringBuilder(data.getTransactionDate().replace('T', ' '));

            // The month name is upper-cased and cut to its first three characters, and the year is
            // cut to its last two digits. If getNameMes returns March for a 2019 date, the label
            // becomes MAR '19.
            String mes = UtilDate.getNameMes(UtilDate.fechaHoraToDate(sb.toString(), UtilAppDate.FORMAT_DATE_APP), view.getContext()).toUpperCase();
            mes = mes.substring(0, 3);
            int year = UtilDate.getYearOfDate(UtilDate.fechaHoraToDate(sb.toString(), UtilAppDate.FORMAT_DATE_APP));
            String yearText = " '" + String.valueOf(year).substring(2, 4);
            String fecha = mes + yearText;

            txtMes.setText(fecha);

            // getPoints is a string, so a value that is not a whole number makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(data.getPoints()) == -1) {
                txtPoints.setText("");
                imgDot.setVisibility(View.GONE);

                // Loading a colour resource into img replaces any icon a recycled row still shows.
                // NO_CACHE keeps it out of Picasso's memory cache.
                Picasso.with(view.getContext())
                        .load(android.R.color.white)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(img);
            } else {
                imgDot.setVisibility(View.VISIBLE);
                // The remote image is fetched without the memory cache, and ic_oops is shown if
                // the load fails.
                Picasso.with(view.getContext())
                        .load(data.getImageUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.ic_oops)
                        .into(img);
                txtPoints.setText("+" + data.getPoints() + " " + view.getContext().getString(R.string.transactions_word_point));
            }

            // A current point of -1 means this row has no point of its own, so only the previous
            // and next points are passed, to dibujarLineasNodoVacio.
            if (data.getPuntoActual() != -1) {

                if (!izquierda) {
                    imgLine.dibujarLineas(data.getPuntoAnterior(), data.getPuntoActual(), data.getPuntoPosterior(), pMin, pMax, imgDot, data.getCantVacioIzq(), data.getCantVacioDer());
                } else
                    imgLine.dibujarLineaIzq(data.getPuntoAnterior(), data.getPuntoActual(), data.getPuntoPosterior(), pMin, pMax, imgDot, data.getCantVacioIzq(), data.getCantVacioDer());

            } else {
                imgLine.dibujarLineasNodoVacio(data.getPuntoAnterior(), data.getPuntoPosterior(), pMin, pMax, imgDot, data.getCantVacioIzq(), data.getCantVacioDer());
            }
        }
    }
}
