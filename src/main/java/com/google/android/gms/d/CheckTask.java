/*
 * Installs the security provider on a background thread and reports the result to a
 * ProviderInstaller.ProviderInstallListener on the main thread. doInBackground hands off to check,
 * which turns the attempt into an int status. onPostExecute then uses that status to call either
 * onProviderInstalled or onProviderInstallFailed. The context and listener given at construction
 * serve both steps.
 */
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
  
  CheckTask(Context context, ProviderInstaller.ProviderInstallListener listener)
  {
    this.context = context;
    this.listener = listener;
  }
  
  /**
   * Gives 0 when installIfNeeded returns normally, otherwise the code carried by the caught Play
   * services exception; other exceptions propagate.
   */
  private final Integer check(Void... params)
  {
    int status;
    try
    {
      ProviderInstaller.installIfNeeded(this.context);
      status = 0;
    }
    catch (GooglePlayServicesRepairableException e)
    {
      status = e.getConnectionStatusCode();
    }
    catch (GooglePlayServicesNotAvailableException e)
    {
      status = e.errorCode;
    }
    return status;
  }
  
  protected final Object doInBackground(Object[] params)
  {
    return check((Void[]) params);
  }
  
  protected final void onPostExecute(Object result)
  {
    int status = (Integer) result;
    if (status == 0)
    {
      this.listener.onProviderInstalled();
      return;
    }
    GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
    Intent intent = availability.getErrorResolutionIntent(this.context, status, "pi");
    this.listener.onProviderInstallFailed(status, intent);
  }
}
