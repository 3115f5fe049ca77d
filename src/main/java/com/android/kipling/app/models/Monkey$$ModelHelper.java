package com.android.kipling.app.models;

import android.database.Cursor;

import com.contentful.vault.Asset;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps Monkey entries to SQLite rows for Contentful Vault. FieldMeta order, CREATE TABLE columns
 * and fromCursor indexes must agree, with link fields left out of the last two.
 */
public final class Monkey$$ModelHelper extends ModelHelper<Monkey> {
    final List<FieldMeta> fields = new ArrayList<>();

    public Monkey$$ModelHelper() {
        // Field ids double as column names in CREATE TABLE and as the names setField checks.
        fields.add(FieldMeta.builder()
                .setId("monkeyId")
                .setName("monkeyId")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("smilePoints")
                .setName("smilePoints")
                .setSqliteType("INT")
                .build());
        // Asset links carry a link type instead of a SQLite type, so notCollectedIcon,
        // collectedIcon and animatedImage get no column.
        fields.add(FieldMeta.builder()
                .setId("notCollectedIcon")
                .setName("notCollectedIcon")
                .setLinkType("ASSET")
                .build());
        fields.add(FieldMeta.builder()
                .setId("collectedIcon")
                .setName("collectedIcon")
                .setLinkType("ASSET")
                .build());
        fields.add(FieldMeta.builder()
                .setId("animatedImage")
                .setName("animatedImage")
                .setLinkType("ASSET")
                .build());
        // Map values are stored as a BLOB.
        fields.add(FieldMeta.builder()
                .setId("animationMetadata")
                .setName("animationMetadata")
                .setSqliteType("BLOB")
                .build());
        // Language fields come in groups of three per language, in the order En, Fr, De, Nl, It,
        // Es.
        fields.add(FieldMeta.builder()
                .setId("monkeyNameEn")
                .setName("monkeyNameEn")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleEn")
                .setName("storyTitleEn")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyEn")
                .setName("storyEn")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("monkeyNameFr")
                .setName("monkeyNameFr")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleFr")
                .setName("storyTitleFr")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyFr")
                .setName("storyFr")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("monkeyNameDe")
                .setName("monkeyNameDe")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleDe")
                .setName("storyTitleDe")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyDe")
                .setName("storyDe")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("monkeyNameNl")
                .setName("monkeyNameNl")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleNl")
                .setName("storyTitleNl")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyNl")
                .setName("storyNl")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("monkeyNameIt")
                .setName("monkeyNameIt")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleIt")
                .setName("storyTitleIt")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyIt")
                .setName("storyIt")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("monkeyNameEs")
                .setName("monkeyNameEs")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyTitleEs")
                .setName("storyTitleEs")
                .setSqliteType("TEXT")
                .build());
        fields.add(FieldMeta.builder()
                .setId("storyEs")
                .setName("storyEs")
                .setSqliteType("TEXT")
                .build());
    }

    /**
     * Returns the field list itself, not a copy, so changes to it alter this helper's field
     * metadata.
     */
    @Override public List<FieldMeta> getFields() {
        return fields;
    }

    /**
     * Base name of the per-locale tables built in getCreateStatements.
     */
    @Override public String getTableName() {
        return "entry_bw9ua2v5";
    }

    @Override public List<String> getCreateStatements(SpaceHelper helper) {
        List<String> list = new ArrayList<>();
        // One table per locale, named by table name, '$' and locale. The column list leaves out
        // the three asset links.
        for (String locale : helper.getLocales()) {
            String create = "CREATE TABLE `" + "entry_bw9ua2v5" + '$' + locale + '`' + " (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `monkeyId` TEXT, `smilePoints` INT, `animationMetadata` BLOB, `monkeyNameEn` TEXT, `storyTitleEn` TEXT, `storyEn` TEXT, `monkeyNameFr` TEXT, `storyTitleFr` TEXT, `storyFr` TEXT, `monkeyNameDe` TEXT, `storyTitleDe` TEXT, `storyDe` TEXT, `monkeyNameNl` TEXT, `storyTitleNl` TEXT, `storyNl` TEXT, `monkeyNameIt` TEXT, `storyTitleIt` TEXT, `storyIt` TEXT, `monkeyNameEs` TEXT, `storyTitleEs` TEXT, `storyEs` TEXT);";
            list.add(create);
        }
        return list;
    }

