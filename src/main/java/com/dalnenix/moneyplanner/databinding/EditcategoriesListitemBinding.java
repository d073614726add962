/*
 * Turns one category list row into an object holding typed references to its delete button, edit
 * button, icon ImageView and name TextView, with the LinearLayout root returned by getRoot. Both
 * inflate overloads inflate R.layout.editcategories_listitem and pass its root to bind. bind must
 * find all four children before it builds the holder. Otherwise it throws a NullPointerException
 * that names the first missing id.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnenix.moneyplanner.R;

/**
 * All references are final and fixed at bind time, so a single instance keeps pointing at the row
 * it was bound to.
 */
public final class EditcategoriesListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ImageButton imageButtonEdit;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final TextView textViewCategory;

  private EditcategoriesListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonDelete, @NonNull ImageButton imageButtonEdit,
      @NonNull ImageView imageViewCategory, @NonNull TextView textViewCategory) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.imageButtonEdit = imageButtonEdit;
    this.imageViewCategory = imageViewCategory;
    this.textViewCategory = textViewCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditcategoriesListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Pass a parent with attachToParent false to inflate with that parent's layout params without
   * adding the row. Pass true to add it immediately, which needs a non-null parent.
   */
  @NonNull
  public static EditcategoriesListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editcategories_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditcategoriesListitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in the order delete, edit, icon, text. A null result breaks out with id still
    // set, so the reported name is always the first missing view in this order.
    missingId: {
      id = R.id.imageButtonDelete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.imageButtonEdit;
      ImageButton imageButtonEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonEdit == null) {
        break missingId;
      }

      id = R.id.imageViewCategory;
      ImageView imageViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all four lookups pass. A root of another type
      // therefore yields ClassCastException, not the missing-view message.
      return new EditcategoriesListitemBinding((LinearLayout) rootView, imageButtonDelete,
          imageButtonEdit, imageViewCategory, textViewCategory);
    }
    // Reached only on a break, where id holds the failed lookup, and converts that id to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
