/*
 * Base for interstitial ad helpers: showThen stores an action, and the subclass's getState value
 * together with isReady decides whether it runs at once or is left for onClosed or onFailed. The
 * action is cleared after its one run, and each path that runs it asks AdLoader to refresh. Static
 * members keep a random event count in shared preferences and audio state set by a broadcast
 * receiver.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase
{
	private Runnable pendingAction;

	boolean adsAllowed = true;

	/**
	 * With RUN_BEFORE_SHOW the action runs before readiness is checked; otherwise it runs here
	 * only when no ad is ready or the state is RUN_AFTER_SHOW. The return value is isReady's
	 * answer.
	 */
	public final boolean showThen(Runnable runnable)
	{
		pendingAction = runnable;

		if(getState() == AdState.RUN_BEFORE_SHOW)
		{
			runPendingAction();

			AdLoader.refresh();
		}

		boolean ready = isReady();

		if(!ready || getState() == AdState.RUN_AFTER_SHOW)
		{
			runPendingAction();

			AdLoader.refresh();
		}

		return ready;
	}

	private void runPendingAction()
	{
		if(pendingAction != null)
		{
			pendingAction.run();
			// Cleared after running, so one action runs at most once.
			pendingAction = null;
		}
	}

	protected abstract boolean isReady();

	protected final void onClosed()
	{
		if(getState() == AdState.RUN_ON_CLOSE || getState() == AdState.RUN_ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdLoader.refresh();
	}

	protected void onHidden()
	{

	}

	protected final void onFailed()
	{
		if(getState() == AdState.RUN_ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdLoader.refresh();
	}

	protected abstract boolean showAd(Activity activity);

	protected abstract boolean isEnabled();

	protected abstract boolean isLoaded();

	protected abstract int getState();

	protected abstract void loadAd();

	static Context appContext;

	static AudioItem pendingAudio;
	static boolean audioPending;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager localBroadcaster;

	static void saveEventCount(Context context, int eventCount)
	{
		SharedPreferences.Editor preferenceEditor = context.getSharedPreferences("com.mivorio.dev337735.app672632.interstitial", Context.MODE_PRIVATE).edit();
		preferenceEditor.putInt("interstitialAdEventCount", eventCount);
		preferenceEditor.apply();
	}

	static int pickAndSaveEventCount(Context context)
	{
		Random picker = new Random();
		// nextInt(3) yields 0 to 2, so the saved count is 2, 3 or 4.
		int events = 2 + picker.nextInt(3);
		saveEventCount(context, events);
		return events;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent != null)
			{
				if("".equals(intent.getAction()))
				{
					String payload = intent.getStringExtra("");

					// When the payload names Paused and audio is pending, the parcelable extra is
					// kept in pendingAudio and the flag cleared.
					switch(AudioService.PlaybackState.valueOf(payload))
					{
						case Paused:
							if(audioPending)
							{
								pendingAudio = intent.getParcelableExtra("");
								audioPending = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
