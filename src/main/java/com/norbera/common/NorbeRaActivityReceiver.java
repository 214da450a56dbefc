package com.norbera.common;

import android.content.BroadcastReceiver;

/**
 * The type of a receiver an activity keeps for its broadcasts.
 */
public abstract class NorbeRaActivityReceiver extends BroadcastReceiver
{
}
