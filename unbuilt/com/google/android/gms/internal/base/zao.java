/*
 * Registers a broadcast receiver, passing the exported flag where receiver flags are supported and
 * calling the overload without flags otherwise.
 */
package com.google.android.gms.internal.base;

import util.VersionChecks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class zao extends ContextCompat
{
    /**
     * Registers the receiver, passing RECEIVER_EXPORTED where receiver flags are supported.
     */
    public static Intent a(Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
        if (VersionChecks.supportsReceiverFlags())
        {
            // The ternary repeats the outer check, so when it returns the same result again the
            // flag passed is RECEIVER_EXPORTED.
            return context.registerReceiver(receiver, filter, true != VersionChecks.supportsReceiverFlags() ? 0 : RECEIVER_EXPORTED);
        }

        // Reached when receiver flags are not supported, so no flags argument is passed.
        return context.registerReceiver(receiver, filter);
    }
}
