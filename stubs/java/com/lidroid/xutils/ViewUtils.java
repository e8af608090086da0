// Stand-in for xUtils' ViewUtils: inject fills @ViewInject fields by id and wires @OnClick methods, by reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks the views up in the fragment's own view, so it must come after onCreateView. */
	public static void inject(Fragment fragment) {
		inject(fragment, fragment.getView());
	}

	/** Fills handler's fields (a holder, a fragment, ...) from the views under root. */
	public static void inject(final Object handler, View root) {
		if (root == null) {
			return;
		}
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View v = root.findViewById(vi.value());
				if (v == null) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v == null) {
						continue;
					}
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								m.invoke(handler, view);
							} catch (InvocationTargetException e) {
								// The method's own exception goes on as it was thrown.
								Throwable t = e.getCause();
								if (t instanceof RuntimeException) {
									throw (RuntimeException) t;
								}
								if (t instanceof Error) {
									throw (Error) t;
								}
								throw new RuntimeException(t);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
