/*
 * Turns the group edit dialog layout into one object that holds its LinearLayout root and its
 * single EditText. Both inflate overloads inflate R.layout.editgroups_editdialog and pass its root
 * to bind. With only one child to find, bind checks it directly instead of through a labeled
 * block. It throws a NullPointerException naming editText1 if that child is missing.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnenix.moneyplanner.R;

public final class EditgroupsEditdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, assigned from the cast root in bind, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final EditText editText1;

  private EditgroupsEditdialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull EditText editText1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.editText1 = editText1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditgroupsEditdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditgroupsEditdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is needed only when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.editgroups_editdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditgroupsEditdialogBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a non-LinearLayout root throws ClassCastException even
    // when editText1 exists.
    LinearLayout linearLayout0 = (LinearLayout) rootView;
    EditText editText1 = ViewBindings.findChildViewById(rootView, R.id.editText1);
    if (editText1 == null) {
      String missingId = rootView.getResources().getResourceName(R.id.editText1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root fills both rootView and LinearLayout1.
    return new EditgroupsEditdialogBinding((LinearLayout) rootView, linearLayout0, editText1);
  }
}
