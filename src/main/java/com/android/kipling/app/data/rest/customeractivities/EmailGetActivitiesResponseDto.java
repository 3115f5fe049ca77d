/*
 * Gson fills this response for the customer activities call. The JSON arrays "activities" and
 * "transactions" become two lists, and the second is exposed as transactionDto. Either list stays
 * null when its key is missing.
 */
package com.android.kipling.app.data.rest.customeractivities;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmailGetActivitiesResponseDto extends BaseResponse {
    @SerializedName("activities")
    private ArrayList<ActivitieDto> activities;

    /**
     * The Java field name differs from the JSON key, so parsing depends on this annotation, not on
     * the field name.
     */
    @SerializedName("transactions")
    private ArrayList<TransactionDto> transactionDto;

    public ArrayList<TransactionDto> getTransactionDto() {
        return transactionDto;
    }

    public void setTransactionDto(ArrayList<TransactionDto> transactionDto) {
        this.transactionDto = transactionDto;
    }

    public ArrayList<ActivitieDto> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<ActivitieDto> activities) {
        this.activities = activities;
    }

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
