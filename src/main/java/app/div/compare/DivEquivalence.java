/*
 * Decides whether two div trees match by structure. areDivsEquivalent checks the runtime class of
 * both divs, then calls areDivBasesEquivalent to compare id, custom type and container layout
 * mode. It then calls areListsEquivalent on the children that getChildren exposes, and that method
 * recurses back into areDivsEquivalent for each pair, so the walk is depth-first and stops at the
 * first mismatch. areItemsEquivalent looks up one item by id in two item lists and compares their
 * divs the same way. The expression resolver is passed down the recursion unchanged and is read
 * only for container layout modes. The rest of the class holds public arrays of attribute resource
 * ids, plus small interface callbacks for config, billing, Gson map construction and ad revenue.
 */
package app.div.compare;

import android.os.Bundle;

import ads.AdRevenueBundles;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.internal.measurement.ia_2;
import com.google.gson.internal.ObjectConstructor;
import com.tgif.diamond.sms.textingapp.R;

import config.ConfigFlags;
import config.ConfigSource;

import core.AppHelper;

import divs.DivContainerBase;
import divs.DivCustomBase;
import divs.DivElement;
import divs.DivElementBase;
import divs.DivItemList;

import expressions.ExpressionResolver;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import layouts.ContainerLayouts;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Structural comparison of div trees: two divs are equivalent when they have the same type,
 * compatible bases and pairwise equivalent children.
 * <p>
 * Also serves as a purchases listener, a map constructor and an ad revenue listener.
 */
