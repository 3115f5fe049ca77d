package com.android.kipling.app.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CatchMonkeyModel")
public class CatchMonkeyModel implements Serializable {

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public CatchMonkeyModel() {
    }

    /**
     * monkeyId is the primary key, so the table holds at most one row per monkeyId.
     */
    @DatabaseField(id = true)
    private String monkeyId;
    @DatabaseField
    private String catchDate;
    @DatabaseField
    private String catchType;
    @DatabaseField
    private String locationId;
    @DatabaseField
    private int smilePoints;

    /**
     * monkey and isCatch are not persisted. Objects loaded from the table have monkey null and
     * isCatch false until they are set.
     */
    private Monkey monkey;
    private boolean isCatch=false;

   public String getMonkeyId() {
        return monkeyId;
    }

    public void setMonkeyId(String monkeyId) {
        this.monkeyId = monkeyId;
    }

    public String getCatchDate() {
        return catchDate;
    }

    public void setCatchDate(String catchDate) {
        this.catchDate = catchDate;
    }

    public String getCatchType() {
        return catchType;
    }

    public void setCatchType(String catchType) {
        this.catchType = catchType;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getSmilePoints() {
        return smilePoints;
    }

    public void setSmilePoints(int smilePoints) {
        this.smilePoints = smilePoints;
    }

    public Monkey getMonkey() {
        return monkey;
    }

    public void setMonkey(Monkey monkey) {
        this.monkey = monkey;
    }

    public boolean isCatch() {
        return isCatch;
    }

    public void setIsCatch(boolean isCatch) {
        this.isCatch = isCatch;
    }
}
