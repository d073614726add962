/*
 * Turns the category editing screen layout into one object holding typed references to its views.
 * The root is a ScrollView, and the children include a LinearLayout, an EditText, an ImageView, a
 * FlowLayout of colours and an HSVColorPicker. Both inflate overloads inflate
 * R.layout.editcategoryactivity and pass its root to bind. bind resolves every child by id,
 * including LinearLayout1, before it builds the holder. A missing child throws a
 * NullPointerException that names its resource.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnenix.moneyplanner.R;
import com.dalnenix.views.FlowLayout;
import com.dalnenix.views.HSVColorPicker;

public final class EditcategoryactivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Unlike the LinearLayout1 in the dialog bindings, this one is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final FlowLayout colorList;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final HSVColorPicker hsvColorPicker;

  @NonNull
  public final ImageView imageView1;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private EditcategoryactivityBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull FlowLayout colorList,
      @NonNull EditText editText1, @NonNull HSVColorPicker hsvColorPicker,
      @NonNull ImageView imageView1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.colorList = colorList;
    this.editText1 = editText1;
    this.hsvColorPicker = hsvColorPicker;
    this.imageView1 = imageView1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditcategoryactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditcategoryactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching is done by
    // the explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.editcategoryactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditcategoryactivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw with id still set. With both colorList and imageView1
    // missing, the message names colorList, because it is checked first.
    missingId: {
      id = R.id.LinearLayout1;
      LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout1 == null) {
        break missingId;
      }

      id = R.id.colorList;
      // findChildViewById returns the type the caller asks for, so a view with this id that is not
      // a FlowLayout throws ClassCastException here rather than returning null.
      FlowLayout colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.hsvColorPicker;
      HSVColorPicker hsvColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (hsvColorPicker == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every lookup has passed.
      return new EditcategoryactivityBinding((ScrollView) rootView, LinearLayout1, colorList,
          editText1, hsvColorPicker, imageView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
