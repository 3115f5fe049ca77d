/*
 * Marks an empty class as the Vault space "MonkeySpace", with two models, Monkey and Location, and
 * the en-US locale.
 */
package com.android.kipling.app.contentfulspaces;

import com.android.kipling.app.models.Location;
import com.android.kipling.app.models.Monkey;
import com.contentful.vault.Space;

@Space(
        value = "MonkeySpace",
        models = {Monkey.class, Location.class},
        locales = "en-US"
)
public class MonkeySpace {
}
