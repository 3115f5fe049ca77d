/*
 * Gson fills one transaction from the activities response: a date, a points value kept as a
 * string, and an image URL. The other int and boolean fields are view state set through setters.
 * compareTo orders transactions by the numeric value of points, so a sorted list runs from fewest
 * to most points.
 */
package com.android.kipling.app.data.rest.customeractivities;

import com.android.kipling.framework.data.local.BaseDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

public class TransactionDto extends BaseDto implements Comparable<TransactionDto> {

    int puntoAnterior;
    int puntoActual;
    int puntoPosterior;
    boolean marcado = false;

    int cantVacioIzq;
    int cantVacioDer;

    public boolean isMarcado() {
        return marcado;
    }

    public void setMarcado(boolean marcado) {
        this.marcado = marcado;
    }

    public int getCantVacioIzq() {
        return cantVacioIzq;
    }

    public void setCantVacioIzq(int cantVacioIzq) {
        this.cantVacioIzq = cantVacioIzq;
    }

    public int getCantVacioDer() {
        return cantVacioDer;
    }

    public void setCantVacioDer(int cantVacioDer) {
        this.cantVacioDer = cantVacioDer;
    }

    public int getPuntoActual() {
        // Parses points on each call and caches the value in puntoActual. For example, "12" gives
        // 12. "12.5", an empty string, or null throws NumberFormatException.
        puntoActual = Integer.parseInt(points);
        return puntoActual;
    }

    public int getPuntoAnterior() {
        return puntoAnterior;
    }

    public void setPuntoAnterior(int puntoAnterior) {
        this.puntoAnterior = puntoAnterior;
    }

    public int getPuntoPosterior() {
        return puntoPosterior;
    }

    public void setPuntoPosterior(int puntoPosterior) {
        this.puntoPosterior = puntoPosterior;
    }

    @SerializedName("transactionDate")
    private String transactionDate;

    @SerializedName("points")
    private String points;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }

    @Override
    public int compareTo(TransactionDto o) {
        // Compares as integers, not strings, so "9" sorts before "10"; string order would put "10"
        // first. A null or non-numeric points on either side throws.
        if (Integer.parseInt(getPoints()) < Integer.parseInt(o.getPoints())) {
            return -1;
        }
        if (Integer.parseInt(getPoints()) > Integer.parseInt(o.getPoints())) {
            return 1;
        }
        return 0;
    }
}
