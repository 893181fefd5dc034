package com.google.android.gms.d;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.j;

final class CheckTask
  extends AsyncTask
{
  private Context context;
  private a.ResultListener listener;
  
  CheckTask(Context paramContext, a.ResultListener paramResultListener)
  {
    this.context = paramContext;
    this.listener = paramResultListener;
  }
  
  /**
   * Turns the availability check into a status code: 0 when it returns normally, otherwise the
   * code carried by whichever of the two exceptions it threw.
   */
  private final Integer check(Void... paramVarArgs)
  {
    int i;
    try
    {
      a.checkAvailability(this.context);
      i = 0;
    }
    catch (GooglePlayServicesRepairableException e)
    {
      i = e.getConnectionStatusCode();
    }
    catch (GooglePlayServicesNotAvailableException e)
    {
      i = e.errorCode;
    }
    return Integer.valueOf(i);
  }
  
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return check((Void[]) paramArrayOfObject);
  }
  
  /**
   * Runs on the main thread after the check. 0 is the only success value; any other code goes to
   * onFailure along with the Intent built for it.
   */
  protected final void onPostExecute(Object paramObject)
  {
    Integer paramInteger = (Integer) paramObject;
    if (paramInteger.intValue() == 0)
    {
      this.listener.onSuccess();
      return;
    }
    j availability = a.AVAILABILITY;
    Intent intent = availability.a(this.context, paramInteger.intValue(), "pi");
    this.listener.onFailure(paramInteger.intValue(), intent);
  }
}
