package com.android.kipling.framework.data.local;

/**
 * Pares de valores de un {@link BaseDto}. Every DTO of the app returns null for it.
 */
public class ContentPersonalizado {
}
