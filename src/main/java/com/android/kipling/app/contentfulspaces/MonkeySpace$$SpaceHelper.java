/*
 * Supplies the Contentful Vault library with the setup for the MonkeySpace space through the
 * overridden getters. The constructor fills two maps in step: models maps each model class to its
 * helper, and types maps each content type id to that same class. Because of this, every id in
 * types resolves to a class that has a helper. The space has one locale, "en-US", and database
 * version 1.
 */
package com.android.kipling.app.contentfulspaces;

import com.android.kipling.app.models.Location;
import com.android.kipling.app.models.Location$$ModelHelper;
import com.android.kipling.app.models.Monkey;
import com.android.kipling.app.models.Monkey$$ModelHelper;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MonkeySpace$$SpaceHelper extends SpaceHelper {
  /**
   * LinkedHashMap keeps insertion order, so iteration yields Monkey before Location in both maps.
   */
  final Map<Class<?>, ModelHelper<?>> models = new LinkedHashMap<Class<?>, ModelHelper<?>>();

  final Map<String, Class<? extends Resource>> types = new LinkedHashMap<String, Class<? extends Resource>>();

  final List<String> locales = Arrays.asList("en-US");

  public MonkeySpace$$SpaceHelper() {
    models.put(Monkey.class, new Monkey$$ModelHelper());
    // The id "monkey" must match a class registered in models on the line above, or a lookup by
    // type would find no helper.
    types.put("monkey", Monkey.class);

    models.put(Location.class, new Location$$ModelHelper());
    types.put("location", Location.class);
  }

  @Override
  public Map<Class<?>, ModelHelper<?>> getModels() {
    return models;
  }

  @Override
  public Map<String, Class<? extends Resource>> getTypes() {
    return types;
  }

  @Override
  public List<String> getLocales() {
    return locales;
  }

  @Override
  public String getCopyPath() {
    return null;
  }

  @Override
  public String getDatabaseName() {
    return "space_tw9ua2v5u3bhy2u";
  }

  @Override
  public int getDatabaseVersion() {
    return 1;
  }

  @Override
  public String getSpaceId() {
    return "MonkeySpace";
  }
}
