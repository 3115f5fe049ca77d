/*
 * Supplies tour pages to a ViewPager. The page count comes from the list of resource ids, but
 * every page inflates the same layout whatever its position or id. Each page is added to the
 * container and returned as its own key, which isViewFromObject matches by identity and
 * destroyItem removes.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.kipling.R;

import java.util.ArrayList;

/**
 * Adapter of the tour screens
 */
public class TourScreenAdapter extends PagerAdapter {

  private Context context;
  private LayoutInflater inflater;
  private ArrayList<Integer> resourceIds;

  public TourScreenAdapter(Context context, ArrayList<Integer> resourceIds) {
    this.context = context;
    this.resourceIds = resourceIds;
  }

  @Override
  public int getCount() {
    return resourceIds.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    inflater = (LayoutInflater) context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE);

    View view = inflater.inflate(R.layout.viewpager_inflater, container,
      false);


    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The cast requires the page layout's root to be a ViewGroup.
    container.removeView((ViewGroup) object);
  }
}
