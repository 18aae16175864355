/*
 * Binds one chat list row: the inflate overloads inflate the item_message layout unattached and
 * pass the root to bind, which requires a FrameLayout root holding a TextView with the bubble ID.
 * If the bubble is absent, binding fails with a NullPointerException naming its resource.
 */
package com.example.momomessagesanalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.momomessagesanalyzer.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bubble;

  private ItemMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView bubble) {
    this.rootView = rootView;
    this.bubble = bubble;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message, parent, false);
    // Attaching happens after inflation, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble;
      TextView bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row layout's root is not a FrameLayout.
      return new ItemMessageBinding((FrameLayout) rootView, bubble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
