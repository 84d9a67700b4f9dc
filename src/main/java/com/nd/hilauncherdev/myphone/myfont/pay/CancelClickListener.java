/*
 * Listener for the left title-bar button, which FontCatPawPayActivity installs in onCreate; it
 * closes the payment screen through the activity passed to its constructor.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final FontCatPawPayActivity activity;

   CancelClickListener(FontCatPawPayActivity fontActivity)
   {
       activity = fontActivity;
   }

   /**
    * Reports the platform's cancelled code before finishing.
    */
   @Override
   public final void onClick(View view)
   {
       activity.setResultReplaced(Activity.RESULT_CANCELED);
       activity.finish();
   }

}