    /**
     * Indexes follow CREATE TABLE order: 0 remote_id, 1 created_at, 2 updated_at, then monkeyId 3,
     * smilePoints 4, animationMetadata 5.
     */
    @Override public Monkey fromCursor(Cursor cursor) {
        Monkey obj = new Monkey();
        setContentType(obj, "monkey");
        obj.monkeyId = cursor.getString(3);
        // getInt gives a primitive int, which is boxed into the Integer field.
        obj.smilePoints = cursor.getInt(4);
        // The BLOB is read back as a HashMap into the raw Map field.
        obj.animationMetadata = fieldFromBlob(HashMap.class, cursor, 5);
        // Each language takes three columns from 6: En 6 to 8, Fr 9 to 11, De 12 to 14, Nl 15 to
        // 17, It 18 to 20, Es 21 to 23. Inserting a column shifts every later index.
        obj.monkeyNameEn = cursor.getString(6);
        obj.storyTitleEn = cursor.getString(7);
        obj.storyEn = cursor.getString(8);
        obj.monkeyNameFr = cursor.getString(9);
        obj.storyTitleFr = cursor.getString(10);
        obj.storyFr = cursor.getString(11);
        obj.monkeyNameDe = cursor.getString(12);
        obj.storyTitleDe = cursor.getString(13);
        obj.storyDe = cursor.getString(14);
        obj.monkeyNameNl = cursor.getString(15);
        obj.storyTitleNl = cursor.getString(16);
        obj.storyNl = cursor.getString(17);
        obj.monkeyNameIt = cursor.getString(18);
        obj.storyTitleIt = cursor.getString(19);
        obj.storyIt = cursor.getString(20);
        obj.monkeyNameEs = cursor.getString(21);
        obj.storyTitleEs = cursor.getString(22);
        obj.storyEs = cursor.getString(23);
        return obj;
    }

    /**
     * Returns true only when fieldName matched a field. A value of the wrong type throws
     * ClassCastException.
     */
    @Override public boolean setField(Monkey object, String fieldName, Object value) {
        if ("monkeyId".equals(fieldName)) {
            object.monkeyId = (String) value;
        } else if ("smilePoints".equals(fieldName)) {
            object.smilePoints = (Integer) value;
        } else if ("notCollectedIcon".equals(fieldName)) {
            // Asset links are set only here, since they are not read from the cursor.
            object.notCollectedIcon = (Asset) value;
        } else if ("collectedIcon".equals(fieldName)) {
            object.collectedIcon = (Asset) value;
        } else if ("animatedImage".equals(fieldName)) {
            object.animatedImage = (Asset) value;
        } else if ("animationMetadata".equals(fieldName)) {
            object.animationMetadata = (Map) value;
        } else if ("monkeyNameEn".equals(fieldName)) {
            object.monkeyNameEn = (String) value;
        } else if ("storyTitleEn".equals(fieldName)) {
            object.storyTitleEn = (String) value;
        } else if ("storyEn".equals(fieldName)) {
            object.storyEn = (String) value;
        } else if ("monkeyNameFr".equals(fieldName)) {
            object.monkeyNameFr = (String) value;
        } else if ("storyTitleFr".equals(fieldName)) {
            object.storyTitleFr = (String) value;
        } else if ("storyFr".equals(fieldName)) {
            object.storyFr = (String) value;
        } else if ("monkeyNameDe".equals(fieldName)) {
            object.monkeyNameDe = (String) value;
        } else if ("storyTitleDe".equals(fieldName)) {
            object.storyTitleDe = (String) value;
        } else if ("storyDe".equals(fieldName)) {
            object.storyDe = (String) value;
        } else if ("monkeyNameNl".equals(fieldName)) {
            object.monkeyNameNl = (String) value;
        } else if ("storyTitleNl".equals(fieldName)) {
            object.storyTitleNl = (String) value;
        } else if ("storyNl".equals(fieldName)) {
            object.storyNl = (String) value;
        } else if ("monkeyNameIt".equals(fieldName)) {
            object.monkeyNameIt = (String) value;
        } else if ("storyTitleIt".equals(fieldName)) {
            object.storyTitleIt = (String) value;
        } else if ("storyIt".equals(fieldName)) {
            object.storyIt = (String) value;
        } else if ("monkeyNameEs".equals(fieldName)) {
            object.monkeyNameEs = (String) value;
        } else if ("storyTitleEs".equals(fieldName)) {
            object.storyTitleEs = (String) value;
        } else if ("storyEs".equals(fieldName)) {
            object.storyEs = (String) value;
        } else {
            return false;
        }
        return true;
    }
}
