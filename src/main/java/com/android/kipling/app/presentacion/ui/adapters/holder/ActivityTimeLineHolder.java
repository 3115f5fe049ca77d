/*
 * Binds one activity-timeline entry to a list row. It maps the entry's activity type to a
 * localized title and a bundled icon, formats the earned points, and renders the activity date
 * through UtilAppDate. The four views are bound in the constructor, so fillData can only run after
 * construction. The customer profile is read from preferences on the first fillData call and
 * reused by later calls on the same recycled holder.
 */
package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.UtilAppDate;
import com.android.kipling.app.data.rest.customeractivities.ActivitieDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.date.UtilDate;
import com.squareup.picasso.Picasso;

/**
 * Description  : Elemento de la lista de activity timeline
 */
public class ActivityTimeLineHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.time_line_img)
    protected ImageView img;
    @BindView(R.id.time_line_txt_date)
    protected TextView txtDate;
    @BindView(R.id.time_line_txt_title)
    protected TextView txtTitle;
    @BindView(R.id.time_line_txt_points)
    protected TextView txtPoint;
    private View view;
    private ActivitieDto dto;
    private CustomerDto customer;

    /**
     * Binding here fills img, txtDate, txtTitle and txtPoint, which fillData then dereferences
     * without null checks.
     */
    public ActivityTimeLineHolder(View view) {
        super(view);
        this.view = view;
        ButterKnife.bind(this, this.view);
    }


    public void fillData(ActivitieDto dto) {
        // Four known type constants each get a localized title and an icon. Any other type is
        // shown as its raw string, and img keeps whatever the previous bind loaded.
        String title = dto.getActivityType();
        if(ActivitieDto.ACTIVITY_TYPE_COMPLETEPROFILE.equals(title)){
            title = view.getContext().getString(R.string.transactions_activitie_complete_profile);
            Picasso.with(view.getContext()).load(R.drawable.activity_update).into(img);
        }else if(ActivitieDto.ACTIVITY_TYPE_DOWNLOADAPP.equals(title)){
            title = view.getContext().getString(R.string.transactions_activitie_download);
            Picasso.with(view.getContext()).load(R.drawable.activity_download).into(img);
        }else if(ActivitieDto.ACTIVITY_TYPE_TRANSACTION.equals(title)){
            title = view.getContext().getString(R.string.transactions_activitie_transaction);
            Picasso.with(view.getContext()).load(R.drawable.activity_transaction).into(img);
        }else if(ActivitieDto.ACTIVITY_TYPE_CATCHMONKEY.equals(title)){
            title = view.getContext().getString(R.string.transactions_activitie_catch_monkey);
            Picasso.with(view.getContext()).load(R.drawable.activity_catch_monkey).into(img);
        }

        // For 25 points this yields '+ 25 ' followed by the lowercased transactions_word_point
        // string.
        txtPoint.setText("+ "+dto.getPoints()+" "+view.getContext().getString(R.string.transactions_word_point).toLowerCase());
        txtTitle.setText(title);
        // Replacing 'T' with a space turns a value like 2020-05-01T10:30:00 into 2020-05-01
        // 10:30:00 before it is parsed with FORMAT_DATE_APP.
        StringBuilder sb = new StringBuilder(dto.getActivityDate().replace('T',' '));

        // A customer found once is kept for the holder's lifetime. If none is stored, the lookup
        // repeats on every call.
        if(customer == null)
            customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);

        // Only a language of en, in any letter case, passes true to getDiaMesEnIngles. A missing
        // customer or any other language passes false.
        if(customer != null && "en".equalsIgnoreCase(customer.getLanguage()))
            txtDate.setText(UtilAppDate.getDiaMesEnIngles(UtilDate.fechaHoraToDate(sb.toString(), UtilAppDate.FORMAT_DATE_APP), view.getContext(), true));
        else
            txtDate.setText(UtilAppDate.getDiaMesEnIngles(UtilDate.fechaHoraToDate(sb.toString(), UtilAppDate.FORMAT_DATE_APP), view.getContext(), false));
    }
}
