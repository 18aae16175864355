/*
 * Binds the main screen's layout to typed fields: the inflate overloads inflate the activity_main
 * layout and hand the root to bind, which looks up each required child by ID and builds the
 * binding. The root itself must be a LinearLayout and serves both as getRoot and as the main
 * field. A missing child stops binding with a NullPointerException naming that child's resource,
 * so a layout edit that drops or renames one of these IDs fails at bind time.
 */
package com.example.momomessagesanalyzer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.momomessagesanalyzer.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final Button send;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull LinearLayout main, @NonNull RecyclerView messages, @NonNull Button send,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.input = input;
    this.main = main;
    this.messages = messages;
    this.send = send;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attaching is done by hand below, so a true
    // attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup bail out on its first miss while id still holds the ID
    // that failed; lookups run input, messages, send, toolbar, so the error names the first
    // missing one in that order.
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // No lookup here: main is the root cast to LinearLayout, so a root of any other type throws
      // ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, input, main, messages, send,
          toolbar);
    }
    // Only reached through a break, so id is the missing view's ID and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
