package com.android.kipling.framework.tourguide;

/**
 * The mark a tour guide may draw on its target. The tours here set none (a null pointer), so it
 * carries no settings.
 */
public class Pointer {
}
