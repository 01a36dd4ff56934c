/*
 * Receives GCM push messages and logs each one. When the message text is "Spots listed
 * successfully", it parses the "spots" extra as a JSON array. Each spot's name, latitude and
 * longitude are passed to MyApplication.loadStaticMap.
 */
package com.tordelia.spotted.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.tordelia.spotted.extra.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService
{
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        final String message = data.getString("message");
        Log.e("MyGcmListenerService", "From: " + from);
        Log.e("MyGcmListenerService", "Message: " + message + data.toString() + " ");

        // The null check comes first because the bundle may have no "message" key; any other text
        // is only logged.
        if (message != null && message.equals("Spots listed successfully"))
        {
            String spotsString = data.getString("spots");
            try
            {
                // A malformed spots string throws JSONException, which is caught below, so no spot
                // from it is loaded.
                JSONArray spotsJSON = new JSONArray(spotsString);

                for (int i = 0; i < spotsJSON.length(); i++)
                {
                    // Array elements that are not JSON objects are skipped.
                    JSONObject spot = spotsJSON.optJSONObject(i) == null ? null : spotsJSON.optJSONObject(i);
                    if (spot != null)
                    {
                        // optString gives an empty string, not null, for a missing name.
                        String uName = spot.optString("name") == null ? "null" : spot.optString("name");
                        // A missing or non-numeric value makes optDouble return NaN, which is
                        // passed on unchanged.
                        double lat = spot.optDouble("lat") == 0L ? 0.0 : spot.optDouble("lat");
                        double lon = spot.optDouble("long") == 0L ? 0.0 : spot.optDouble("long");
                        MyApplication.getInstance().loadStaticMap(lat, lon, uName);
                    }
                }

            }
            catch (JSONException jse)
            {
                jse.printStackTrace();
            }

        }
    }
}
