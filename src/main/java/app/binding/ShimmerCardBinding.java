/*
 * Holds one of several card layouts in eight shared slots, with one constructor per layout that
 * decides which view lands in which slot. bind finds the travel stage bike row's children by id
 * and fills the seven-text-view constructor. bindNotificationCard finds the notification card
 * inside a panel and fills the card-view constructor. Two groups of typed getters cast the slots
 * back to what their own constructor stored, so each group fits only bindings made that way. A
 * lookup that finds nothing ends in a NullPointerException that names the id.
 */
package app.binding;

public final class ShimmerCardBinding implements viewbinding.ViewBinding {
    /**
     * The slots typed View take any view, and the two Object slots, subtitle and extra, also take
     * included bindings, as the last two constructors show; what a slot holds depends on the
     * constructor that filled it.
     */
    public final android.view.View root;
    public final android.view.View header;
    public final android.view.View content;
    public final android.view.View card;
    final android.view.View title; // Kotlin callers read it typed, through getTitle()
    /**
     * The only slot typed TextView, so every constructor has to pass a TextView or a subclass
     * here; the shimmer constructor passes its switch.
     */
    public final android.widget.TextView text;
    public final Object subtitle;
    public final Object extra;

    /**
     * In this layout the image goes to header, the first card to content and the second card to
     * card, and the four text views go to title, text, subtitle and extra in order.
     */
    public ShimmerCardBinding(android.view.View view, android.widget.ImageView imageView, com.google.android.material.button.MaterialButton materialButton, com.google.android.material.card.MaterialCardView materialCardView, android.widget.TextView textView, com.google.android.material.card.MaterialCardView materialCardView2, android.widget.TextView textView2, android.widget.TextView textView3, android.widget.TextView textView4) {
        this.root = view;
        this.header = imageView;
        this.content = materialCardView;
        this.card = materialCardView2;
        this.title = textView;
        this.text = textView2;
        this.subtitle = textView3;
        this.extra = textView4;
    }

    /**
     * Layout built from three constraint groups: the groups go to root, content and card, the
     * first button to header and the second to extra, and the three text views to title, text and
     * subtitle.
     */
    public ShimmerCardBinding(androidx.constraintlayout.widget.Group group, android.widget.Button button, androidx.constraintlayout.widget.Group group2, android.widget.TextView textView, androidx.constraintlayout.widget.Group group3, android.widget.TextView textView2, android.widget.Button button2, android.widget.TextView textView3) {
        this.root = group;
        this.header = button;
        this.content = group2;
        this.title = textView;
        this.card = group3;
        this.text = textView2;
        this.extra = button2;
        this.subtitle = textView3;
    }

    /**
     * Filled by bind with seven text views in the order it finds them: the first lands in title
     * and the seventh in extra. That is why getTravelStageBikeFromTime reads title and
     * getTravelStageBikeViewInMap reads extra.
     */
    public ShimmerCardBinding(androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.TextView textView2, android.widget.TextView textView3, android.widget.TextView textView4, android.widget.TextView textView5, android.widget.TextView textView6, android.widget.TextView textView7, android.widget.TextView textView8) {
        this.root = constraintLayout;
        this.title = textView2;
        this.text = textView3;
        this.subtitle = textView4;
        this.header = textView5;
        this.content = textView6;
        this.card = textView7;
        this.extra = textView8;
    }

    /**
     * Filled by bindNotificationCard: the card view goes to card, the action row to header, the
     * body row to content, and the binding made from the spinner to the Object slot extra.
     */
    public ShimmerCardBinding(android.widget.LinearLayout linearLayout, androidx.cardview.widget.CardView cardView, android.widget.LinearLayout linearLayout2, android.widget.TextView textView, android.widget.LinearLayout linearLayout3, android.widget.TextView textView2, android.widget.TextView textView3, IncludedLayoutBinding includedBinding) {
        this.root = linearLayout;
        this.card = cardView;
        this.header = linearLayout2;
        this.title = textView;
        this.content = linearLayout3;
        this.text = textView2;
        this.subtitle = textView3;
        this.extra = includedBinding;
    }

