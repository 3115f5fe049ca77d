package com.android.kipling.app.models;

import com.contentful.vault.BaseFields;

/**
 * Field-name constants. Each value must equal the FieldMeta id in Monkey$$ModelHelper and the
 * Monkey field name. The two icon constants and the animated image constant name links, which have
 * no table column.
 */
public final class Monkey$Fields extends BaseFields {
  public static final String MONKEY_ID = "monkeyId";

  public static final String SMILE_POINTS = "smilePoints";

  public static final String NOT_COLLECTED_ICON = "notCollectedIcon";

  public static final String COLLECTED_ICON = "collectedIcon";

  public static final String ANIMATED_IMAGE = "animatedImage";

  public static final String ANIMATION_METADATA = "animationMetadata";

  public static final String MONKEY_NAME_EN = "monkeyNameEn";

  public static final String STORY_TITLE_EN = "storyTitleEn";

  public static final String STORY_EN = "storyEn";

  public static final String MONKEY_NAME_FR = "monkeyNameFr";

  public static final String STORY_TITLE_FR = "storyTitleFr";

  public static final String STORY_FR = "storyFr";

  public static final String MONKEY_NAME_DE = "monkeyNameDe";

  public static final String STORY_TITLE_DE = "storyTitleDe";

  public static final String STORY_DE = "storyDe";

  public static final String MONKEY_NAME_NL = "monkeyNameNl";

  public static final String STORY_TITLE_NL = "storyTitleNl";

  public static final String STORY_NL = "storyNl";

  public static final String MONKEY_NAME_IT = "monkeyNameIt";

  public static final String STORY_TITLE_IT = "storyTitleIt";

  public static final String STORY_IT = "storyIt";

  public static final String MONKEY_NAME_ES = "monkeyNameEs";

  public static final String STORY_TITLE_ES = "storyTitleEs";

  public static final String STORY_ES = "storyEs";
}
