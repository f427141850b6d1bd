package com.ralsadex.simpletv.mc.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's service binding as Android does it for this app (set for every test in
 * robolectric.properties): an app targeting an SDK below 21 may bind a service by an implicit
 * intent, a bind that yields no binder calls no onServiceConnected (Robolectric passes null for a
 * service that no test has bound), and a bind starts no service (Robolectric lists it as started).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyContextImpl extends ShadowContextImpl {
	/**
	 * Keyed weakly by the app's connection, so a connection the app drops can be collected. Keeps
	 * one wrapper per connection, so unbind can pass Robolectric the same object that bind gave
	 * it.
	 */
	private static final Map<ServiceConnection, ServiceConnection> sWrappers =
			Collections.synchronizedMap(new WeakHashMap<ServiceConnection, ServiceConnection>());

	@RealObject
	private Context mRealContext;

	@Override
	protected void validateServiceIntent(Intent service) {
		// Below API 21 an implicit service intent is let through, as Android allows for such apps.
		if (mRealContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}

	@Implementation
	@Override
	protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
		// Robolectric's list of started services, which its bind appends to.
		List<?> started = ReflectionHelpers.getField(
				Shadow.extract(ShadowInstrumentation.getInstrumentation()), "startedServices");
		int count = started.size();
		boolean bound = super.bindService(service, wrap(conn), flags);
		// Removes only the one entry this bind added, found by its index. If the count changed by
		// any other amount, the list is left as is.
		if (started.size() == count + 1) {
			started.remove(count);
		}
		return bound;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection conn) {
		// A connection that was never bound has no wrapper and is passed through unchanged.
		ServiceConnection wrapper = sWrappers.get(conn);
		super.unbindService(wrapper == null ? conn : wrapper);
	}

	private static ServiceConnection wrap(final ServiceConnection conn) {
		// Get and put under one lock, so two threads binding the same connection cannot end up
		// with two wrappers.
		synchronized (sWrappers) {
			ServiceConnection wrapper = sWrappers.get(conn);
			if (wrapper == null) {
				wrapper = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder binder) {
						// Robolectric passes a null binder for a service no test has bound;
						// Android calls nothing then.
						if (binder != null) {
							conn.onServiceConnected(name, binder);
						}
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						conn.onServiceDisconnected(name);
					}
				};
				sWrappers.put(conn, wrapper);
			}
			return wrapper;
		}
	}
}
