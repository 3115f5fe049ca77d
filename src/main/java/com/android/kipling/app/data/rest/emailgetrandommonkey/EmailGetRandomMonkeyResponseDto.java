/*
 * Gson target for the random-monkey reply: the JSON array under "randomMonkeys" fills a list of
 * CatchMonkeyModel, the same element type the caught-monkeys reply uses.
 */
package com.android.kipling.app.data.rest.emailgetrandommonkey;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.models.CatchMonkeyModel;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmailGetRandomMonkeyResponseDto extends BaseResponse {

    /**
     * If the key is absent, Gson leaves this list null, not empty, so callers should check before
     * using it.
     */
    @SerializedName("randomMonkeys")
    private ArrayList<CatchMonkeyModel> catchMonkeyModelArrayList;

    public ArrayList<CatchMonkeyModel> getCatchMonkeyModelArrayList() {
        return catchMonkeyModelArrayList;
    }

    public void setCatchMonkeyModelArrayList(ArrayList<CatchMonkeyModel> catchMonkeyModelArrayList) {
        this.catchMonkeyModelArrayList = catchMonkeyModelArrayList;
    }

    /**
     * Returns null; this reply supplies no key-value content.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }

}
