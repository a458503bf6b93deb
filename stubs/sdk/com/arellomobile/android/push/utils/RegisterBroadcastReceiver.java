// Stand-in for Pushwoosh's registration receiver: a BroadcastReceiver that hands each intent it
// receives to onRegisterActionReceive.
package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class RegisterBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		onRegisterActionReceive(context, intent);
	}

	protected abstract void onRegisterActionReceive(Context context, Intent intent);
}
