/*
 * Turns the category edit dialog layout into one object holding typed references to its views: an
 * EditText, an ImageView, a horizontal scroll view, a list of colours and a plain View. Both
 * inflate overloads inflate R.layout.editcategories_editdialog and pass its root to bind. bind
 * casts the root to LinearLayout and looks up the five children, stopping with a
 * NullPointerException that names the first one missing. The root is exposed twice, through
 * getRoot and through the LinearLayout1 field.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnenix.moneyplanner.R;

public final class EditcategoriesEditdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view. bind fills it from the cast root, not from a child lookup.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  /**
   * Typed only as View, so callers get the base View API unless they cast it themselves.
   */
  @NonNull
  public final View View1;

  @NonNull
  public final LinearLayout colorList;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final HorizontalScrollView horizontalScrollView1;

  @NonNull
  public final ImageView imageView1;

  /**
   * Private, so every instance comes from bind. The first two arguments receive the same root
   * object.
   */
  private EditcategoriesEditdialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull View View1, @NonNull LinearLayout colorList,
      @NonNull EditText editText1, @NonNull HorizontalScrollView horizontalScrollView1,
      @NonNull ImageView imageView1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.View1 = View1;
    this.colorList = colorList;
    this.editText1 = editText1;
    this.horizontalScrollView1 = horizontalScrollView1;
    this.imageView1 = imageView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditcategoriesEditdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditcategoriesEditdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. The optional parent provides layout params, and
    // the addView call below attaches only when asked. parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.editcategories_editdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditcategoriesEditdialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any child lookup.
      LinearLayout linearLayout0 = (LinearLayout) rootView;

      id = R.id.View1;
      View View1 = ViewBindings.findChildViewById(rootView, id);
      if (View1 == null) {
        break missingId;
      }

      id = R.id.colorList;
      LinearLayout colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView1;
      HorizontalScrollView horizontalScrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView1 == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The root is cast a second time here, so rootView and LinearLayout1 end up identical.
      return new EditcategoriesEditdialogBinding((LinearLayout) rootView, linearLayout0, View1,
          colorList, editText1, horizontalScrollView1, imageView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