public final class DivEquivalence implements ObjectConstructor, PurchasesUpdatedListener, MaxAdRevenueListener,
        ConfigSource {

    /**
     * Returns true when both divs are null, when both are the same reference, or when they share a
     * runtime class and have equivalent bases and children. For example, a Container holding two
     * Text divs against another Container holding two Text divs matches if the ids do not conflict
     * and the layout modes are equal. A Container against a Grid fails at the first class check,
     * before any base is read.
     */
    public static boolean areDivsEquivalent(DivElement div1, DivElement div2, ExpressionResolver resolver) {
        // Intrinsics.areEqual is null-safe on both sides, so null against a div compares null with
        // a Class and returns false. Two nulls compare equal and fall through to the next check.
        if (!Intrinsics.areEqual(div1 == null ? null : div1.getClass(), div2 == null ? null : div2.getClass())) {
            return false;
        }

        // at this point both divs have the same type, or both are null

        if (div1 == null || div2 == null || div1 == div2) {
            // After the class check, one side being null means both are null, so the null test
            // cannot let a single null through to value(). The same-reference test skips the whole
            // subtree walk for an identical instance.
            return true;
        }

        // Because of the &&, children are fetched and walked only after the bases match. A base
        // mismatch at the root therefore costs nothing for the subtree below it.
        return areDivBasesEquivalent(div1.value(), div2.value(), resolver)
                && areListsEquivalent(getChildren(div1), getChildren(div2), resolver);

    }

    /**
     * Only three things are compared: ids, custom types and container layout modes. Any other
     * difference in the bases still counts as equivalent. An id conflicts only when both sides
     * have one, so a missing id on either side acts as a wildcard. Ids "a" and null pass, while
     * "a" and "b" return false. Both bases must be non-null, because getId is called on each
     * without a check.
     */
    public static boolean areDivBasesEquivalent(DivElementBase base1, DivElementBase base2,
                                                ExpressionResolver resolver) {
        // Ids are compared with equals semantics through Intrinsics.areEqual, not by reference.
        // Two separate but equal id strings therefore pass.
        if (base1.getId() != null && base2.getId() != null &&
                !Intrinsics.areEqual(base1.getId(), base2.getId())){
            return false;
        }

        // The custom type is checked only when both bases are DivCustomBase. If only one side is,
        // this block is skipped and the decision moves on to the container check.
        if (base1 instanceof DivCustomBase && base2 instanceof DivCustomBase) {
            // The comparison is null-safe, so two custom bases whose customType is null on both
            // sides match here. A null on one side only fails.
            if (!Intrinsics.areEqual(((DivCustomBase) base1).customType, ((DivCustomBase) base2).customType)) {
                return false;
            }
        }

        // For two container bases, the result is decided entirely by the layout mode comparison,
        // after the id and custom checks above have passed. Both modes are computed through the
        // same resolver, so the same pair of divs can compare differently under resolvers that
        // evaluate the layout expressions differently.
        if (base1 instanceof DivContainerBase && base2 instanceof DivContainerBase) {
            return ContainerLayouts.layoutMode((DivContainerBase) base1, resolver) ==
                    ContainerLayouts.layoutMode((DivContainerBase) base2, resolver);
        }

        // Reached when the ids did not conflict, any custom types matched, and the bases are not
        // both containers.
        return true;
    }


    /**
     * Only Container and Grid expose children, read from the items of their value. The fourteen
     * listed leaf kinds all return the shared empty list, so their children always compare as
     * equal. This includes Gallery, Pager, Tabs and State, whose nested content is not walked by
     * this comparison. Any DivElement subtype not listed here, and also null, matches no branch
     * and throws. A new DivElement kind therefore has to be added here before it can be compared.
     * areDivsEquivalent never passes null, because it returns earlier for nulls.
     */
    public static List getChildren(DivElement div) {
        if (div instanceof DivElement.Container) {
            // Returns the container's own items list, without a copy and as a raw List. Its
            // elements are cast to DivElement only when areListsEquivalent pairs them up.
            return ((DivElement.Container) div).value.items;
        } else if (div instanceof DivElement.Grid) {
            return ((DivElement.Grid) div).value.items;
        } else if (div instanceof DivElement.Image ||
                div instanceof DivElement.GifImage ||
                div instanceof DivElement.Text ||
                div instanceof DivElement.Separator ||
                div instanceof DivElement.Gallery ||
                div instanceof DivElement.Pager ||
                div instanceof DivElement.Tabs ||
                div instanceof DivElement.State ||
                div instanceof DivElement.Custom ||
                div instanceof DivElement.Input ||
                div instanceof DivElement.Select ||
                div instanceof DivElement.Indicator ||
                div instanceof DivElement.Slider ||
                div instanceof DivElement.Video) {
            // Kotlin's EmptyList singleton has size 0. Two leaf divs therefore pass the size check
            // in areListsEquivalent, zip to no pairs, and return true.
            return EmptyList.INSTANCE;
        }

        // Thrown for a null div or for any DivElement subtype that none of the instanceof checks
        // above covers.
        throw new NoWhenBranchMatchedException();
    }


    /**
     * Compares two lists pair by pair, and order matters. The size check must come first because
     * zip stops at the end of the shorter list: without it, [A, B] against [A] would compare only
     * one pair and return true. For example, [Text, Image] against [Image, Text] has equal sizes,
     * but its first pair fails the class check, so the result is false. Both lists must be
     * non-null, and every element must be a DivElement or the cast below throws.
     */
    public static boolean areListsEquivalent(List list1, List list2, ExpressionResolver resolver) {
        if (list1.size() != list2.size()) {
            return false;
        }

        // zip allocates a new list with one Pair per index. Since the sizes are already known to
        // be equal, no elements are dropped.
        List pairs = CollectionsKt.zip(list1, list2);

        for (Object pair : pairs) {
            Pair item = (Pair) pair;
            // Each pair goes back through areDivsEquivalent, which recurses into its own children.
            // The loop returns false at the first failing pair and does not look at any later
            // pairs.
            if (!areDivsEquivalent((DivElement) item.getFirst(), (DivElement) item.getSecond(), resolver)) {
                return false;
            }
        }

        // Reached only when every pair matched, which includes the case where both lists are
        // empty.
        return true; // toplevel match
    }

    /**
     * Finds the item with the given id in each list and compares their divs. A null items1 returns
     * false at once. items2 gets no such check: a null there reaches findItemById, which reads its
     * items field. A missing id in either list returns false.
     */
    public static boolean areItemsEquivalent(DivItemList items1, DivItemList items2,
                                             long id, ExpressionResolver resolver) {
        if (items1 == null) {
            return false;
        }

        // items1 is searched first, so items2 is not scanned at all when the id is absent from
        // items1.
        DivItemList.Item item1 = findItemById(items1, id);
        if (item1 == null) {
            return false;
        }

        DivItemList.Item item2 = findItemById(items2, id);
        if (item2 == null) {
            return false;
        }

        // The item divs go through areDivsEquivalent. Two items whose divs are both null therefore
        // count as equivalent, and two that share one div instance match without any recursion.
        return areDivsEquivalent(item1.div, item2.div, resolver);
    }

    /**
     * Scans the list linearly and returns the first item with a matching id, or null if none
     * matches. With ids 3, 7, 7 and a search for 7, it returns the item at index 1, and the later
     * duplicate is never seen.
     */
    private static DivItemList.Item findItemById(DivItemList items, long id) {
        for (DivItemList.Item item : items.items) {
            if (item.id == id) return item;
        }
        return null;
    }

    /**
     * Each public int array below lists attribute resource ids taken from the platform android.R,
     * the app's R and the SDK's R classes. final fixes only the array reference, so any caller
     * that holds an array can still overwrite its elements.
     */
    public static final int[] APP_BAR_LAYOUT_CHILD_ATTRS = {
        R.attr.layout_scrollEffect,
        R.attr.layout_scrollFlags,
        R.attr.layout_scrollInterpolator
    };

    /**
     * Lists the three platform ids (maxWidth, maxHeight, elevation) first, then the SDK
     * backgroundTint, then the app's behavior, inset and shape attributes.
     */
    public static final int[] BOTTOM_SHEET_ATTRS = {
        android.R.attr.maxWidth,
        android.R.attr.maxHeight,
        android.R.attr.elevation,
        com.applovin.sdk.R.attr.backgroundTint,
        R.attr.behavior_draggable,
        R.attr.behavior_expandedOffset,
        R.attr.behavior_fitToContents,
        R.attr.behavior_halfExpandedRatio,
        R.attr.behavior_hideable,
        R.attr.behavior_peekHeight,
        R.attr.behavior_saveFlags,
        R.attr.behavior_skipCollapsed,
        R.attr.gestureInsetBottomIgnored,
        R.attr.marginLeftSystemWindowInsets,
        R.attr.marginRightSystemWindowInsets,
        R.attr.marginTopSystemWindowInsets,
        R.attr.paddingBottomSystemWindowInsets,
        R.attr.paddingLeftSystemWindowInsets,
        R.attr.paddingRightSystemWindowInsets,
        R.attr.paddingTopSystemWindowInsets,
        R.attr.shapeAppearance,
        R.attr.shapeAppearanceOverlay
    };

    /**
     * Begins with seven platform text and checkable attributes. closeIcon is the only entry here
     * that comes from the SDK R class; every other non-platform entry is from the app's R.
     */
    public static final int[] CHIP_ATTRS = {
        android.R.attr.textAppearance,
        android.R.attr.textSize,
        android.R.attr.textColor,
        android.R.attr.ellipsize,
        android.R.attr.maxWidth,
        android.R.attr.text,
        android.R.attr.checkable,
        R.attr.checkedIcon,
        R.attr.checkedIconEnabled,
        R.attr.checkedIconTint,
        R.attr.checkedIconVisible,
        R.attr.chipBackgroundColor,
        R.attr.chipCornerRadius,
        R.attr.chipEndPadding,
        R.attr.chipIcon,
        R.attr.chipIconEnabled,
        R.attr.chipIconSize,
        R.attr.chipIconTint,
        R.attr.chipIconVisible,
        R.attr.chipMinHeight,
        R.attr.chipMinTouchTargetSize,
        R.attr.chipStartPadding,
        R.attr.chipStrokeColor,
        R.attr.chipStrokeWidth,
        R.attr.chipSurfaceColor,
        com.applovin.sdk.R.attr.closeIcon,
        R.attr.closeIconEnabled,
        R.attr.closeIconEndPadding,
        R.attr.closeIconSize,
        R.attr.closeIconStartPadding,
        R.attr.closeIconTint,
        R.attr.closeIconVisible,
        R.attr.ensureMinTouchTargetSize,
        R.attr.hideMotionSpec,
        R.attr.iconEndPadding,
        R.attr.iconStartPadding,
        R.attr.rippleColor,
        R.attr.shapeAppearance,
        R.attr.shapeAppearanceOverlay,
        R.attr.showMotionSpec,
        R.attr.textEndPadding,
        R.attr.textStartPadding
    };

    /**
     * Every entry is from the app's R class, and there are seven of them.
     */
    public static final int[] CHIP_GROUP_ATTRS = {
        R.attr.checkedChip,
        R.attr.chipSpacing,
        R.attr.chipSpacingHorizontal,
        R.attr.chipSpacingVertical,
        R.attr.selectionRequired,
        R.attr.singleLine,
        R.attr.singleSelection
    };

    public static final int[] CLOCK_FACE_ATTRS = {
        R.attr.clockFaceBackgroundColor,
        R.attr.clockNumberTextColor
    };

    public static final int[] CLOCK_HAND_ATTRS = {
        R.attr.clockHandColor,
        R.attr.materialCircleRadius,
        R.attr.selectorSize
    };

    /**
     * Contains behavior_autoHide plus behavior_autoShrink. The next array repeats
     * behavior_autoHide on its own as a separate array object.
     */
    public static final int[] BEHAVIOR_AUTO_ATTRS = {
        R.attr.behavior_autoHide,
        R.attr.behavior_autoShrink
    };

    public static final int[] BEHAVIOR_AUTO_HIDE_ATTRS = {
        R.attr.behavior_autoHide
    };

    /**
     * Both entries are app attributes: itemSpacing followed by lineSpacing.
     */
    public static final int[] ITEM_SPACING_ATTRS = {
        R.attr.itemSpacing,
        R.attr.lineSpacing
    };

    /**
     * Two platform foreground attributes come first, followed by the app's
     * foregroundInsidePadding.
     */
    public static final int[] FOREGROUND_ATTRS = {
        android.R.attr.foreground,
        android.R.attr.foregroundGravity,
        R.attr.foregroundInsidePadding
    };

    public static final int[] SIMPLE_SPINNER_ATTRS = {
        android.R.attr.inputType,
        R.attr.simpleItemLayout,
        R.attr.simpleItems
    };

    /**
     * After the platform background, inset and checkable ids, the rest of the entries run in
     * alphabetical order of name. They mix the SDK and the app R classes.
     */
    public static final int[] BUTTON_ATTRS = {
        android.R.attr.background,
        android.R.attr.insetLeft,
        android.R.attr.insetRight,
        android.R.attr.insetTop,
        android.R.attr.insetBottom,
        android.R.attr.checkable,
        com.applovin.sdk.R.attr.backgroundTint,
        com.applovin.sdk.R.attr.backgroundTintMode,
        R.attr.cornerRadius,
        com.applovin.sdk.R.attr.elevation,
        com.applovin.sdk.R.attr.icon,
        R.attr.iconGravity,
        R.attr.iconPadding,
        R.attr.iconSize,
        com.applovin.sdk.R.attr.iconTint,
        com.applovin.sdk.R.attr.iconTintMode,
        R.attr.rippleColor,
        R.attr.shapeAppearance,
        R.attr.shapeAppearanceOverlay,
        R.attr.strokeColor,
        R.attr.strokeWidth
    };

    public static final int[] BUTTON_GROUP_ATTRS = {
        R.attr.checkedButton,
        R.attr.selectionRequired,
        R.attr.singleSelection
    };

    /**
     * Of the ten entries, only windowFullscreen comes from the platform; the other nine are app
     * attributes.
     */
    public static final int[] CALENDAR_ATTRS = {
        android.R.attr.windowFullscreen,
        R.attr.dayInvalidStyle,
        R.attr.daySelectedStyle,
        R.attr.dayStyle,
        R.attr.dayTodayStyle,
        R.attr.nestedScrollable,
        R.attr.rangeFillColor,
        R.attr.yearSelectedStyle,
        R.attr.yearStyle,
        R.attr.yearTodayStyle
    };

    public static final int[] NAVIGATION_ITEM_ATTRS = {
        android.R.attr.insetLeft,
        android.R.attr.insetRight,
        android.R.attr.insetTop,
        android.R.attr.insetBottom,
        R.attr.itemFillColor,
        R.attr.itemShapeAppearance,
        R.attr.itemShapeAppearanceOverlay,
        R.attr.itemStrokeColor,
        R.attr.itemStrokeWidth,
        R.attr.itemTextColor
    };

    /**
     * This array includes centerIfNoTextEnabled. COMPOUND_BUTTON_MATERIAL_ATTRS below holds the
     * same ids in the same order, minus that one entry.
     */
    public static final int[] COMPOUND_BUTTON_ATTRS = {
        com.applovin.sdk.R.attr.buttonTint,
        R.attr.centerIfNoTextEnabled,
        R.attr.useMaterialThemeColors
    };

    public static final int[] COMPOUND_BUTTON_MATERIAL_ATTRS = {
        com.applovin.sdk.R.attr.buttonTint,
        R.attr.useMaterialThemeColors
    };

    public static final int[] SHAPE_ATTRS = {
        R.attr.shapeAppearance,
        R.attr.shapeAppearanceOverlay
    };

    /**
     * lineHeight appears twice, once from the platform R and once from the SDK R. The next array
     * has the same last two entries but starts with textAppearance instead of letterSpacing.
     */
    public static final int[] FONT_LINE_ATTRS = {
        android.R.attr.letterSpacing,
        android.R.attr.lineHeight,
        com.applovin.sdk.R.attr.lineHeight
    };

    public static final int[] FONT_LINE_HEIGHT_ATTRS = {
        android.R.attr.textAppearance,
        android.R.attr.lineHeight,
        com.applovin.sdk.R.attr.lineHeight
    };

    public static final int[] MATERIAL_TOOLBAR_ATTRS = {
        R.attr.logoAdjustViewBounds,
        R.attr.logoScaleType,
        R.attr.navigationIconTint,
        R.attr.subtitleCentered,
        R.attr.titleCentered
    };

    public static final int[] CIRCLE_ATTRS = {
        R.attr.materialCircleRadius
    };

    public static final int[] OVERLAP_ATTRS = {
        R.attr.behavior_overlapTop
    };

    /**
     * All ten corner entries are app attributes: the family attributes come first, then the size
     * attributes.
     */
    public static final int[] CORNER_ATTRS = {
        R.attr.cornerFamily,
        R.attr.cornerFamilyBottomLeft,
        R.attr.cornerFamilyBottomRight,
        R.attr.cornerFamilyTopLeft,
        R.attr.cornerFamilyTopRight,
        R.attr.cornerSize,
        R.attr.cornerSizeBottomLeft,
        R.attr.cornerSizeBottomRight,
        R.attr.cornerSizeTopLeft,
        R.attr.cornerSizeTopRight
    };

    /**
     * maxWidth is the only platform entry. The SDK background tint and elevation ids sit among the
     * app's snackbar attributes.
     */
    public static final int[] SNACKBAR_ATTRS = {
        android.R.attr.maxWidth,
        R.attr.actionTextColorAlpha,
        R.attr.animationMode,
        R.attr.backgroundOverlayColorAlpha,
        com.applovin.sdk.R.attr.backgroundTint,
        com.applovin.sdk.R.attr.backgroundTintMode,
        com.applovin.sdk.R.attr.elevation,
        R.attr.maxActionInlineWidth
    };

    /**
     * Mixes twelve platform text attributes with four SDK ones. TEXT_APPEARANCE_COMPAT_ATTRS holds
     * these same sixteen ids in the same order, but as a distinct array object.
     */
    public static final int[] TEXT_APPEARANCE_ATTRS = {
        android.R.attr.textSize,
        android.R.attr.typeface,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.textColorHint,
        android.R.attr.textColorLink,
        android.R.attr.shadowColor,
        android.R.attr.shadowDx,
        android.R.attr.shadowDy,
        android.R.attr.shadowRadius,
        android.R.attr.fontFamily,
        android.R.attr.textFontWeight,
        com.applovin.sdk.R.attr.fontFamily,
        com.applovin.sdk.R.attr.fontVariationSettings,
        com.applovin.sdk.R.attr.textAllCaps,
        com.applovin.sdk.R.attr.textLocale
    };

    public static final int[] TEXT_INPUT_ATTRS = {
        R.attr.textInputLayoutFocusedRectEnabled
    };

    /**
     * Seven platform ids come first, followed by the app's box, counter, icon, error, helper,
     * hint, password toggle, placeholder, prefix, shape and suffix attributes.
     */
    public static final int[] TEXT_INPUT_LAYOUT_ATTRS = {
        android.R.attr.enabled,
        android.R.attr.textColorHint,
        android.R.attr.maxWidth,
        android.R.attr.minWidth,
        android.R.attr.hint,
        android.R.attr.maxEms,
        android.R.attr.minEms,
        R.attr.boxBackgroundColor,
        R.attr.boxBackgroundMode,
        R.attr.boxCollapsedPaddingTop,
        R.attr.boxCornerRadiusBottomEnd,
        R.attr.boxCornerRadiusBottomStart,
        R.attr.boxCornerRadiusTopEnd,
        R.attr.boxCornerRadiusTopStart,
        R.attr.boxStrokeColor,
        R.attr.boxStrokeErrorColor,
        R.attr.boxStrokeWidth,
        R.attr.boxStrokeWidthFocused,
        R.attr.counterEnabled,
        R.attr.counterMaxLength,
        R.attr.counterOverflowTextAppearance,
        R.attr.counterOverflowTextColor,
        R.attr.counterTextAppearance,
        R.attr.counterTextColor,
        R.attr.endIconCheckable,
        R.attr.endIconContentDescription,
        R.attr.endIconDrawable,
        R.attr.endIconMode,
        R.attr.endIconTint,
        R.attr.endIconTintMode,
        R.attr.errorContentDescription,
        R.attr.errorEnabled,
        R.attr.errorIconDrawable,
        R.attr.errorIconTint,
        R.attr.errorIconTintMode,
        R.attr.errorTextAppearance,
        R.attr.errorTextColor,
        R.attr.expandedHintEnabled,
        R.attr.helperText,
        R.attr.helperTextEnabled,
        R.attr.helperTextTextAppearance,
        R.attr.helperTextTextColor,
        R.attr.hintAnimationEnabled,
        R.attr.hintEnabled,
        R.attr.hintTextAppearance,
        R.attr.hintTextColor,
        R.attr.passwordToggleContentDescription,
        R.attr.passwordToggleDrawable,
        R.attr.passwordToggleEnabled,
        R.attr.passwordToggleTint,
        R.attr.passwordToggleTintMode,
        R.attr.placeholderText,
        R.attr.placeholderTextAppearance,
        R.attr.placeholderTextColor,
        R.attr.prefixText,
        R.attr.prefixTextAppearance,
        R.attr.prefixTextColor,
        R.attr.shapeAppearance,
        R.attr.shapeAppearanceOverlay,
        R.attr.startIconCheckable,
        R.attr.startIconContentDescription,
        R.attr.startIconDrawable,
        R.attr.startIconTint,
        R.attr.startIconTintMode,
        R.attr.suffixText,
        R.attr.suffixTextAppearance,
        R.attr.suffixTextColor
    };

    public static final int[] ENFORCE_THEME_ATTRS = {
        android.R.attr.textAppearance,
        R.attr.enforceMaterialTheme,
        R.attr.enforceTextAppearance
    };

    /**
     * Every entry comes from the SDK R class.
     */
    public static final int[] ACTION_BAR_ATTRS = {
        com.applovin.sdk.R.attr.background,
        com.applovin.sdk.R.attr.backgroundSplit,
        com.applovin.sdk.R.attr.backgroundStacked,
        com.applovin.sdk.R.attr.contentInsetEnd,
        com.applovin.sdk.R.attr.contentInsetEndWithActions,
        com.applovin.sdk.R.attr.contentInsetLeft,
        com.applovin.sdk.R.attr.contentInsetRight,
        com.applovin.sdk.R.attr.contentInsetStart,
        com.applovin.sdk.R.attr.contentInsetStartWithNavigation,
        com.applovin.sdk.R.attr.customNavigationLayout,
        com.applovin.sdk.R.attr.displayOptions,
        com.applovin.sdk.R.attr.divider,
        com.applovin.sdk.R.attr.elevation,
        com.applovin.sdk.R.attr.height,
        com.applovin.sdk.R.attr.hideOnContentScroll,
        com.applovin.sdk.R.attr.homeAsUpIndicator,
        com.applovin.sdk.R.attr.homeLayout,
        com.applovin.sdk.R.attr.icon,
        com.applovin.sdk.R.attr.indeterminateProgressStyle,
        com.applovin.sdk.R.attr.itemPadding,
        com.applovin.sdk.R.attr.logo,
        com.applovin.sdk.R.attr.navigationMode,
        com.applovin.sdk.R.attr.popupTheme,
        com.applovin.sdk.R.attr.progressBarPadding,
        com.applovin.sdk.R.attr.progressBarStyle,
        com.applovin.sdk.R.attr.subtitle,
        com.applovin.sdk.R.attr.subtitleTextStyle,
        com.applovin.sdk.R.attr.title,
        com.applovin.sdk.R.attr.titleTextStyle
    };

    public static final int[] FRAME_LAYOUT_ATTRS = {
        android.R.attr.layout_gravity
    };

    public static final int[] SWITCH_ATTRS = {
        android.R.attr.minWidth
    };

    public static final int[] ACTION_BAR_CONTEXT_ATTRS = {
        com.applovin.sdk.R.attr.background,
        com.applovin.sdk.R.attr.backgroundSplit,
        com.applovin.sdk.R.attr.closeItemLayout,
        com.applovin.sdk.R.attr.height,
        com.applovin.sdk.R.attr.subtitleTextStyle,
        com.applovin.sdk.R.attr.titleTextStyle
    };

    public static final int[] ALERT_DIALOG_ATTRS = {
        android.R.attr.layout,
        com.applovin.sdk.R.attr.buttonIconDimen,
        com.applovin.sdk.R.attr.buttonPanelSideLayout,
        com.applovin.sdk.R.attr.listItemLayout,
        com.applovin.sdk.R.attr.listLayout,
        com.applovin.sdk.R.attr.multiChoiceItemLayout,
        com.applovin.sdk.R.attr.showTitle,
        com.applovin.sdk.R.attr.singleChoiceItemLayout
    };

    public static final int[] IMAGE_VIEW_ATTRS = {
        android.R.attr.src,
        com.applovin.sdk.R.attr.srcCompat,
        com.applovin.sdk.R.attr.tint,
        com.applovin.sdk.R.attr.tintMode
    };

    public static final int[] SEEK_BAR_ATTRS = {
        android.R.attr.thumb,
        com.applovin.sdk.R.attr.tickMark,
        com.applovin.sdk.R.attr.tickMarkTint,
        com.applovin.sdk.R.attr.tickMarkTintMode
    };

    public static final int[] COMPOUND_TEXT_ATTRS = {
        android.R.attr.textAppearance,
        android.R.attr.drawableTop,
        android.R.attr.drawableBottom,
        android.R.attr.drawableLeft,
        android.R.attr.drawableRight,
        android.R.attr.drawableStart,
        android.R.attr.drawableEnd
    };

    public static final int[] AUTO_SIZE_TEXT_ATTRS = {
        android.R.attr.textAppearance,
        com.applovin.sdk.R.attr.autoSizeMaxTextSize,
        com.applovin.sdk.R.attr.autoSizeMinTextSize,
        com.applovin.sdk.R.attr.autoSizePresetSizes,
        com.applovin.sdk.R.attr.autoSizeStepGranularity,
        com.applovin.sdk.R.attr.autoSizeTextType,
        com.applovin.sdk.R.attr.drawableBottomCompat,
        com.applovin.sdk.R.attr.drawableEndCompat,
        com.applovin.sdk.R.attr.drawableLeftCompat,
        com.applovin.sdk.R.attr.drawableRightCompat,
        com.applovin.sdk.R.attr.drawableStartCompat,
        com.applovin.sdk.R.attr.drawableTint,
        com.applovin.sdk.R.attr.drawableTintMode,
        com.applovin.sdk.R.attr.drawableTopCompat,
        R.attr.emojiCompatEnabled,
        com.applovin.sdk.R.attr.firstBaselineToTopHeight,
        com.applovin.sdk.R.attr.fontFamily,
        com.applovin.sdk.R.attr.fontVariationSettings,
        com.applovin.sdk.R.attr.lastBaselineToBottomHeight,
        com.applovin.sdk.R.attr.lineHeight,
        com.applovin.sdk.R.attr.textAllCaps,
        com.applovin.sdk.R.attr.textLocale
    };

    /**
     * Only windowIsFloating and windowAnimationStyle come from the platform.
     * actionModeCloseContentDescription and actionModeTheme come from the app's R, and all the
     * other entries come from the SDK R.
     */
    public static final int[] APP_THEME_ATTRS = {
        android.R.attr.windowIsFloating,
        android.R.attr.windowAnimationStyle,
        com.applovin.sdk.R.attr.actionBarDivider,
        com.applovin.sdk.R.attr.actionBarItemBackground,
        com.applovin.sdk.R.attr.actionBarPopupTheme,
        com.applovin.sdk.R.attr.actionBarSize,
        com.applovin.sdk.R.attr.actionBarSplitStyle,
        com.applovin.sdk.R.attr.actionBarStyle,
        com.applovin.sdk.R.attr.actionBarTabBarStyle,
        com.applovin.sdk.R.attr.actionBarTabStyle,
        com.applovin.sdk.R.attr.actionBarTabTextStyle,
        com.applovin.sdk.R.attr.actionBarTheme,
        com.applovin.sdk.R.attr.actionBarWidgetTheme,
        com.applovin.sdk.R.attr.actionButtonStyle,
        com.applovin.sdk.R.attr.actionDropDownStyle,
        com.applovin.sdk.R.attr.actionMenuTextAppearance,
        com.applovin.sdk.R.attr.actionMenuTextColor,
        com.applovin.sdk.R.attr.actionModeBackground,
        com.applovin.sdk.R.attr.actionModeCloseButtonStyle,
        R.attr.actionModeCloseContentDescription,
        com.applovin.sdk.R.attr.actionModeCloseDrawable,
        com.applovin.sdk.R.attr.actionModeCopyDrawable,
        com.applovin.sdk.R.attr.actionModeCutDrawable,
        com.applovin.sdk.R.attr.actionModeFindDrawable,
        com.applovin.sdk.R.attr.actionModePasteDrawable,
        com.applovin.sdk.R.attr.actionModePopupWindowStyle,
        com.applovin.sdk.R.attr.actionModeSelectAllDrawable,
        com.applovin.sdk.R.attr.actionModeShareDrawable,
        com.applovin.sdk.R.attr.actionModeSplitBackground,
        com.applovin.sdk.R.attr.actionModeStyle,
        R.attr.actionModeTheme,
        com.applovin.sdk.R.attr.actionModeWebSearchDrawable,
        com.applovin.sdk.R.attr.actionOverflowButtonStyle,
        com.applovin.sdk.R.attr.actionOverflowMenuStyle,
        com.applovin.sdk.R.attr.activityChooserViewStyle,
        com.applovin.sdk.R.attr.alertDialogButtonGroupStyle,
        com.applovin.sdk.R.attr.alertDialogCenterButtons,
        com.applovin.sdk.R.attr.alertDialogStyle,
        com.applovin.sdk.R.attr.alertDialogTheme,
        com.applovin.sdk.R.attr.autoCompleteTextViewStyle,
        com.applovin.sdk.R.attr.borderlessButtonStyle,
        com.applovin.sdk.R.attr.buttonBarButtonStyle,
        com.applovin.sdk.R.attr.buttonBarNegativeButtonStyle,
        com.applovin.sdk.R.attr.buttonBarNeutralButtonStyle,
        com.applovin.sdk.R.attr.buttonBarPositiveButtonStyle,
        com.applovin.sdk.R.attr.buttonBarStyle,
        com.applovin.sdk.R.attr.buttonStyle,
        com.applovin.sdk.R.attr.buttonStyleSmall,
        com.applovin.sdk.R.attr.checkboxStyle,
        com.applovin.sdk.R.attr.checkedTextViewStyle,
        com.applovin.sdk.R.attr.colorAccent,
        com.applovin.sdk.R.attr.colorBackgroundFloating,
        com.applovin.sdk.R.attr.colorButtonNormal,
        com.applovin.sdk.R.attr.colorControlActivated,
        com.applovin.sdk.R.attr.colorControlHighlight,
        com.applovin.sdk.R.attr.colorControlNormal,
        com.applovin.sdk.R.attr.colorError,
        com.applovin.sdk.R.attr.colorPrimary,
        com.applovin.sdk.R.attr.colorPrimaryDark,
        com.applovin.sdk.R.attr.colorSwitchThumbNormal,
        com.applovin.sdk.R.attr.controlBackground,
        com.applovin.sdk.R.attr.dialogCornerRadius,
        com.applovin.sdk.R.attr.dialogPreferredPadding,
        com.applovin.sdk.R.attr.dialogTheme,
        com.applovin.sdk.R.attr.dividerHorizontal,
        com.applovin.sdk.R.attr.dividerVertical,
        com.applovin.sdk.R.attr.dropDownListViewStyle,
        com.applovin.sdk.R.attr.dropdownListPreferredItemHeight,
        com.applovin.sdk.R.attr.editTextBackground,
        com.applovin.sdk.R.attr.editTextColor,
        com.applovin.sdk.R.attr.editTextStyle,
        com.applovin.sdk.R.attr.homeAsUpIndicator,
        com.applovin.sdk.R.attr.imageButtonStyle,
        com.applovin.sdk.R.attr.listChoiceBackgroundIndicator,
        com.applovin.sdk.R.attr.listChoiceIndicatorMultipleAnimated,
        com.applovin.sdk.R.attr.listChoiceIndicatorSingleAnimated,
        com.applovin.sdk.R.attr.listDividerAlertDialog,
        com.applovin.sdk.R.attr.listMenuViewStyle,
        com.applovin.sdk.R.attr.listPopupWindowStyle,
        com.applovin.sdk.R.attr.listPreferredItemHeight,
        com.applovin.sdk.R.attr.listPreferredItemHeightLarge,
        com.applovin.sdk.R.attr.listPreferredItemHeightSmall,
        com.applovin.sdk.R.attr.listPreferredItemPaddingEnd,
        com.applovin.sdk.R.attr.listPreferredItemPaddingLeft,
        com.applovin.sdk.R.attr.listPreferredItemPaddingRight,
        com.applovin.sdk.R.attr.listPreferredItemPaddingStart,
        com.applovin.sdk.R.attr.panelBackground,
        com.applovin.sdk.R.attr.panelMenuListTheme,
        com.applovin.sdk.R.attr.panelMenuListWidth,
        com.applovin.sdk.R.attr.popupMenuStyle,
        com.applovin.sdk.R.attr.popupWindowStyle,
        com.applovin.sdk.R.attr.radioButtonStyle,
        com.applovin.sdk.R.attr.ratingBarStyle,
        com.applovin.sdk.R.attr.ratingBarStyleIndicator,
        com.applovin.sdk.R.attr.ratingBarStyleSmall,
        com.applovin.sdk.R.attr.searchViewStyle,
        com.applovin.sdk.R.attr.seekBarStyle,
        com.applovin.sdk.R.attr.selectableItemBackground,
        com.applovin.sdk.R.attr.selectableItemBackgroundBorderless,
        com.applovin.sdk.R.attr.spinnerDropDownItemStyle,
        com.applovin.sdk.R.attr.spinnerStyle,
        com.applovin.sdk.R.attr.switchStyle,
        com.applovin.sdk.R.attr.textAppearanceLargePopupMenu,
        com.applovin.sdk.R.attr.textAppearanceListItem,
        com.applovin.sdk.R.attr.textAppearanceListItemSecondary,
        com.applovin.sdk.R.attr.textAppearanceListItemSmall,
        com.applovin.sdk.R.attr.textAppearancePopupMenuHeader,
        com.applovin.sdk.R.attr.textAppearanceSearchResultSubtitle,
        com.applovin.sdk.R.attr.textAppearanceSearchResultTitle,
        com.applovin.sdk.R.attr.textAppearanceSmallPopupMenu,
        com.applovin.sdk.R.attr.textColorAlertDialogListItem,
        com.applovin.sdk.R.attr.textColorSearchUrl,
        com.applovin.sdk.R.attr.toolbarNavigationButtonStyle,
        com.applovin.sdk.R.attr.toolbarStyle,
        com.applovin.sdk.R.attr.tooltipForegroundColor,
        com.applovin.sdk.R.attr.tooltipFrameBackground,
        com.applovin.sdk.R.attr.viewInflaterClass,
        com.applovin.sdk.R.attr.windowActionBar,
        com.applovin.sdk.R.attr.windowActionBarOverlay,
        com.applovin.sdk.R.attr.windowActionModeOverlay,
        com.applovin.sdk.R.attr.windowFixedHeightMajor,
        com.applovin.sdk.R.attr.windowFixedHeightMinor,
        com.applovin.sdk.R.attr.windowFixedWidthMajor,
        com.applovin.sdk.R.attr.windowFixedWidthMinor,
        com.applovin.sdk.R.attr.windowMinWidthMajor,
        com.applovin.sdk.R.attr.windowMinWidthMinor,
        com.applovin.sdk.R.attr.windowNoTitle
    };

    public static final int[] ALLOW_STACKING_ATTRS = {
        com.applovin.sdk.R.attr.allowStacking
    };

    public static final int[] CHECKED_TEXT_ATTRS = {
        android.R.attr.checkMark,
        R.attr.checkMarkCompat,
        R.attr.checkMarkTint,
        R.attr.checkMarkTintMode
    };

    /**
     * android.R.attr.button comes first, followed by three SDK button ids. buttonTint also appears
     * in the two compound button arrays above.
     */
    public static final int[] COMPOUND_BUTTON_ATTRS_EXTRA = {
        android.R.attr.button,
        com.applovin.sdk.R.attr.buttonCompat,
        com.applovin.sdk.R.attr.buttonTint,
        com.applovin.sdk.R.attr.buttonTintMode
    };

    public static final int[] LINEAR_LAYOUT_ATTRS = {
        android.R.attr.gravity,
        android.R.attr.orientation,
        android.R.attr.baselineAligned,
        android.R.attr.baselineAlignedChildIndex,
        android.R.attr.weightSum,
        com.applovin.sdk.R.attr.divider,
        com.applovin.sdk.R.attr.dividerPadding,
        com.applovin.sdk.R.attr.measureWithLargestChild,
        com.applovin.sdk.R.attr.showDividers
    };

    public static final int[] LIST_POPUP_WINDOW_ATTRS = {
        android.R.attr.dropDownHorizontalOffset,
        android.R.attr.dropDownVerticalOffset
    };

    public static final int[] MENU_GROUP_ATTRS = {
        android.R.attr.enabled,
        android.R.attr.id,
        android.R.attr.visible,
        android.R.attr.menuCategory,
        android.R.attr.orderInCategory,
        android.R.attr.checkableBehavior
    };

    /**
     * Thirteen platform menu item ids come first, followed by ten SDK ids for action views,
     * modifiers, icon tint, showAsAction and tooltips.
     */
    public static final int[] MENU_ITEM_ATTRS = {
        android.R.attr.icon,
        android.R.attr.enabled,
        android.R.attr.id,
        android.R.attr.checked,
        android.R.attr.visible,
        android.R.attr.menuCategory,
        android.R.attr.orderInCategory,
        android.R.attr.title,
        android.R.attr.titleCondensed,
        android.R.attr.alphabeticShortcut,
        android.R.attr.numericShortcut,
        android.R.attr.checkable,
        android.R.attr.onClick,
        com.applovin.sdk.R.attr.actionLayout,
        com.applovin.sdk.R.attr.actionProviderClass,
        com.applovin.sdk.R.attr.actionViewClass,
        com.applovin.sdk.R.attr.alphabeticModifiers,
        com.applovin.sdk.R.attr.contentDescription,
        com.applovin.sdk.R.attr.iconTint,
        com.applovin.sdk.R.attr.iconTintMode,
        com.applovin.sdk.R.attr.numericModifiers,
        com.applovin.sdk.R.attr.showAsAction,
        com.applovin.sdk.R.attr.tooltipText
    };

    public static final int[] MENU_VIEW_ATTRS = {
        android.R.attr.windowAnimationStyle,
        android.R.attr.itemTextAppearance,
        android.R.attr.horizontalDivider,
        android.R.attr.verticalDivider,
        android.R.attr.headerBackground,
        android.R.attr.itemBackground,
        android.R.attr.itemIconDisabledAlpha,
        com.applovin.sdk.R.attr.preserveIconSpacing,
        com.applovin.sdk.R.attr.subMenuArrow
    };

    public static final int[] POPUP_ATTRS = {
        android.R.attr.popupBackground,
        android.R.attr.popupAnimationStyle,
        com.applovin.sdk.R.attr.overlapAnchor
    };

    public static final int[] BUTTON_PANEL_ATTRS = {
        com.applovin.sdk.R.attr.paddingBottomNoButtons,
        com.applovin.sdk.R.attr.paddingTopNoTitle
    };

    public static final int[] SEARCH_VIEW_ATTRS = {
        android.R.attr.focusable,
        android.R.attr.maxWidth,
        android.R.attr.inputType,
        android.R.attr.imeOptions,
        com.applovin.sdk.R.attr.closeIcon,
        com.applovin.sdk.R.attr.commitIcon,
        com.applovin.sdk.R.attr.defaultQueryHint,
        com.applovin.sdk.R.attr.goIcon,
        com.applovin.sdk.R.attr.iconifiedByDefault,
        com.applovin.sdk.R.attr.layout,
        com.applovin.sdk.R.attr.queryBackground,
        com.applovin.sdk.R.attr.queryHint,
        com.applovin.sdk.R.attr.searchHintIcon,
        com.applovin.sdk.R.attr.searchIcon,
        com.applovin.sdk.R.attr.submitBackground,
        com.applovin.sdk.R.attr.suggestionRowLayout,
        com.applovin.sdk.R.attr.voiceIcon
    };

    public static final int[] SPINNER_ATTRS = {
        android.R.attr.entries,
        android.R.attr.popupBackground,
        android.R.attr.prompt,
        android.R.attr.dropDownWidth,
        com.applovin.sdk.R.attr.popupTheme
    };

    public static final int[] SWITCH_COMPAT_ATTRS = {
        android.R.attr.textOn,
        android.R.attr.textOff,
        android.R.attr.thumb,
        com.applovin.sdk.R.attr.showText,
        com.applovin.sdk.R.attr.splitTrack,
        com.applovin.sdk.R.attr.switchMinWidth,
        com.applovin.sdk.R.attr.switchPadding,
        com.applovin.sdk.R.attr.switchTextAppearance,
        com.applovin.sdk.R.attr.thumbTextPadding,
        com.applovin.sdk.R.attr.thumbTint,
        com.applovin.sdk.R.attr.thumbTintMode,
        com.applovin.sdk.R.attr.track,
        com.applovin.sdk.R.attr.trackTint,
        com.applovin.sdk.R.attr.trackTintMode
    };

    /**
     * Holds the same ids in the same order as TEXT_APPEARANCE_ATTRS above.
     */
    public static final int[] TEXT_APPEARANCE_COMPAT_ATTRS = {
        android.R.attr.textSize,
        android.R.attr.typeface,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.textColorHint,
        android.R.attr.textColorLink,
        android.R.attr.shadowColor,
        android.R.attr.shadowDx,
        android.R.attr.shadowDy,
        android.R.attr.shadowRadius,
        android.R.attr.fontFamily,
        android.R.attr.textFontWeight,
        com.applovin.sdk.R.attr.fontFamily,
        com.applovin.sdk.R.attr.fontVariationSettings,
        com.applovin.sdk.R.attr.textAllCaps,
        com.applovin.sdk.R.attr.textLocale
    };

    public static final int[] TOOLBAR_ATTRS = {
        android.R.attr.gravity,
        android.R.attr.minHeight,
        com.applovin.sdk.R.attr.buttonGravity,
        com.applovin.sdk.R.attr.collapseContentDescription,
        com.applovin.sdk.R.attr.collapseIcon,
        com.applovin.sdk.R.attr.contentInsetEnd,
        com.applovin.sdk.R.attr.contentInsetEndWithActions,
        com.applovin.sdk.R.attr.contentInsetLeft,
        com.applovin.sdk.R.attr.contentInsetRight,
        com.applovin.sdk.R.attr.contentInsetStart,
        com.applovin.sdk.R.attr.contentInsetStartWithNavigation,
        com.applovin.sdk.R.attr.logo,
        com.applovin.sdk.R.attr.logoDescription,
        com.applovin.sdk.R.attr.maxButtonHeight,
        com.applovin.sdk.R.attr.menu,
        com.applovin.sdk.R.attr.navigationContentDescription,
        com.applovin.sdk.R.attr.navigationIcon,
        com.applovin.sdk.R.attr.popupTheme,
        com.applovin.sdk.R.attr.subtitle,
        com.applovin.sdk.R.attr.subtitleTextAppearance,
        com.applovin.sdk.R.attr.subtitleTextColor,
        com.applovin.sdk.R.attr.title,
        com.applovin.sdk.R.attr.titleMargin,
        com.applovin.sdk.R.attr.titleMarginBottom,
        com.applovin.sdk.R.attr.titleMarginEnd,
        com.applovin.sdk.R.attr.titleMarginStart,
        com.applovin.sdk.R.attr.titleMarginTop,
        com.applovin.sdk.R.attr.titleMargins,
        com.applovin.sdk.R.attr.titleTextAppearance,
        com.applovin.sdk.R.attr.titleTextColor
    };

    /**
     * theme appears twice, once from the platform R and once from the SDK R, along with platform
     * focusable and SDK paddingEnd and paddingStart.
     */
    public static final int[] VIEW_ATTRS = {
        android.R.attr.theme,
        android.R.attr.focusable,
        com.applovin.sdk.R.attr.paddingEnd,
        com.applovin.sdk.R.attr.paddingStart,
        com.applovin.sdk.R.attr.theme
    };

    public static final int[] BUTTON_BACKGROUND_ATTRS = {
        android.R.attr.background,
        com.applovin.sdk.R.attr.backgroundTint,
        com.applovin.sdk.R.attr.backgroundTintMode
    };

    public static final int[] VIEW_STUB_ATTRS = {
        android.R.attr.id,
        android.R.attr.layout,
        android.R.attr.inflatedId
    };

    /**
     * FRAGMENT_CONTAINER_VIEW_ATTRS below holds the same ids as this array except id, with name
     * and tag kept in the same order.
     */
    public static final int[] FRAGMENT_ATTRS = {
        android.R.attr.name,
        android.R.attr.id,
        android.R.attr.tag
    };

    public static final int[] FRAGMENT_CONTAINER_VIEW_ATTRS = {
        android.R.attr.name,
        android.R.attr.tag
    };

    /**
     * Returns whatever the static accessor chain at the end yields. The method keeps nothing in a
     * field, so every call runs the chain again.
     */
    @Override
    public Object getConfig() {
        // Loads the flag registry before the value is read.
        List flags = ConfigFlags.ALL;
        // The value comes straight from this chain and is returned as an Object, so any cast is
        // left to the caller.
        return ia_2.d.zza().c0();
    }

    /**
     * Both the BillingResult and the purchase list are ignored. Success codes, error codes and
     * purchases all produce no effect through this listener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Purchase updates are not handled here.
    }

    /**
     * The class has no instance fields, so these two shared instances behave identically and
     * differ only by identity.
     */
    public static final DivEquivalence DEFAULT_INSTANCE = new DivEquivalence();
    public static final DivEquivalence ALT_INSTANCE = new DivEquivalence();

    /**
     * Under Gson's ObjectConstructor contract, construct is expected to return a new instance on
     * each call. The map must not be shared between constructions.
     */
    @Override
    public Object construct() {
        // ConcurrentSkipListMap is created without a comparator, so it keeps keys in natural
        // order. Its keys must be mutually Comparable, and it rejects null keys and null values.
        return new ConcurrentSkipListMap<>();
    }

    /**
     * Each paid-revenue callback turns the ad into a Bundle and makes exactly one analytics log
     * call. Nothing here filters or deduplicates callbacks.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The app helper is fetched from its companion on every callback instead of being stored,
        // which fits the class having no instance state.
        AppHelper app = AppHelper.Companion.getInstance();
        // The conversion happens before logging, so the bundle passed on holds whatever
        // AdRevenueBundles extracts from the ad at callback time.
        Bundle bundle = AdRevenueBundles.toBundle(ad);
        app.analytics.logAdRevenue(bundle);
    }

}