    /**
     * Shimmer layout: the inner constraint layout goes to header, the two shimmer texts to content
     * and extra, the two shimmer images to card and title, the switch to text and the included
     * binding to subtitle.
     */
    public ShimmerCardBinding(androidx.constraintlayout.widget.ConstraintLayout constraintLayout, androidx.constraintlayout.widget.ConstraintLayout constraintLayout2, no.calvadex.mobile.view.shimmer.ShimmerTextView shimmerTextView, no.calvadex.mobile.view.shimmer.ShimmerImageView shimmerImageView, no.calvadex.mobile.view.shimmer.ShimmerImageView shimmerImageView2, com.google.android.material.switchmaterial.SwitchMaterial switchMaterial, IncludedLayoutBinding includedBinding, no.calvadex.mobile.view.shimmer.ShimmerTextView shimmerTextView2) {
        this.root = constraintLayout;
        this.header = constraintLayout2;
        this.content = shimmerTextView;
        this.card = shimmerImageView;
        this.title = shimmerImageView2;
        this.text = switchMaterial;
        this.subtitle = includedBinding;
        this.extra = shimmerTextView2;
    }

    // The travel stage bike row (the seven-text-view constructor, which bind() fills): its texts
    // come in the order of their ids, from time, hidden measure text, stage end, stage start,
    // time, to time and view-in-map.

    public android.widget.TextView getTravelStageBikeFromTime() {
        // Holds for bind(), where title is the first text view found; the cast is needed because
        // title is typed View.
        return (android.widget.TextView) title;
    }

    public android.widget.TextView getTravelStageBikeHiddenMeasureText() {
        return text;
    }

    public android.widget.TextView getTravelStageBikeStageEndsAt() {
        return (android.widget.TextView) subtitle;
    }

    public android.widget.TextView getTravelStageBikeStageStartsAt() {
        // header is a TextView only when the binding comes from bind(); with the image-and-cards
        // constructor it holds an ImageView and this cast throws ClassCastException.
        return (android.widget.TextView) header;
    }

    public android.widget.TextView getTravelStageBikeTime() {
        return (android.widget.TextView) content;
    }

    public android.widget.TextView getTravelStageBikeToTime() {
        return (android.widget.TextView) card;
    }

    public android.widget.TextView getTravelStageBikeViewInMap() {
        // extra holds the last of the seven text views bind keeps.
        return (android.widget.TextView) extra;
    }

    // The notification card (the constructor with the card view and the included spinner): title
    // and the two texts, the content row as its body, the header row for its actions. The root
    // holds the whole card, so it cannot be the action row the panel empties and refills.

    public android.widget.TextView getTitle() {
        // This cast also holds after bind(), where title is the same text view
        // getTravelStageBikeFromTime returns.
        return (android.widget.TextView) title;
    }

    public android.widget.TextView getCompactText() {
        return text;
    }

    public android.widget.TextView getMessageTxt() {
        return (android.widget.TextView) subtitle;
    }

    public android.view.View getBody() {
        return content;
    }

    public android.widget.LinearLayout getActionContainer() {
        // header is the action row only after bindNotificationCard; after bind() it holds a
        // TextView and this cast throws ClassCastException.
        return (android.widget.LinearLayout) header;
    }

    public IncludedLayoutBinding getWaitingSpinner() {
        // extra holds the binding made from the spinner view in bindNotificationCard; after bind()
        // it holds a TextView, and the cast fails.
        return (IncludedLayoutBinding) extra;
    }

