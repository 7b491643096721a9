/*
 * Draws its text as one line centred horizontally, in place of the normal text rendering, with the
 * baseline picked from an alignment value that defaults to 1. The constructor reads that value
 * from layout attributes, setAlignment stores it and redraws, and onDraw measures the text's tight
 * bounds on every draw to place the baseline.
 */
package co.lorsalin.hookup.widgets.custom.fliptimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;

import app.res.StyleableAttrs;

public class AlignedTextView extends FontBoldTextView2
{

   /**
    * Reused on every draw, first for the canvas clip and then for the text's bounds, so onDraw
    * does not allocate a Rect per frame.
    */
   private Rect textBounds = new Rect();
   private int alignment;

   public AlignedTextView(@NonNull Context context)
   {
      this(context, null);
   }

   public AlignedTextView(@NonNull Context context, @Nullable AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public AlignedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);

      int alignment = 1;
      if (attrs != null)
      {
         TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.AlignedTextView);
         alignment = array.getInt(StyleableAttrs.AlignedTextView_alignment, 1);
         array.recycle();
      }
      setAlignment(alignment);
   }

   @Override
   protected void onDraw(Canvas canvas)
   {

      // super.onDraw is never called, so this is the only text drawn; any exception is printed and
      // the text is skipped for that frame.
      try
      {
         canvas.getClipBounds(textBounds);
         int cHeight = textBounds.height();

         String drawText = getText().toString();

         Paint textPaiter = getPaint();

         // Overwrites the clip rect with the text bounds; the offset moves them to the origin so
         // that bottom equals the text height.
         textPaiter.getTextBounds(drawText, 0, drawText.length(), textBounds);
         textBounds.offset(-textBounds.left, -textBounds.top);

         float y = textBounds.height() / 2f;

         // With alignment 1 the baseline sits at half the text height, e.g. 40 px tall bounds give
         // y = 40 - 20 = 20; any other value puts it below the clip, e.g. a 50 px clip gives 50 +
         // 20 = 70.
         switch (alignment)
         {
            case 1:
               y = textBounds.bottom - y;
               break;
            default:
               y = cHeight + y;
               break;
         }

         float x = getWidth() / 2f;

         textPaiter.setColor(getCurrentTextColor());
         textPaiter.setTextAlign(Paint.Align.CENTER);
         canvas.drawText(drawText, x, y, textPaiter);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   public void setAlignment(int alignment)
   {
      this.alignment = alignment;
      invalidate();
   }
}
