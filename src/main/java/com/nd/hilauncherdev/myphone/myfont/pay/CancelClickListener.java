package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final FontCatPawPayActivity activity;

   CancelClickListener(FontCatPawPayActivity fontActivity)
   {
       activity = fontActivity;
   }

   /**
    * Reports 0, the platform's cancelled code, before finishing.
    */
   @Override
   public final void onClick(View view)
   {
       activity.setResultReplaced(0);
       activity.finish();
   }

}
