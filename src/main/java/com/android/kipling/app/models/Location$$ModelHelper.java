package com.android.kipling.app.models;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps Location entries to SQLite rows for Contentful Vault. FieldMeta order, CREATE TABLE columns
 * and fromCursor indexes must stay in step.
 */
public final class Location$$ModelHelper extends ModelHelper<Location> {
    final List<FieldMeta> fields = new ArrayList<>();

    public Location$$ModelHelper() {
        fields.add(FieldMeta.builder()
                .setId("locationId")
                .setName("locationId")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("countryCode")
                .setName("countryCode")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("locationName")
                .setName("locationName")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("geoLocation")
                .setName("geoLocation")
                .setSqliteType("BLOB")
                .build());
        // This is a link, not a column. It has no SQLite type and is absent from CREATE TABLE and
        // fromCursor.
        fields.add(FieldMeta.builder()
                .setId("object")
                .setName("object")
                .setLinkType("ENTRY")
                .build());
        fields.add(FieldMeta.builder()
                .setId("valideFrom")
                .setName("valideFrom")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("valideTo")
                .setName("valideTo")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("visibleDistance")
                .setName("visibleDistance")
                .setSqliteType("INT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("altitude")
                .setName("altitude")
                .setSqliteType("INT")
                .build());
    }

    /**
     * Returns the field list itself, not a copy, so changes to it alter this helper.
     */
    @Override public List<FieldMeta> getFields() {
        return fields;
    }

    @Override public String getTableName() {
        return "entry_bg9jyxrpb24";
    }

    @Override public List<String> getCreateStatements(SpaceHelper helper) {
        List<String> list = new ArrayList<>();
        // One table per locale, named by table name, '$' and locale. Two locales give two CREATE
        // statements.
        for (String locale : helper.getLocales()) {
            String create = "CREATE TABLE `" + "entry_bg9jyxrpb24" + '$' + locale + '`' + " (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `locationId` TEXT, `countryCode` TEXT, `locationName` TEXT, `geoLocation` BLOB, `valideFrom` TEXT, `valideTo` TEXT, `visibleDistance` INT, `altitude` INT);";
            list.add(create);
        }
        return list;
    }

    @Override public Location fromCursor(Cursor cursor) {
        Location obj = new Location();
        setContentType(obj, "location");
        // Columns 0 to 2 are remote_id, created_at and updated_at, so fields start at 3:
        // locationId is 3 and altitude is 10.
        obj.locationId = cursor.getString(3);
        obj.countryCode = cursor.getString(4);
        obj.locationName = cursor.getString(5);
        // geoLocation is stored as a BLOB and read back as a HashMap.
        obj.geoLocation = fieldFromBlob(HashMap.class, cursor, 6);
        obj.valideFrom = cursor.getString(7);
        obj.valideTo = cursor.getString(8);
        // getInt gives a primitive int, which is boxed into the Integer field.
        obj.visibleDistance = cursor.getInt(9);
        obj.altitude = cursor.getInt(10);
        return obj;
    }

    /**
     * Returns true only when fieldName matched a field. A value of the wrong type throws
     * ClassCastException.
     */
    @Override public boolean setField(Location object, String fieldName, Object value) {
        if ("locationId".equals(fieldName)) {
            object.locationId = (String) value;
        } else if ("countryCode".equals(fieldName)) {
            object.countryCode = (String) value;
        } else if ("locationName".equals(fieldName)) {
            object.locationName = (String) value;
        } else if ("geoLocation".equals(fieldName)) {
            object.geoLocation = (Map) value;
        } else if ("object".equals(fieldName)) {
            object.object = (Monkey) value;
        } else if ("valideFrom".equals(fieldName)) {
            object.valideFrom = (String) value;
        } else if ("valideTo".equals(fieldName)) {
            object.valideTo = (String) value;
        } else if ("visibleDistance".equals(fieldName)) {
            object.visibleDistance = (Integer) value;
        } else if ("altitude".equals(fieldName)) {
            object.altitude = (Integer) value;
        } else {
            return false;
        }
        return true;
    }
}
