/*
 * Binds the login layout's RelativeLayout root and five of its children, among them a
 * TextInputLayout and a MyEditText, to typed final fields. inflate builds the tree from
 * R.layout.activity_login and passes it to bind. bind looks up each child by ID and constructs the
 * object only when none is missing. backgroundimage is not looked up like the other fields: it is
 * the root view itself, so it and getRoot return the same object.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dalnenix.moneyplanner.R;
import com.dalnenix.moneyplanner.customedittext.MyEditText;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundimage;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final MyEditText passwordnew;

  @NonNull
  public final TextView pinlogin;

  @NonNull
  public final ScrollView scrollview;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundimage, @NonNull ImageView imageView2,
      @NonNull TextInputLayout inputLayout, @NonNull MyEditText passwordnew,
      @NonNull TextView pinlogin, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.backgroundimage = backgroundimage;
    this.imageView2 = imageView2;
    this.inputLayout = inputLayout;
    this.passwordnew = passwordnew;
    this.pinlogin = pinlogin;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a RelativeLayout throws
      // ClassCastException first.
      RelativeLayout backgroundimage = (RelativeLayout) rootView;

      // Lookups run in field order. If passwordnew is absent, imageView2 and inputLayout are
      // found, id becomes R.id.passwordnew, and that name ends up in the exception.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.passwordnew;
      MyEditText passwordnew = ViewBindings.findChildViewById(rootView, id);
      if (passwordnew == null) {
        break missingId;
      }

      id = R.id.pinlogin;
      TextView pinlogin = ViewBindings.findChildViewById(rootView, id);
      if (pinlogin == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, backgroundimage, imageView2,
          inputLayout, passwordnew, pinlogin, scrollview);
    }
    // id holds the ID of whichever lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
