/*
 * Reads Firebase Remote Config values for native code and reports the device country used to gate
 * in-app purchases. onInit records the country, sets defaults from an XML resource and starts one
 * fetch-and-activate, whose outcome is counted through StatsManager. Native asks for a value with
 * jniFetchRemoteConfig, which moves to the UI thread; fetchRemoteConfig reads the tag's string and
 * hands tag and value back to native on the GL thread. m_isFetching and fetchKey are shared
 * between those two threads.
 */
package org.cocos2dx.cpp;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.umeng.commonsdk.utils.UMUtils;
import com.zangames.paopaolong2017.R;

import java.util.Locale;

public class RemoteManager extends ManagerHelper {
	private static final String TAG = "RemoteManager";
	/**
	 * Stays empty until onInit finds a locale, and stays empty if UMUtils returns null.
	 */
	public static String mCountry = "";
	private static RemoteManager m_instance;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	boolean m_updated = false;
	boolean m_isFetching = false;

	public static synchronized RemoteManager Instance() {
		if (m_instance == null)
			m_instance = new RemoteManager();
		return m_instance;
	}

	public static void jniFetchRemoteConfig(final String tag) {
		Instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Instance().fetchRemoteConfig(tag);
			}
		});
	}

	public static boolean jniAllowIap() {
		// Returns false only for the country code "BR". Before onInit sets mCountry, it is "", so
		// purchases are allowed.
		return !"BR".equals(mCountry);
	}

	public void fetchRemoteConfig(final String tag) {
		onLog(TAG, "fetchRemoteConfig::" + tag);
		// Returns with no native callback when onInit did not set up Remote Config, so native then
		// gets no answer for this tag.
		if (mFirebaseRemoteConfig == null)
			return;
		// Only one read is in flight at a time: the flag is cleared once native has its answer, and
		// a read that arrives before then is dropped.
		if (m_isFetching == true) {
			return;
		}
		m_isFetching = true;
		fetchKey = tag;
		try {
			// Reads the activated values at once, without waiting for the fetch started in onInit,
			// so an early call gets the XML defaults.
			final String adsRemoteConfig = mFirebaseRemoteConfig.getString(tag);
			onLog(TAG, "fetchRemoteConfig adsRemoteConfig" + adsRemoteConfig);
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// This uses the fetchKey field rather than tag, and clears it and the flag only
					// after the native callback has run.
					nativeFetchCallback(fetchKey, adsRemoteConfig);
					fetchKey = "";
					m_isFetching = false;
				}
			});
		} catch (Exception e) {
			onLog(TAG, "fetchRemoteConfig Exception");
		}
	}
	private String fetchKey = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		onLog(TAG, "onActivityResult");
	}

	@Override
	protected void onDestroy() {
		onLog(TAG, "onDestroy");
	}

	@Override
	public void onInit(AppActivity activity) {
		super.onInit(activity);
		Locale locale = UMUtils.getLocale(activity);
		if (locale != null) {
			mCountry = locale.getCountry();
		}
		onLog(TAG, "onInit::" + mCountry);
		try {
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
			mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_default);
			// The listener is bound to mActivity, so Play services drops it when that activity
			// stops.
			mFirebaseRemoteConfig.fetchAndActivate()
					.addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
						@Override
						public void onComplete(@NonNull Task<Boolean> task) {
							if (task.isSuccessful()) {
								// getResult is read only on success. It is true when
								// fetchAndActivate activated newly fetched values.
								m_updated = task.getResult();
								m_isFetching = false;
								onLog(TAG, "Fetch Success::" + m_updated);
								StatsManager.Instance().statsRemoteConfig("success");
							} else {
								StatsManager.Instance().statsRemoteConfig("failed");
								onLog(TAG, "Fetch Failed");
							}
						}
					});

			onLog(TAG, "fetchRemoteConfig");
		} catch (Exception e) {
			onLog(TAG, "fetchRemoteConfig error");
			StatsManager.Instance().statsRemoteConfig("error");
		}
	}

	@Override
	protected void onPause() {
		onLog(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		onLog(TAG, "onResume");
	}

	public static native void nativeFetchCallback(String tag, String json);
}
