package com.google.android.gms.d;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

final class CheckTask
  extends AsyncTask
{
  private Context context;
  private ProviderInstaller.ProviderInstallListener listener;
  
  CheckTask(Context paramContext, ProviderInstaller.ProviderInstallListener paramResultListener)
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
      ProviderInstaller.installIfNeeded(this.context);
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
      this.listener.onProviderInstalled();
      return;
    }
    GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
    Intent intent = availability.getErrorResolutionIntent(this.context, paramInteger.intValue(), "pi");
    this.listener.onProviderInstallFailed(paramInteger.intValue(), intent);
  }
}
