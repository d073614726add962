/*
 * Binds the activity_premium_subscription_multi layout's RelativeLayout root and eighteen child
 * views to typed final fields. Most children come in three parallel sets of a CardView, a header
 * LinearLayout, a MaterialButton and a price TextView, with IDs suffixed monthly, threemonth(s)
 * and yearly. Shared views complete the set: buttomlayout, maintext, premiumbutton, priceinfo, a
 * RatingBar and a ScrollView. inflate builds the tree and passes it to bind, which looks up all
 * eighteen IDs in field order. bind constructs the object only when each one is found, and
 * otherwise names the first missing ID in a NullPointerException.
 */
package com.dalnenix.moneyplanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dalnenix.moneyplanner.R;

public final class ActivityPremiumSubscriptionMultiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttomlayout;

  @NonNull
  public final CardView cardviewmonthly;

  /**
   * The three-month IDs are not spelled alike. The card and button use threemonths, while the
   * header and price views use threemonth.
   */
  @NonNull
  public final CardView cardviewthreemonths;

  @NonNull
  public final CardView cardviewyearly;

  @NonNull
  public final LinearLayout headermonthly;

  @NonNull
  public final LinearLayout headerthreemonth;

  @NonNull
  public final LinearLayout headeryearly;

  @NonNull
  public final LinearLayout maintext;

  @NonNull
  public final MaterialButton premiumbutton;

  @NonNull
  public final MaterialButton premiumbuttonmonthly;

  @NonNull
  public final MaterialButton premiumbuttonthreemonths;

  @NonNull
  public final MaterialButton premiumbuttonyearly;

  @NonNull
  public final TextView priceinfo;

  @NonNull
  public final TextView pricemonthly;

  @NonNull
  public final TextView pricethreemonth;

  @NonNull
  public final TextView priceyearly;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The scroll container is looked up as a child of the root, so the root stays the
   * RelativeLayout, and getRoot returns that rather than the ScrollView.
   */
  @NonNull
  public final ScrollView scrollview;

  /**
   * Nineteen views arrive in a fixed parameter order, and bind passes them in exactly this order.
   * Arguments of the same type are matched only by position, so swapping two of them would still
   * compile but bind the wrong views.
   */
  private ActivityPremiumSubscriptionMultiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttomlayout, @NonNull CardView cardviewmonthly,
      @NonNull CardView cardviewthreemonths, @NonNull CardView cardviewyearly,
      @NonNull LinearLayout headermonthly, @NonNull LinearLayout headerthreemonth,
      @NonNull LinearLayout headeryearly, @NonNull LinearLayout maintext,
      @NonNull MaterialButton premiumbutton, @NonNull MaterialButton premiumbuttonmonthly,
      @NonNull MaterialButton premiumbuttonthreemonths, @NonNull MaterialButton premiumbuttonyearly,
      @NonNull TextView priceinfo, @NonNull TextView pricemonthly, @NonNull TextView pricethreemonth,
      @NonNull TextView priceyearly, @NonNull RatingBar ratingBar, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.buttomlayout = buttomlayout;
    this.cardviewmonthly = cardviewmonthly;
    this.cardviewthreemonths = cardviewthreemonths;
    this.cardviewyearly = cardviewyearly;
    this.headermonthly = headermonthly;
    this.headerthreemonth = headerthreemonth;
    this.headeryearly = headeryearly;
    this.maintext = maintext;
    this.premiumbutton = premiumbutton;
    this.premiumbuttonmonthly = premiumbuttonmonthly;
    this.premiumbuttonthreemonths = premiumbuttonthreemonths;
    this.premiumbuttonyearly = premiumbuttonyearly;
    this.priceinfo = priceinfo;
    this.pricemonthly = pricemonthly;
    this.pricethreemonth = pricethreemonth;
    this.priceyearly = priceyearly;
    this.ratingBar = ratingBar;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_premium_subscription_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // With eighteen checks in sequence, the first gap decides the message. Say cardviewyearly and
    // pricemonthly are both absent: the cardviewyearly lookup fails first, id holds
    // R.id.cardviewyearly, and pricemonthly is never reached.
    missingId: {
      id = R.id.buttomlayout;
      LinearLayout buttomlayout = ViewBindings.findChildViewById(rootView, id);
      if (buttomlayout == null) {
        break missingId;
      }

      id = R.id.cardviewmonthly;
      CardView cardviewmonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardviewmonthly == null) {
        break missingId;
      }

      id = R.id.cardviewthreemonths;
      CardView cardviewthreemonths = ViewBindings.findChildViewById(rootView, id);
      if (cardviewthreemonths == null) {
        break missingId;
      }

      id = R.id.cardviewyearly;
      CardView cardviewyearly = ViewBindings.findChildViewById(rootView, id);
      if (cardviewyearly == null) {
        break missingId;
      }

      id = R.id.headermonthly;
      LinearLayout headermonthly = ViewBindings.findChildViewById(rootView, id);
      if (headermonthly == null) {
        break missingId;
      }

      id = R.id.headerthreemonth;
      LinearLayout headerthreemonth = ViewBindings.findChildViewById(rootView, id);
      if (headerthreemonth == null) {
        break missingId;
      }

      id = R.id.headeryearly;
      LinearLayout headeryearly = ViewBindings.findChildViewById(rootView, id);
      if (headeryearly == null) {
        break missingId;
      }

      id = R.id.maintext;
      LinearLayout maintext = ViewBindings.findChildViewById(rootView, id);
      if (maintext == null) {
        break missingId;
      }

      // premiumbutton is looked up separately from the three suffixed buttons, and all four must
      // be present.
      id = R.id.premiumbutton;
      MaterialButton premiumbutton = ViewBindings.findChildViewById(rootView, id);
      if (premiumbutton == null) {
        break missingId;
      }

      id = R.id.premiumbuttonmonthly;
      MaterialButton premiumbuttonmonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonmonthly == null) {
        break missingId;
      }

      id = R.id.premiumbuttonthreemonths;
      MaterialButton premiumbuttonthreemonths = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonthreemonths == null) {
        break missingId;
      }

      id = R.id.premiumbuttonyearly;
      MaterialButton premiumbuttonyearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonyearly == null) {
        break missingId;
      }

      id = R.id.priceinfo;
      TextView priceinfo = ViewBindings.findChildViewById(rootView, id);
      if (priceinfo == null) {
        break missingId;
      }

      id = R.id.pricemonthly;
      TextView pricemonthly = ViewBindings.findChildViewById(rootView, id);
      if (pricemonthly == null) {
        break missingId;
      }

      id = R.id.pricethreemonth;
      TextView pricethreemonth = ViewBindings.findChildViewById(rootView, id);
      if (pricethreemonth == null) {
        break missingId;
      }

      id = R.id.priceyearly;
      TextView priceyearly = ViewBindings.findChildViewById(rootView, id);
      if (priceyearly == null) {
        break missingId;
      }

      // The ID here is rating_bar, while the field is ratingBar.
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups return views. The root cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityPremiumSubscriptionMultiBinding((RelativeLayout) rootView, buttomlayout,
          cardviewmonthly, cardviewthreemonths, cardviewyearly, headermonthly, headerthreemonth,
          headeryearly, maintext, premiumbutton, premiumbuttonmonthly, premiumbuttonthreemonths,
          premiumbuttonyearly, priceinfo, pricemonthly, pricethreemonth, priceyearly, ratingBar,
          scrollview);
    }
    // id is the ID of the failed lookup, and getResourceName expands it to the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
