/*
 * Binds card layouts that have seven fields. bind and bindRow look their views up by id under the
 * given root, which must be a ConstraintLayout. Each stops at the first missing view and throws a
 * NullPointerException naming it. Otherwise each builds the binding through the constructor that
 * takes the root first. The other constructors fill the same fields from other mixes of widgets,
 * so what a field holds depends on which constructor built the binding.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;
import views.ViewFinder;

public final class ContentBinding implements ViewBinding {
   /**
    * Typed ViewGroup so that it can hold a ConstraintLayout, a LinearLayout or a RecyclerView,
    * depending on the constructor.
    */
   public final ViewGroup root;
   public final View container;
   public final View actionView;
   public final View footerView;
   public final ImageView icon;
   public final TextView subtitleView;
   public final TextView titleView;

   public ContentBinding(ConstraintLayout root, View container, TextView titleView, TextView subtitleView, View footerView, View actionView, ImageView icon) {
      super();
      this.root = root;
      this.container = container;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.footerView = footerView;
      this.actionView = actionView;
      this.icon = icon;
   }

   public static ContentBinding bind(View view) {
      // id is set before each lookup, so a null result leaves id naming the missing view for the
      // message below.
      int id = 2131362158;
      TextView title = (TextView) ViewFinder.find(view, 2131362158);
      if (title != null) {
         id = 2131362337;
         RecyclerView list = (RecyclerView) ViewFinder.find(view, 2131362337);
         if (list != null) {
            id = 2131362444;
            TextView subtitle = (TextView) ViewFinder.find(view, 2131362444);
            if (subtitle != null) {
               id = 2131362616;
               ImageView image = (ImageView) ViewFinder.find(view, 2131362616);
               if (image != null) {
                  id = 2131362836;
                  // The ViewStub is only checked for presence and is not stored, yet its absence
                  // still throws.
                  if ((ViewStub) ViewFinder.find(view, 2131362836) != null) {
                     id = 2131362907;
                     TextView footer = (TextView) ViewFinder.find(view, 2131362907);
                     if (footer != null) {
                        id = 2131363054;
                        TextView action = (TextView) ViewFinder.find(view, 2131363054);
                        if (action != null) {
                           // The list is the container (the proposal card's holder sets its
                           // adapter there), the title the title; the argument order decides which
                           // constructor, so which field holds which view.
                           return new ContentBinding((ConstraintLayout) view, list, title, subtitle, footer, action, image);
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the failed lookup's id into its resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Works like bind but looks up six views and no ViewStub; a root that is not a ConstraintLayout
    * throws ClassCastException at the cast at the end.
    */
   public static ContentBinding bindRow(View view) {
      int id = 2131362983;
      // The container, footer and action views are looked up as plain View, so any widget class
      // fits them.
      View containerView = ViewFinder.find(view, 2131362983);
      if (containerView != null) {
         id = 2131362984;
         TextView title = (TextView) ViewFinder.find(view, 2131362984);
         if (title != null) {
            id = 2131362985;
            TextView subtitle = (TextView) ViewFinder.find(view, 2131362985);
            if (subtitle != null) {
               id = 2131362986;
               View footer = ViewFinder.find(view, 2131362986);
               if (footer != null) {
                  id = 2131362987;
                  View action = ViewFinder.find(view, 2131362987);
                  if (action != null) {
                     id = 2131362988;
                     ImageView image = (ImageView) ViewFinder.find(view, 2131362988);
                     if (image != null) {
                        // These argument types select the root-first constructor, so the root goes
                        // to root and containerView to container.
                        return new ContentBinding((ConstraintLayout) view, containerView, title, subtitle, footer, action, image);
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Here the ConstraintLayout goes to root, container accepts any View, and the footer and action
    * are TextViews.
    */
   public ContentBinding(View container, ImageView icon, TextView titleView, ConstraintLayout root, TextView subtitleView, TextView footerView, TextView actionView) {
      this.container = container;
      this.icon = icon;
      this.titleView = titleView;
      this.root = root;
      this.subtitleView = subtitleView;
      this.footerView = footerView;
      this.actionView = actionView;
   }

   /**
    * Takes LinearLayouts as root and footer, and a ComposeView as the action view.
    */
   public ContentBinding(View container, TextView titleView, LinearLayout root, TextView subtitleView, LinearLayout footerView, ComposeView actionView, ImageView icon) {
      this.container = container;
      this.titleView = titleView;
      this.root = root;
      this.subtitleView = subtitleView;
      this.footerView = footerView;
      this.actionView = actionView;
      this.icon = icon;
   }

   /**
    * Here the roles are swapped: the ConstraintLayout becomes container and the RecyclerView
    * becomes root.
    */
   public ContentBinding(ConstraintLayout container, TextView titleView, RecyclerView root, TextView subtitleView, ImageView icon, TextView footerView, TextView actionView) {
      this.container = container;
      this.titleView = titleView;
      this.root = root;
      this.subtitleView = subtitleView;
      this.icon = icon;
      this.footerView = footerView;
      this.actionView = actionView;
   }

   /** The text under the list: an error, or a line about the first legs. */
   public TextView getExtraInfoText() {
      return subtitleView;
   }
}
