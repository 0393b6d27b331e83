/*
 * Holds styleable attribute id arrays in the form obtainStyledAttributes takes, one per custom
 * view. An attribute's position in its array is the index used to read its value from the
 * resulting TypedArray.
 */
package app.resources;

public abstract class ResourceIds {
   /**
    * Six entries, so the valid TypedArray indices run from 0 to 5.
    */
   public static final int[] AppcompatColorstatefulimageview =
      new int[]{
         2130969811,
         2130969812,
         2130969813,
         2130969814,
         2130970103,
         2130970104
      };
   public static final int[] AppcompatGreendot = new int[]{2130969923};
   public static final int[] AppcompatImagetextview =
      new int[]{2130969352, 2130969353, 2130969686};
   /**
    * Nine entries, so the indices run from 0 to 8.
    */
   public static final int[] AppcompatTablayout =
      new int[]{
         2130969658,
         2130969659,
         2130969660,
         2130969661,
         2130969662,
         2130969663,
         2130969664,
         2130969665,
         2130969666
      };
   public static final int[] AppcompatTextslider =
      new int[]{2130969497, 2130969815, 2130969816};
   public static final int[] AppcompatToolbar = new int[]{2130969962, 2130969963, 2130969964};
   // StrokeTextView styleable: stroke color, stroke width, mode
   public static final int[] toolbarAttrs = AppcompatToolbar;
   public static final int[] AppcompatTrackswitch = new int[]{2130969866};
}
