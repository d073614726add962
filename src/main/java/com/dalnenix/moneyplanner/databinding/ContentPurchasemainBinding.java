/*
 * Turns the purchase screen layout into one object holding a typed reference to each of its views.
 * These include an ad container, two purchase MaterialButtons, a logo, a rating bar, and the text
 * and layout containers around them. Both inflate overloads inflate R.layout.content_purchasemain
 * and pass its root to bind. bind looks up the ten children in a fixed order and then builds the
 * holder. The first child that is missing ends the call with a NullPointerException naming that
 * resource, so callers either get a fully bound object or an exception.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dalnenix.moneyplanner.R;

/**
 * Its fields are final and set once by the private constructor. getRoot exposes the RelativeLayout
 * root, which is held separately from the ten child views.
 */
public final class ContentPurchasemainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout infotext;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton monthlysubscription;

  @NonNull
  public final MaterialButton ontimepurchase;

  @NonNull
  public final TextView priceinfo;

  @NonNull
  public final LinearLayout print;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Kept private so that only bind, after all of its checks pass, can create an instance. The
   * argument order matches the field order.
   */
  private ContentPurchasemainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView info, @NonNull LinearLayout infotext, @NonNull ImageView logo,
      @NonNull MaterialButton monthlysubscription, @NonNull MaterialButton ontimepurchase,
      @NonNull TextView priceinfo, @NonNull LinearLayout print, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.buttonsLayout = buttonsLayout;
    this.info = info;
    this.infotext = infotext;
    this.logo = logo;
    this.monthlysubscription = monthlysubscription;
    this.ontimepurchase = ontimepurchase;
    this.priceinfo = priceinfo;
    this.print = print;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ContentPurchasemainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchasemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment. The optional parent serves only for layout
    // params, and the explicit addView below does the attaching. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.content_purchasemain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchasemainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a null lookup breaks to the throw after the block, with id holding the last
    // id tried. If ad_view_container and rating_bar are both absent, the first check wins and the
    // message names ad_view_container.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infotext;
      LinearLayout infotext = ViewBindings.findChildViewById(rootView, id);
      if (infotext == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.monthlysubscription;
      MaterialButton monthlysubscription = ViewBindings.findChildViewById(rootView, id);
      if (monthlysubscription == null) {
        break missingId;
      }

      id = R.id.ontimepurchase;
      MaterialButton ontimepurchase = ViewBindings.findChildViewById(rootView, id);
      if (ontimepurchase == null) {
        break missingId;
      }

      id = R.id.priceinfo;
      TextView priceinfo = ViewBindings.findChildViewById(rootView, id);
      if (priceinfo == null) {
        break missingId;
      }

      id = R.id.print;
      LinearLayout print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all ten lookups succeed. A root of
      // another type therefore passes every lookup and then throws ClassCastException instead of
      // the missing-view error.
      return new ContentPurchasemainBinding((RelativeLayout) rootView, adViewContainer,
          buttonsLayout, info, infotext, logo, monthlysubscription, ontimepurchase, priceinfo,
          print, ratingBar);
    }
    // Runs only after a break, and converts the failed id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
