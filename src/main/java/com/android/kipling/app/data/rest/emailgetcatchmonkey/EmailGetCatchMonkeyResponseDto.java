/*
 * Gson target for the caught-monkeys reply: the JSON array under "catchedMonkeys" becomes a list
 * of CatchMonkeyModel, added to BaseResponse's own fields.
 */
package com.android.kipling.app.data.rest.emailgetcatchmonkey;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.models.CatchMonkeyModel;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmailGetCatchMonkeyResponseDto extends BaseResponse {

    /**
     * If the key is absent, Gson leaves this null rather than an empty list, so callers should
     * check before iterating.
     */
    @SerializedName("catchedMonkeys")
    private ArrayList<CatchMonkeyModel> catchMonkeyModelArrayList;

    public ArrayList<CatchMonkeyModel> getCatchMonkeyModelArrayList() {
        return catchMonkeyModelArrayList;
    }

    public void setCatchMonkeyModelArrayList(ArrayList<CatchMonkeyModel> catchMonkeyModelArrayList) {
        this.catchMonkeyModelArrayList = catchMonkeyModelArrayList;
    }

    /**
     * Returns null; this reply provides no key-value content.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
