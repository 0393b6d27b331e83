/*
 * Turns a fixed variant number into either a freshly inflated, checked view tree or a resolved
 * color int, through the single Action entry point invoke(). Cases 0 to 5 each inflate one layout
 * and walk an ordered list of child ids, passing each id with the root to c_2.u and stopping at
 * the first null result. Before every lookup the id is written to missingId, so the throw at the
 * end of each case names exactly the id whose check failed. When every check passes, the case
 * wraps the root and the kept views in its own bindings type. Each call to cases 0 to 5 inflates a
 * new hierarchy, so two calls give two unrelated trees.
 */
package app.setting.handlers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.core.content.ContextCompat;
import faq.FaqBindings;
import faq.FaqBindingsB;
import faq.FaqBindingsC;
import faq.FaqBindingsD;
import faq.FaqBindingsE;
import faq.FaqBindingsF;
import functions.Action;
import faq.IncludedToolbarBinding;
import ads.util.AdUtils;
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity;

// Inflates and binds one of the FAQ page layouts; the default variant resolves a theme color instead.
public final class FaqViewBinder implements Action {
    /**
     * Selects the branch of invoke(). Values 0 to 5 each pick a layout and a bindings type, and
     * any other value, negatives included, falls to the color lookup.
     */
    public final int variant;
    /**
     * Provides the layout inflater for cases 0 to 5. In the default branch it is passed as both
     * context arguments to resolveThemeAttrOrDefault and as the context for
     * ContextCompat.getColor.
     */
    public final FaqActivity activity;
    /**
     * Stores both values without checks, so an out-of-range variant is not rejected here and only
     * shows up later as the color result.
     */
    public FaqViewBinder(FaqActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }
    /**
     * Returns Object because the branches differ: cases 0 to 5 return FaqBindings and FaqBindingsB
     * to FaqBindingsF in that order, and the default returns a boxed Integer. A caller must cast
     * to the type that matches the variant it constructed with, or the cast fails with
     * ClassCastException at the caller.
     */
    @Override
    public final Object invoke() {
        FaqActivity activity = this.activity;
        switch (variant) {

            case 0: {
                int zero = FaqActivity.ZERO;
                // Inflating with a null parent and attachToRoot false returns the root unattached,
                // and the inflater builds no LayoutParams from the root element's layout
                // attributes. The caller must attach the returned root itself.
                View root = activity.getLayoutInflater().inflate(2131558434, null, false);
                // missingId is assigned before each lookup rather than after, so when the chain
                // stops it still holds the failing id. For example, a null result on the first
                // lookup leaves 2131361930 to be reported, and a failure at 2131361933 after three
                // passing checks reports 2131361933.
                int missingId = 2131361930;
                // The ids are visited in ascending numeric order, and the case stops at the first
                // null result. A layout that lacks several of these views is therefore reported
                // one id at a time, the lowest missing id first.
                View divider1 = com.bumptech.glide.c_2.u(2131361930, root);
                if (divider1 != null) {
                    missingId = 2131361931;
                    // The cast runs before the null check. A null result casts without error, but
                    // a non-null view of another class throws ClassCastException here instead of
                    // the NullPointerException at the end of the case.
                    AppCompatImageView arrowIcon1 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131361931, root);
                    if (arrowIcon1 != null) {
                        missingId = 2131361932;
                        View divider2 = com.bumptech.glide.c_2.u(2131361932, root);
                        if (divider2 != null) {
                            missingId = 2131361933;
                            View divider3 = com.bumptech.glide.c_2.u(2131361933, root);
                            if (divider3 != null) {
                                missingId = 2131361934;
                                AppCompatImageView arrowIcon2 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131361934, root);
                                if (arrowIcon2 != null) {
                                    missingId = 2131361935;
                                    View divider4 = com.bumptech.glide.c_2.u(2131361935, root);
                                    if (divider4 != null) {
                                        missingId = 2131361936;
                                        View divider5 = com.bumptech.glide.c_2.u(2131361936, root);
                                        if (divider5 != null) {
                                            missingId = 2131361937;
                                            AppCompatImageView arrowIcon3 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131361937, root);
                                            if (arrowIcon3 != null) {
                                                missingId = 2131362006;
                                                // This lookup and nine later ones (2131362321,
                                                // 2131362827, 2131362888 to 2131362891, 2131362902,
                                                // 2131362903, 2131362909) are presence checks only.
                                                // Their views are neither kept nor passed to
                                                // FaqBindings, yet a layout without any one of them
                                                // still makes this case throw.
                                                if (((ConstraintLayout) com.bumptech.glide.c_2.u(2131362006, root)) != null) {
                                                    missingId = 2131362008;
                                                    ConstraintLayout notInstalledLayout = (ConstraintLayout) com.bumptech.glide.c_2.u(2131362008, root);
                                                    if (notInstalledLayout != null) {
                                                        missingId = 2131362132;
                                                        // The five FrameLayout containers take positions 11
                                                        // to 15 of the 31-argument FaqBindings constructor,
                                                        // in the order of their ids.
                                                        FrameLayout thumbContainer1 = (FrameLayout) com.bumptech.glide.c_2.u(2131362132, root);
                                                        if (thumbContainer1 != null) {
                                                            missingId = 2131362133;
                                                            FrameLayout thumbContainer2 = (FrameLayout) com.bumptech.glide.c_2.u(2131362133, root);
                                                            if (thumbContainer2 != null) {
                                                                missingId = 2131362134;
                                                                FrameLayout thumbContainer3 = (FrameLayout) com.bumptech.glide.c_2.u(2131362134, root);
                                                                if (thumbContainer3 != null) {
                                                                    missingId = 2131362135;
                                                                    FrameLayout thumbContainer4 = (FrameLayout) com.bumptech.glide.c_2.u(2131362135, root);
                                                                    if (thumbContainer4 != null) {
                                                                        missingId = 2131362136;
                                                                        FrameLayout thumbContainer5 = (FrameLayout) com.bumptech.glide.c_2.u(2131362136, root);
                                                                        if (thumbContainer5 != null) {
                                                                            missingId = 2131362159;
                                                                            // Both Group lookups are cast to ConstraintLayout's
                                                                            // Group, so the views at 2131362159 and 2131362161
                                                                            // must be Group instances, not just any View.
                                                                            Group suGroup = (Group) com.bumptech.glide.c_2.u(2131362159, root);
                                                                            if (suGroup != null) {
                                                                                missingId = 2131362161;
                                                                                Group vbGroup = (Group) com.bumptech.glide.c_2.u(2131362161, root);
                                                                                if (vbGroup != null) {
                                                                                    missingId = 2131362220;
                                                                                    // guideImage1 to guideImage7 come from 2131362220,
                                                                                    // 2131362245 and 2131362312 to 2131362316. The image
                                                                                    // at 2131362321, checked right after, must exist but
                                                                                    // is dropped.
                                                                                    AppCompatImageView guideImage1 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362220, root);
                                                                                    if (guideImage1 != null) {
                                                                                    missingId = 2131362245;
                                                                                    AppCompatImageView guideImage2 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362245, root);
                                                                                    if (guideImage2 != null) {
                                                                                    missingId = 2131362312;
                                                                                    AppCompatImageView guideImage3 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362312, root);
                                                                                    if (guideImage3 != null) {
                                                                                    missingId = 2131362313;
                                                                                    AppCompatImageView guideImage4 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362313, root);
                                                                                    if (guideImage4 != null) {
                                                                                    missingId = 2131362314;
                                                                                    AppCompatImageView guideImage5 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362314, root);
                                                                                    if (guideImage5 != null) {
                                                                                    missingId = 2131362315;
                                                                                    AppCompatImageView guideImage6 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362315, root);
                                                                                    if (guideImage6 != null) {
                                                                                    missingId = 2131362316;
                                                                                    AppCompatImageView guideImage7 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362316, root);
                                                                                    if (guideImage7 != null) {
                                                                                    missingId = 2131362321;
                                                                                    if (((AppCompatImageView) com.bumptech.glide.c_2.u(2131362321, root)) != null) {
                                                                                    missingId = 2131362386;
                                                                                    LinearLayout clickLayout = (LinearLayout) com.bumptech.glide.c_2.u(2131362386, root);
                                                                                    if (clickLayout != null) {
                                                                                    missingId = 2131362602;
                                                                                    // The ScrollView cast requires the view at
                                                                                    // 2131362602 to be a ScrollView or a subclass of it.
                                                                                    // A HorizontalScrollView, for instance, is not a
                                                                                    // subclass and would fail the cast.
                                                                                    ScrollView scrollView = (ScrollView) com.bumptech.glide.c_2.u(2131362602, root);
                                                                                    if (scrollView != null) {
                                                                                    missingId = 2131362686;
                                                                                    FrameLayout pagerFrame = (FrameLayout) com.bumptech.glide.c_2.u(2131362686, root);
                                                                                    if (pagerFrame != null) {
                                                                                    missingId = 2131362827;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362827, root)) != null) {
                                                                                    missingId = 2131362887;
                                                                                    // Of the ten text-view ids between 2131362827 and
                                                                                    // 2131362909, only 2131362887 (descriptionText1) and
                                                                                    // 2131362901 (descriptionText2) are kept; the other
                                                                                    // eight are presence checks.
                                                                                    AppCompatTextView descriptionText1 = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362887, root);
                                                                                    if (descriptionText1 != null) {
                                                                                    missingId = 2131362888;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362888, root)) != null) {
                                                                                    missingId = 2131362889;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362889, root)) != null) {
                                                                                    missingId = 2131362890;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362890, root)) != null) {
                                                                                    missingId = 2131362891;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362891, root)) != null) {
                                                                                    missingId = 2131362901;
                                                                                    AppCompatTextView descriptionText2 = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362901, root);
                                                                                    if (descriptionText2 != null) {
                                                                                    missingId = 2131362902;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362902, root)) != null) {
                                                                                    missingId = 2131362903;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362903, root)) != null) {
                                                                                    missingId = 2131362909;
                                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362909, root)) != null) {
                                                                                    missingId = 2131362982;
                                                                                    // The two indicator images are the last lookups and
                                                                                    // fill the final two constructor slots, with
                                                                                    // endIndicator last.
                                                                                    AppCompatImageView startIndicator = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362982, root);
                                                                                    if (startIndicator != null) {
                                                                                    missingId = 2131362983;
                                                                                    AppCompatImageView endIndicator = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362983, root);
                                                                                    if (endIndicator != null) {
                                                                                        // Reached only when all 40 lookups returned
                                                                                        // non-null, 30 of them kept and 10 only checked. The
                                                                                        // root is cast to ConstraintLayout, so the layout's
                                                                                        // top element must be one or this line throws
                                                                                        // ClassCastException. The constructor takes the root
                                                                                        // followed by the 30 kept views, in the order the
                                                                                        // locals were declared.
                                                                                        return new FaqBindings((ConstraintLayout) root, divider1, arrowIcon1, divider2, divider3, arrowIcon2, divider4, divider5, arrowIcon3, notInstalledLayout, thumbContainer1, thumbContainer2, thumbContainer3, thumbContainer4, thumbContainer5, suGroup, vbGroup, guideImage1, guideImage2, guideImage3, guideImage4, guideImage5, guideImage6, guideImage7, clickLayout, scrollView, pagerFrame, descriptionText1, descriptionText2, startIndicator, endIndicator);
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
                }
                // Reached by falling out of the nested ifs at the first null result.
                // getResourceName turns missingId into its package:type/entry form for the
                // message, and it would throw Resources.NotFoundException itself if the id were
                // not a known resource.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Makes 16 lookups and keeps 10 of them: two icons, the toolbar include, two
            // LinearLayouts, titleText, infoText1 to infoText3 and bottomSpace. The other six,
            // 2131362152, 2131362806 to 2131362809 and 2131362812, are presence checks only.
            case 1: {
                int zero = FaqActivity.ZERO;
                View root = activity.getLayoutInflater().inflate(2131558435, null, false);
                int missingId = 2131362152;
                // The first check casts to Group and discards the result, so the view at
                // 2131362152 must exist and must be a Group.
                if (((Group) com.bumptech.glide.c_2.u(2131362152, root)) != null) {
                    missingId = 2131362251;
                    AppCompatImageView icon1 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362251, root);
                    if (icon1 != null) {
                        missingId = 2131362252;
                        AppCompatImageView icon2 = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362252, root);
                        if (icon2 != null) {
                            missingId = 2131362353;
                            View topBarView = com.bumptech.glide.c_2.u(2131362353, root);
                            if (topBarView != null) {
                                // bind is reached only for a non-null view, and missingId is
                                // advanced after it returns. Any failure inside bind therefore
                                // propagates from bind itself and never reaches the missing-view
                                // throw below.
                                IncludedToolbarBinding topBar = IncludedToolbarBinding.bind(topBarView);
                                missingId = 2131362382;
                                LinearLayout desLayout1 = (LinearLayout) com.bumptech.glide.c_2.u(2131362382, root);
                                if (desLayout1 != null) {
                                    missingId = 2131362383;
                                    LinearLayout desLayout2 = (LinearLayout) com.bumptech.glide.c_2.u(2131362383, root);
                                    if (desLayout2 != null) {
                                        missingId = 2131362805;
                                        AppCompatTextView titleText = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362805, root);
                                        if (titleText != null) {
                                            missingId = 2131362806;
                                            if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362806, root)) != null) {
                                                missingId = 2131362807;
                                                if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362807, root)) != null) {
                                                    missingId = 2131362808;
                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362808, root)) != null) {
                                                        missingId = 2131362809;
                                                        if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362809, root)) != null) {
                                                            missingId = 2131362810;
                                                            AppCompatTextView infoText1 = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362810, root);
                                                            if (infoText1 != null) {
                                                                missingId = 2131362811;
                                                                AppCompatTextView infoText2 = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362811, root);
                                                                if (infoText2 != null) {
                                                                    missingId = 2131362812;
                                                                    if (((AppCompatTextView) com.bumptech.glide.c_2.u(2131362812, root)) != null) {
                                                                        missingId = 2131362813;
                                                                        AppCompatTextView infoText3 = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362813, root);
                                                                        if (infoText3 != null) {
                                                                            missingId = 2131362979;
                                                                            View bottomSpace = com.bumptech.glide.c_2.u(2131362979, root);
                                                                            if (bottomSpace != null) {
                                                                                // FaqBindingsB receives the root plus the ten kept
                                                                                // views, with the toolbar passed as its binding
                                                                                // object rather than as the raw view.
                                                                                return new FaqBindingsB((ConstraintLayout) root, icon1, icon2, topBar, desLayout1, desLayout2, titleText, infoText1, infoText2, infoText3, bottomSpace);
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
                        }
                    }
                }
                // Reports the same way as case 0. For example, if only 2131362813 fails, every
                // earlier check has already advanced missingId to that value, so it is the id
                // named.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Needs only the toolbar include, one text view and a bottom view. The text view at
            // 2131362803 must exist but is not passed to FaqBindingsC, whereas cases 3 and 5 keep
            // it as titleText.
            case 2: {
                int zero = FaqActivity.ZERO;
                View root = activity.getLayoutInflater().inflate(2131558436, null, false);
                int missingId = 2131362353;
                // Here missingId itself is the lookup argument, so it has to be assigned before
                // the call. The reported id and the looked-up id are then always the same.
                View topBarView = com.bumptech.glide.c_2.u(missingId, root);
                if (topBarView != null) {
                    IncludedToolbarBinding topBar = IncludedToolbarBinding.bind(topBarView);
                    missingId = 2131362803;
                    if ((AppCompatTextView) com.bumptech.glide.c_2.u(2131362803, root) != null) {
                        missingId = 2131362979;
                        View bottomSpace = com.bumptech.glide.c_2.u(missingId, root);
                        if (bottomSpace != null) {
                            return new FaqBindingsC((ConstraintLayout) root, topBar, bottomSpace);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Cases 3 and 5 make the same three lookups on different layouts and differ only in
            // the bindings type they return, FaqBindingsD here and FaqBindingsF in case 5.
            case 3: {
                int zero = FaqActivity.ZERO;
                View root = activity.getLayoutInflater().inflate(2131558437, null, false);
                int missingId = 2131362353;
                View topBarView = com.bumptech.glide.c_2.u(missingId, root);
                if (topBarView != null) {
                    IncludedToolbarBinding topBar = IncludedToolbarBinding.bind(topBarView);
                    missingId = 2131362803;
                    AppCompatTextView titleText = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362803, root);
                    if (titleText != null) {
                        missingId = 2131362979;
                        View bottomSpace = com.bumptech.glide.c_2.u(missingId, root);
                        if (bottomSpace != null) {
                            // The toolbar binding comes before titleText and bottomSpace in the
                            // argument list, following the order of the checks.
                            return new FaqBindingsD((ConstraintLayout) root, topBar, titleText, bottomSpace);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Makes six lookups, the most among cases 2 to 5, and keeps all of them: an icon, the
            // toolbar include, a container, two text views and the bottom view.
            case 4: {
                int zero = FaqActivity.ZERO;
                View root = activity.getLayoutInflater().inflate(2131558438, null, false);
                int missingId = 2131362250;
                AppCompatImageView icon = (AppCompatImageView) com.bumptech.glide.c_2.u(2131362250, root);
                if (icon != null) {
                    missingId = 2131362353;
                    View topBarView = com.bumptech.glide.c_2.u(missingId, root);
                    if (topBarView != null) {
                        IncludedToolbarBinding topBar = IncludedToolbarBinding.bind(topBarView);
                        missingId = 2131362379;
                        // This container is cast to LinearLayout, unlike the FrameLayout
                        // containers of case 0, so the view at 2131362379 must be a LinearLayout.
                        LinearLayout thumbContainer = (LinearLayout) com.bumptech.glide.c_2.u(missingId, root);
                        if (thumbContainer != null) {
                            missingId = 2131362802;
                            AppCompatTextView desText = (AppCompatTextView) com.bumptech.glide.c_2.u(missingId, root);
                            if (desText != null) {
                                missingId = 2131362803;
                                AppCompatTextView titleText = (AppCompatTextView) com.bumptech.glide.c_2.u(missingId, root);
                                if (titleText != null) {
                                    missingId = 2131362979;
                                    View bottomSpace = com.bumptech.glide.c_2.u(missingId, root);
                                    if (bottomSpace != null) {
                                        // FaqBindingsE gets the root followed by the six kept
                                        // views in lookup order, so it has seven arguments in all.
                                        return new FaqBindingsE((ConstraintLayout) root, icon, topBar, thumbContainer, desText, titleText, bottomSpace);
                                    }
                                }
                            }
                        }
                    }
                }
                // Missing-view report for case 4. A failure at the icon, the first check, names
                // 2131362250.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            case 5: {
                int zero = FaqActivity.ZERO;
                // Inflates a layout different from case 3's, then makes identical checks and
                // passes the same three values on.
                View root = activity.getLayoutInflater().inflate(2131558439, null, false);
                int missingId = 2131362353;
                View topBarView = com.bumptech.glide.c_2.u(missingId, root);
                if (topBarView != null) {
                    IncludedToolbarBinding topBar = IncludedToolbarBinding.bind(topBarView);
                    missingId = 2131362803;
                    AppCompatTextView titleText = (AppCompatTextView) com.bumptech.glide.c_2.u(2131362803, root);
                    if (titleText != null) {
                        missingId = 2131362979;
                        View bottomSpace = com.bumptech.glide.c_2.u(missingId, root);
                        if (bottomSpace != null) {
                            return new FaqBindingsF((ConstraintLayout) root, topBar, titleText, bottomSpace);
                        }
                    }
                }
                // Missing-view report for case 5, naming whichever of 2131362353, 2131362803 or
                // 2131362979 first came back null.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Every variant other than 0 to 5 lands here. Nothing is inflated, so this branch
            // cannot raise the missing-view exception.
            default: {
                int zero = FaqActivity.ZERO;
                // Passes attribute 2131099693's companion ids, 2130969148 and 2131099693, to
                // resolveThemeAttrOrDefault and resolves the returned color resource id through
                // ContextCompat.getColor with the activity as context. The int result is autoboxed
                // to Integer for the Object return.
                return ContextCompat.getColor(activity, AdUtils.resolveThemeAttrOrDefault(activity, activity, 2130969148, 2131099693));
            }
        }
    }

}
