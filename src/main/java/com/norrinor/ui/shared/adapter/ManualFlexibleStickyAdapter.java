/*
 * FlexibleAdapter subclass that takes an optional header container at construction and makes it
 * visible; items and listeners go straight to the base adapter.
 */
package com.norrinor.ui.shared.adapter;

import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class ManualFlexibleStickyAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

  private ViewGroup headerContainer;

  public ManualFlexibleStickyAdapter(List<T> items, Object listeners, ViewGroup root) {
    super(items, listeners);
    setHeaderContainer(root);
  }

  // Shows the given header container, if any, and keeps a reference to it.
  public void setHeaderContainer(ViewGroup root) {
    if (root != null) {
      root.setVisibility(View.VISIBLE);
    }
    // A null root still overwrites the stored reference, clearing any earlier container.
    headerContainer = root;
  }
}