    /**
     * Looks up thirteen ids in a fixed order, each lookup nested in the one before. Six of them,
     * mostly images or plain views, are only checked for presence and not kept; the other seven,
     * all text views, go to the eight-argument constructor.
     */
    public static ShimmerCardBinding bind(android.view.View view) {
        // i is moved to each id just before its lookup, so that when a lookup returns null the
        // exception reports that id; for example, a missing fourth view leaves i at the fourth id.
        int i = 2131362970;
        // This image is required, but no field receives it.
        if (((android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362970)) != null) {
            i = 2131362971;
            android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362971);
            if (textView != null) {
                i = 2131362972;
                android.widget.TextView textView2 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362972);
                if (textView2 != null) {
                    i = 2131362973;
                    if (((android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362973)) != null) {
                        i = 2131362974;
                        if (androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362974) != null) {
                            i = 2131362975;
                            android.widget.TextView textView3 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362975);
                            if (textView3 != null) {
                                i = 2131362976;
                                if (androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362976) != null) {
                                    i = 2131362977;
                                    android.widget.TextView textView4 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362977);
                                    if (textView4 != null) {
                                        i = 2131362978;
                                        if (((android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362978)) != null) {
                                            i = 2131362979;
                                            android.widget.TextView textView5 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362979);
                                            if (textView5 != null) {
                                                i = 2131362980;
                                                android.widget.TextView textView6 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362980);
                                                if (textView6 != null) {
                                                    i = 2131362981;
                                                    android.widget.TextView textView7 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362981);
                                                    if (textView7 != null) {
                                                        i = 2131362982;
                                                        if (((android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362982)) != null) {
                                                            // The root is cast to ConstraintLayout only here,
                                                            // after all thirteen children were found, so a root
                                                            // of another type throws ClassCastException rather
                                                            // than the NullPointerException below.
                                                            return new ShimmerCardBinding((androidx.constraintlayout.widget.ConstraintLayout) view, textView, textView2, textView3, textView4, textView5, textView6, textView7);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first id whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Binds card_notification_panel inflated into {@code panel}, for the notification-card
     * constructor: the card's action row is its header and the compact row its content.
     */
    public static ShimmerCardBinding bindNotificationCard(android.view.View panel) {
        // Only the root is looked up in panel; every later lookup runs inside the root found here,
        // so the card's views have to sit under it.
        int i = no.calvadex.mobile.R.id.notification_card_root;
        android.widget.LinearLayout root = androidx.viewbinding.ViewBindings.findChildViewById(panel, i);
        if (root != null) {
            i = no.calvadex.mobile.R.id.notification_card;
            // The generic return of findChildViewById is inferred from the local's type, so no
            // cast is written; a view of another type still throws ClassCastException at this
            // assignment.
            androidx.cardview.widget.CardView card = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
            if (card != null) {
                i = no.calvadex.mobile.R.id.notification_card_actions;
                android.widget.LinearLayout actions = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                if (actions != null) {
                    i = no.calvadex.mobile.R.id.notification_card_title;
                    android.widget.TextView title = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                    if (title != null) {
                        i = no.calvadex.mobile.R.id.notification_card_body;
                        android.widget.LinearLayout body = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                        if (body != null) {
                            i = no.calvadex.mobile.R.id.notification_card_compact_text;
                            android.widget.TextView compactText = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                            if (compactText != null) {
                                i = no.calvadex.mobile.R.id.notification_card_message;
                                android.widget.TextView message = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                                if (message != null) {
                                    i = no.calvadex.mobile.R.id.notification_card_waiting_spinner;
                                    android.view.View spinner = androidx.viewbinding.ViewBindings.findChildViewById(root, i);
                                    if (spinner != null) {
                                        // The spinner view is wrapped by
                                        // IncludedLayoutBinding.bind before it is stored, so
                                        // getWaitingSpinner returns that binding, not the view
                                        // found here.
                                        return new ShimmerCardBinding(root, card, actions, title, body, compactText, message, IncludedLayoutBinding.bind(spinner));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Uses panel's resources, which exist even when the root lookup itself was the one that
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(panel.getResources().getResourceName(i)));
    }
}
