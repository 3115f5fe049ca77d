package com.android.kipling.app.models;

import com.contentful.vault.Asset;
import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.Map;

/**
 * The content type "monkey" must match setContentType in Monkey$$ModelHelper. Fields stay
 * package-private so the helper can assign them.
 */
@ContentType("monkey")
public class Monkey extends Resource {
    @Field
    String monkeyId;
    @Field
    Integer smilePoints;

    /**
     * The three Asset fields are links. They have no table column and are set only through
     * setField.
     */
    @Field
    Asset notCollectedIcon;

    @Field
    Asset collectedIcon;

    @Field
    Asset animatedImage;

    /**
     * Stored as a BLOB and read back as a HashMap.
     */
    @Field
    Map animationMetadata;

    /**
     * Name, story title and story repeat for En, Fr, De, Nl, It and Es. A new language needs a
     * field, a FieldMeta, a column, cursor indexes, setField branches and Fields constants.
     */
    @Field
    String monkeyNameEn;

    @Field
    String storyTitleEn;

    @Field
    String storyEn;

    @Field
    String monkeyNameFr;

    @Field
    String storyTitleFr;

    @Field
    String storyFr;

    @Field
    String monkeyNameDe;

    @Field
    String storyTitleDe;

    @Field
    String storyDe;

    @Field
    String monkeyNameNl;

    @Field
    String storyTitleNl;

    @Field
    String storyNl;

    @Field
    String monkeyNameIt;

    @Field
    String storyTitleIt;

    @Field
    String storyIt;

    @Field
    String monkeyNameEs;

    @Field
    String storyTitleEs;

    @Field
    String storyEs;

    public String monkeyId() {
        return monkeyId;
    }

    public Integer smilePoints() {
        return smilePoints;
    }

    public Asset notCollectedIcon() {
        return notCollectedIcon;
    }

    public Asset collectedIcon() {
        return collectedIcon;
    }

    public Asset animatedImage() {
        return animatedImage;
    }

    public Map animationMetadata() {
        return animationMetadata;
    }

    public String monkeyNameEn() {
        return monkeyNameEn;
    }

    public String storyTitleEn() {
        return storyTitleEn;
    }

    public String storyEn() {
        return storyEn;
    }

    public String monkeyNameFr() {
        return monkeyNameFr;
    }

    public String storyTitleFr() {
        return storyTitleFr;
    }

    public String storyFr() {
        return storyFr;
    }

    public String monkeyNameDe() {
        return monkeyNameDe;
    }

    public String storyTitleDe() {
        return storyTitleDe;
    }

    public String storyDe() {
        return storyDe;
    }

    public String monkeyNameNl() {
        return monkeyNameNl;
    }

    public String storyTitleNl() {
        return storyTitleNl;
    }

    public String storyNl() {
        return storyNl;
    }

    public String monkeyNameIt() {
        return monkeyNameIt;
    }

    public String storyTitleIt() {
        return storyTitleIt;
    }

    public String storyIt() {
        return storyIt;
    }

    public String monkeyNameEs() {
        return monkeyNameEs;
    }

    public String storyTitleEs() {
        return storyTitleEs;
    }

    public String storyEs() {
        return storyEs;
    }
}
