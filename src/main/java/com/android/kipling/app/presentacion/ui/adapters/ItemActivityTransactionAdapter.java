/*
 * Turns a list of transactions into a month-by-month row series. The constructor first reduces the
 * input to at most one transaction per calendar month. Missing months are padded with placeholder
 * entries holding -1 points, and placeholders at both ends are trimmed. setPuntosAntPost then
 * links each row to its neighbours' values, fills in the gaps, and records pMin and pMax. Those
 * bounds go to each holder at creation, and binding tells the holder whether its row is the last
 * one. An empty input skips both steps, leaving pMin and pMax at 0.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.kipling.R;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.presentacion.ui.adapters.holder.ActivityTransactionHolder;
import com.android.kipling.framework.util.date.UtilDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ItemActivityTransactionAdapter extends RecyclerView.Adapter<ActivityTransactionHolder> {

    private List<TransactionDto> lista;
    /**
     * Lowest value above -1 and highest value found by setPuntosAntPost, passed unchanged to every
     * holder.
     */
    private int pMin, pMax;

    public ItemActivityTransactionAdapter(List<TransactionDto> lista) {
        this.lista = lista;

        // Both steps read index 0, so they only run on a non-empty list.
        if (lista.size() > 0) {
            this.lista = ordenarListado(this.lista);
            setPuntosAntPost(this.lista);
        }
    }

    /**
     * The first pass gives each entry the getPuntoActual of its previous and next entry, with -1
     * past either end, and tracks pMin and pMax. Then each run of entries whose value is -1 is
     * handled as a gap. Every gap entry gets the last real value before the run and the first real
     * value after it. It also gets its position counted from the left (cantVacioIzq) and from the
     * right (cantVacioDer).
     */
    private void setPuntosAntPost(List<TransactionDto> lista) {
        pMin = lista.get(0).getPuntoActual();
        pMax = lista.get(0).getPuntoActual();
        for (int i = 0; i < lista.size(); i++) {
            TransactionDto puntos = lista.get(i);

            if (i == 0 || i == lista.size() - 1) {
                if (i == 0) {
                    puntos.setPuntoAnterior(-1);

                    if (lista.size() != 1) {
                        puntos.setPuntoPosterior(lista.get(i + 1).getPuntoActual());
                    } else {
                        puntos.setPuntoPosterior(-1);
                    }

                } else {

                    puntos.setPuntoPosterior(-1);
                    puntos.setPuntoAnterior(lista.get(i - 1).getPuntoActual());
                }
            } else {

                lista.get(i).setPuntoAnterior(lista.get(i - 1).getPuntoActual());
                lista.get(i).setPuntoPosterior(lista.get(i + 1).getPuntoActual());
            }

            // Values of -1 never lower pMin. Because of the else-if, a value that lowers pMin is
            // not also compared with pMax.
            if (lista.get(i).getPuntoActual() > -1 && lista.get(i).getPuntoActual() < pMin) {
                pMin = lista.get(i).getPuntoActual();
            } else if (lista.get(i).getPuntoActual() > pMax) {
                pMax = lista.get(i).getPuntoActual();
            }
        }

        boolean vacio = false;
        int indiceLleno = 0;
        // Finds the first gap. When there is none, vacio stays false and the whole gap loop is
        // skipped.
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getPuntoActual() == -1) {
                vacio = true;
                indiceLleno = i;
                break;
            }
        }

        // Example, values 8, -1, -1, 5. The forward walk gives entries 1 and 2 anterior 8 with izq
        // 1 and 2, and entry 3 gets anterior 8 with izq 3. The backward walk gives entries 2 and 1
        // der 1 and 2 with posterior 5, and entry 0 gets der 3 with posterior 5.
        while (vacio) {
            TransactionDto puntosItem = lista.get(indiceLleno);

            int cantVacios = 1;
            int indice = indiceLleno;
            while (puntosItem.getPuntoActual() == -1) {

                // When the previous entry is itself a gap, its carried anterior is copied, so the
                // last real value spreads across the whole run.
                if (lista.get(indice - 1).getPuntoActual() != -1) {
                    puntosItem.setPuntoAnterior(lista.get(indice - 1).getPuntoActual());
                } else {
                    puntosItem.setPuntoAnterior(lista.get(indice - 1).getPuntoAnterior());
                }
                puntosItem.setCantVacioIzq(cantVacios);
                // Marked entries are skipped by the search at the end of the loop, so each run is
                // processed once.
                puntosItem.setMarcado(true);
                indice++;
                puntosItem = lista.get(indice);
                cantVacios++;
            }

            // The real entry right after the run still has the -1 anterior set in the first pass.
            // It takes the carried value and the run length plus one, and the last gap entry takes
            // this entry's value as its posterior.
            if (puntosItem.getPuntoAnterior() == -1) {

                puntosItem.setPuntoAnterior(lista.get(indice - 1).getPuntoAnterior());
                puntosItem.setCantVacioIzq(cantVacios);
                lista.get(indice - 1).setPuntoPosterior(puntosItem.getPuntoActual());
                indice = indice - 1;
                puntosItem = lista.get(indice);
            }

            int cantVaciosDer = 1;
            // Walks back over the run copying the posterior value leftward, so every gap entry
            // learns the next real value.
            while (puntosItem.getPuntoActual() == -1) {

                puntosItem.setCantVacioDer(cantVaciosDer);
                lista.get(indice - 1).setPuntoPosterior(puntosItem.getPuntoPosterior());
                puntosItem = lista.get(indice - 1);
                indice = indice - 1;
                cantVaciosDer++;
            }
            // The real entry just before the run gets the run length plus one.
            lista.get(indice).setCantVacioDer(cantVaciosDer);

            vacio = false;
            // Searches for the next unmarked gap; the outer loop ends when none is left.
            int aux = 0;
            for (TransactionDto lis : lista) {

                if (!lis.isMarcado() && lis.getPuntoActual() == -1) {
                    indiceLleno = aux;
                    vacio = true;
                    break;
                }
                aux++;
            }
        }
    }

    /**
     * Each year that has transactions gets twelve slots, prefilled with placeholders whose points
     * are "-1" and whose date is the first of that month. A transaction takes its month slot only
     * when its points are higher than what the slot holds, so each month keeps its highest-point
     * transaction. Years are sorted ascending, flattened slot by slot, and placeholders are
     * trimmed from both ends.
     */
    private List<TransactionDto> ordenarListado(List<TransactionDto> lista) {
        List<TransactionDto> listaSuccess = new ArrayList<>();
        List<AnioMeses> listNueva = new ArrayList<>();

        for (TransactionDto li : lista) {
            String fechaCompleta = li.getTransactionDate();
            // The 'T' separator is replaced by a space before the text is parsed with
            // FORMAT_DATE_APP.
            StringBuilder fecha = new StringBuilder(fechaCompleta.replace('T', ' '));
            Date fechaDate = UtilDate.fechaHoraToDate(fecha.toString(), UtilAppDate.FORMAT_DATE_APP);
            int anio = UtilDate.getYearOfDate(fechaDate);
            int mes = UtilDate.getMonthOfDate(fechaDate);

            boolean existeAnio = false;
            for (AnioMeses nvo : listNueva) {

                if (nvo.getAnio() == anio) {

                       // mes is used directly as the slot index, so it must fall in 0 to 11 or
                       // Vector.set throws.
                       TransactionDto aux = nvo.getMeses().get(mes);
                    if (aux == null) {
                        nvo.getMeses().set(mes, li);
                    } else {

                        // Points are parsed as integers, and ties keep the transaction that
                        // arrived first. A placeholder holds -1, so any transaction with higher
                        // points replaces it.
                        if (Integer.parseInt(aux.getPoints()) < Integer.parseInt(li.getPoints())) {
                            nvo.getMeses().set(mes, li);
                        }
                    }
                    existeAnio = true;
                    break;
                }
            }

            if (!existeAnio) {
                AnioMeses a = new AnioMeses(anio);
                a.setAnio(anio);
                a.getMeses().set(mes, li);
                listNueva.add(a);
            }
            // Sorting after each insert keeps years in ascending order. A year with no
            // transactions gets no slots at all.
            Collections.sort(listNueva);
        }

        for (AnioMeses items : listNueva) {

            for (TransactionDto listaMeses : items.getMeses())
                listaSuccess.add(listaMeses);
        }

        // Drop the empty months at the end and at the start
        ListIterator<TransactionDto> meIt = listaSuccess.listIterator(listaSuccess.size());
        // Example: one year with transactions only in slot 2 (30 points) and slot 5 (5 points).
        // The backward pass removes slots 11 to 6 and the forward pass removes slots 0 and 1. That
        // leaves slots 2 to 5, with the two inner placeholders kept as -1 gaps.
        while (meIt.hasPrevious()) {

            TransactionDto anterior = meIt.previous();
            if (Integer.parseInt(anterior.getPoints()) == -1) {
                meIt.remove();
            } else {
                break;
            }
        }

        ListIterator<TransactionDto> meIt2 = listaSuccess.listIterator();
        while (meIt2.hasNext()) {
            TransactionDto anterior = meIt2.next();
            if (Integer.parseInt(anterior.getPoints()) == -1) {
                meIt2.remove();
            } else {
                break;
            }
        }

        return listaSuccess;
    }

    @Override
    public ActivityTransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transactions, parent, false);

        // pMin and pMax are fixed at construction, so every holder receives the same bounds.
        return new ActivityTransactionHolder(view, pMin, pMax);
    }

    @Override
    public void onBindViewHolder(ActivityTransactionHolder holder, int position) {

        boolean ultimo = false;
        // Only the final position is flagged as the last row.
        if (position == lista.size() - 1) {
            ultimo = true;
        }

        holder.fillData(lista.get(position), ultimo);
    }

    @Override
    public int getItemCount() {
        if (lista != null)
            return lista.size();
        else
            return 0;
    }

    /**
     * One year's twelve month slots, ordered against other years by year alone.
     */
    private class AnioMeses implements Comparable {
        private int anio;
        private Vector<TransactionDto> meses = new Vector<>(12);

        private String getDateMes(int mes, int anio){
            String fecha;

            // Month numbers below 10 get a leading zero: slot 8 gives "09" and slot 9 gives "10".
            if (mes > 8){
                fecha = String.valueOf(anio) + "-" + String.valueOf(mes + 1) + "-01T00:00:00";
            }else {
                fecha = String.valueOf(anio) + "-0" + String.valueOf(mes + 1) + "-01T00:00:00";
            }

            return fecha;
        }

        /**
         * The year is only used here for the placeholder dates; the anio field is set separately
         * through setAnio.
         */
        public AnioMeses(int anio) {
            TransactionDto itemPuntos;
            for (int i = 0; i < 12; i++) {
                itemPuntos = new TransactionDto();
                itemPuntos.setTransactionDate(getDateMes(i,anio));
                itemPuntos.setPoints("-1");
                meses.add(itemPuntos);
            }
        }

        public Vector<TransactionDto> getMeses() {
            return meses;
        }

        public void setMeses(Vector<TransactionDto> meses) {
            this.meses = meses;
        }

        public int getAnio() {
            return anio;
        }

        public void setAnio(int anio) {
            this.anio = anio;
        }

        @Override
        public int compareTo(Object o) {
            AnioMeses uno = (AnioMeses) o;
            if (this.getAnio() < uno.getAnio())
                return -1;
            if (this.getAnio() == uno.getAnio())
                return 0;
            return 1;
        }
    }
}
