/*
 * Turns one group list row into an object holding typed references to its delete and edit
 * ImageButtons and its name TextView. The LinearLayout root is exposed both through getRoot and
 * through LinearLayout1. Both inflate overloads inflate R.layout.editgroups_listitem and pass its
 * root to bind. bind casts the root first, then finds the three children in order. It throws a
 * NullPointerException naming the first one that is missing.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnenix.moneyplanner.R;

public final class EditgroupsListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view. It comes from the cast in bind, not from a lookup.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ImageButton imageButtonEdit;

  @NonNull
  public final TextView textViewGroup;

  /**
   * Private, so instances come only from bind. The first two arguments are always the same root
   * object.
   */
  private EditgroupsListitemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull ImageButton imageButtonDelete,
      @NonNull ImageButton imageButtonEdit, @NonNull TextView textViewGroup) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.imageButtonDelete = imageButtonDelete;
    this.imageButtonEdit = imageButtonEdit;
    this.textViewGroup = textViewGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditgroupsListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditgroupsListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given without attachment, the inflater only uses it for layout params. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.editgroups_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditgroupsListitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException before any child is searched.
      LinearLayout linearLayout0 = (LinearLayout) rootView;

      // The order delete, edit, name decides which id the error reports when several are absent.
      // Each break leaves id on the failed one.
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

      id = R.id.textViewGroup;
      TextView textViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroup == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and LinearLayout1 refer to one object.
      return new EditgroupsListitemBinding((LinearLayout) rootView, linearLayout0, imageButtonDelete,
          imageButtonEdit, textViewGroup);
    }
    // Reached only through a break, and resolves the failed id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
