/*
 * An enum with one constant, HOME_FRAGMENT, naming a general fragment type.
 */
package com.android.kipling.app.presentacion.ui.fragment.handle;

public enum TYPE_FRAGMENT_GENERAL {
	HOME_FRAGMENT
}
