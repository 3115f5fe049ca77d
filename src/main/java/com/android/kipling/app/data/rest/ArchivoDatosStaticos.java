/*
 * Holds one process-wide list of fragment tags in a static field, so every caller shares it. The
 * list is created lazily by addTag, and existTag and deleteTag handle a list that was never
 * created.
 */
package com.android.kipling.app.data.rest;

import java.util.ArrayList;

/**
 * Guarda en memoria, de forma estática, la lista de tags de los fragments.
 */
public class ArchivoDatosStaticos {

    private static ArrayList<String> listTagsFragments;

    public static void setListTagsFragments(ArrayList<String> listTagsFragments) {
        ArchivoDatosStaticos.listTagsFragments = listTagsFragments;
    }

    public static ArrayList<String> getListTagsFragments() {
        return listTagsFragments;
    }

    /**
     * Creating the list on first use lets addTag run before any setListTagsFragments call. A
     * duplicate tag is added again rather than skipped.
     */
    public static void addTag(String tag) {
        if (listTagsFragments == null)
            listTagsFragments = new ArrayList<>();
        listTagsFragments.add(tag);
    }

    public static boolean existTag(String tag) {
        boolean exist = false;
        if (listTagsFragments != null) {
            for (String tagLista : listTagsFragments) {
                // The loop does not stop at the first match. If the list is not empty, a null tag
                // throws here.
                if (tagLista.compareTo(tag) == 0)
                    exist = true;
            }
        }
        return exist;
    }

    /**
     * remove(Object) drops only the first equal entry, so a tag added twice still exists after one
     * delete.
     */
    public static void deleteTag(String tag) {
        if (existTag(tag))
            listTagsFragments.remove(tag);
    }


}
