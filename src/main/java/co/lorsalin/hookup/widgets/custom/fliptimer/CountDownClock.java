/*
 * Shows an hours:minutes:seconds countdown built from six flip digits, two per unit, inflated from
 * one layout. start2 replaces any running CountDownTimer with a new one whose ticks split the
 * remaining time into units and flip each digit pair. When the timer runs out, the optional
 * listener is told. stop and cancelTimer drop the timer, and setupTheme passes a theme value to
 * every digit.
 */
package co.lorsalin.hookup.widgets.custom.fliptimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.concurrent.TimeUnit;

public class CountDownClock extends LinearLayout
{

   private CountDownDigit hoursTens;
   private CountDownDigit hoursOnes;
   private CountDownDigit minutesTens;
   private CountDownDigit minutesOnes;
   private CountDownDigit secondsTens;
   private CountDownDigit secondsOnes;

   /**
    * Tick period in ms; at 1000 the display changes at most once per second.
    */
   private long tickInterval = 1000;
   private CountDownTimer countDownTimer;
   /**
    * Shown in a tens slot for single-digit values, and in both slots when a value has more than
    * two digits.
    */
   private String placeholder = "0";
   private CountDownListener listener;

   public CountDownClock(@NonNull Context context)
   {
      super(context);
      initViews(context);
   }

   public CountDownClock(@NonNull Context context, @Nullable AttributeSet attrs)
   {
      super(context, attrs);
      initViews(context);
   }

   public CountDownClock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
      initViews(context);
   }


   private void initViews(Context context)
   {
      // Inflates into this layout; the six lookups below must find their ids, or the later flipTo
      // and setupTheme calls fail.
      LayoutInflater.from(context).inflate(LayoutRes.view_simple_clock, this);
      hoursTens = findViewById(ResourceIds.firstDigitHours);
      hoursOnes = findViewById(ResourceIds.secondDigitHours);
      minutesTens = findViewById(ResourceIds.firstDigitMinute);
      minutesOnes = findViewById(ResourceIds.secondDigitMinute);
      secondsTens = findViewById(ResourceIds.firstDigitSecond);
      secondsOnes = findViewById(ResourceIds.secondDigitSecond);
   }

   /**
    * Example: 3,725,000 ms gives 1 h, 2 min and 5 s, so the pairs read 01, 02 and 05. Minutes and
    * seconds stay below 60, so only hours can reach three digits; 100 h shows 00 in the hours
    * pair. Exceptions are printed and that tick's update is dropped.
    */
   private void setCountDownTime(long millis)
   {
      try
      {
         long hours = TimeUnit.MILLISECONDS.toHours(millis);
         long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
         long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)));
         String hoursStr = hours + "";
         String minutesStr = minutes + "";
         String secondsStr = seconds + "";


         if (hoursStr.length() == 2)
         {
            hoursTens.flipTo(hoursStr.substring(0, 1));
            hoursOnes.flipTo(hoursStr.substring(1, 2));
         }
         else if (hoursStr.length() == 1)
         {
            hoursTens.flipTo(placeholder);
            hoursOnes.flipTo(hoursStr);
         }
         else
         {
            hoursTens.flipTo(placeholder);
            hoursOnes.flipTo(placeholder);
         }

         if (minutesStr.length() == 2)
         {
            minutesTens.flipTo(minutesStr.substring(0, 1));
            minutesOnes.flipTo(minutesStr.substring(1, 2));
         }
         else if (minutesStr.length() == 1)
         {
            minutesTens.flipTo(placeholder);
            minutesOnes.flipTo(minutesStr);
         }
         else
         {
            minutesTens.flipTo(placeholder);
            minutesOnes.flipTo(placeholder);
         }

         if (secondsStr.length() == 2)
         {
            secondsTens.flipTo(secondsStr.substring(0, 1));
            secondsOnes.flipTo(secondsStr.substring(1, 2));
         }
         else if (secondsStr.length() == 1)
         {
            secondsTens.flipTo(placeholder);
            secondsOnes.flipTo(secondsStr);
         }
         else
         {
            secondsTens.flipTo(placeholder);
            secondsOnes.flipTo(placeholder);
         }

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   public void stop()
   {
      cancelTimer();
   }

   public void cancelTimer()
   {
      // Nulling the field lets stop and start2 be called repeatedly; a cancelled CountDownTimer
      // does not call onFinish, so stopping never notifies the listener.
      if (countDownTimer != null)
      {
         countDownTimer.cancel();
         countDownTimer = null;
      }
   }

   /**
    * time is the total in ms; cancelling first keeps at most one timer driving the digits, so a
    * second call restarts the count.
    */
   public void start2(long time)
   {
      cancelTimer();
      countDownTimer =
            new CountDownTimer(time, tickInterval)
            {
               public void onTick(long millisUntilFinished)
               {
                  setCountDownTime(millisUntilFinished);
               }

               public void onFinish()
               {
                  // The listener is read when the time runs out and may be null, so it can be set
                  // after start2.
                  if (listener != null)
                  {
                     listener.onFinish2();
                  }
               }
            }.start();
   }

   public void setCountDownClockListener(CountDownListener listener)
   {
      this.listener = listener;
   }

   /**
    * Applies the same theme to all six digits; in CountDownDigit the value 1 selects dark
    * backgrounds with white text.
    */
   public void setupTheme(int theme)
   {
      hoursTens.setupTheme(theme);
      hoursOnes.setupTheme(theme);

      minutesTens.setupTheme(theme);
      minutesOnes.setupTheme(theme);

      secondsTens.setupTheme(theme);
      secondsOnes.setupTheme(theme);
   }

   private void setNewText(String newText)
   {
   }

   public interface CountDownListener
   {
      void onFinish2();
   }
}
