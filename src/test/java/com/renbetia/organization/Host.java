/*
 * Drives the app inside Robolectric as a user would, as the JUnit base class of the job tests. For
 * each test it starts the backend replacement, launches SplashActivity and keeps its own stack of
 * activity controllers that mirrors the app's activities. Every script command acts on views found
 * by id name across the showing dialog, popup and top activity, then calls show(). show() calls
 * settle(), which idles the main looper, waits for requests and worker threads, and through
 * follow() starts requested activities and services and tears down finished ones, passing their
 * results back. The stack, request codes and request intents are parallel lists that push and
 * follow keep in step.
 */
package com.renbetia.organization;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbetia.organization.fragmentdemo.SplashActivity;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The host's part, under Robolectric: starts the backend replacement, launches SplashActivity as the launcher,
 * follows the activities the app starts and runs the script commands, printing each screen. AppStart and the
 * job tests use it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	/**
	 * Static, so it outlives one test. The first test lets the backend choose a free port and
	 * publishes it in the server property; later tests restart on that same port so the property
	 * set once stays right.
	 */
	static int port;
	protected Backend backend;
	/**
	 * One controller per open activity, top last; index i lines up with requestCodes and requests.
	 */
	protected final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * -1 for plain starts and the launcher; a value of 0 or more marks a start for result, whose
	 * result goes to the activity below when it finishes.
	 */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private final List<Intent> requests = new ArrayList<Intent>();
	/**
	 * The latest outside request started for result, waiting for pick(); outsideCaller is the
	 * activity that was on top when it was sent.
	 */
	private IntentForResult outside;
	/** the requests the app sent outside (dialer, browser, ...), in order */
	protected final List<Intent> outsides = new ArrayList<Intent>();
	private Activity outsideCaller;
	/**
	 * How many toasts were already printed, so show() prints a toast only when a newer one
	 * appeared.
	 */
	private int toasts;
	/**
	 * The text of the last printed screen.
	 */
	protected final StringBuilder screen = new StringBuilder();

	@Before
	public void startBackend() throws Exception {
		// Only the first test in the JVM sees port 0.
		if (port == 0) {
			backend = Backend.start(0);
			port = backend.port();
			System.setProperty("server", "http://localhost:" + port + "/");
		} else {
			backend = Backend.start(port);
		}
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** launches the launcher activity and runs the clock past the splash */
	public String start() {
		// the device's SD card is mounted (order files download there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		push(Robolectric.buildActivity(SplashActivity.class, launcher).setup(), -1, launcher);
		settle();
		// Advances the main looper's clock by 3.5 seconds so the splash's delayed work runs;
		// show() then settles again and follows any activity started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		return show();
	}

	/** from the start, leaves the guide and logs in: role btn_translation_company (shop) or btn_ranslator (translator) */
	public String login(String role, String phone, String password) throws Exception {
		start();
		back();
		command("tap " + role);
		command("type edit_tel " + phone);
		command("type edit_pass " + password);
		return command("tap btn_login");
	}

	/** logs in as the seeded shop */
	public String loginShop() throws Exception {
		return login("btn_translation_company", "13800000001", "123456");
	}

	/** one script command; returns the screen printed after it */
	public String command(String line) throws Exception {
		// At most three words, so a typed text keeps its spaces: "type dizhi 深南大道 1号" types "深南大道
		// 1号".
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "tap":
			View v = find(w[1]);
			// performClick returns false when the view has no listener. The tap then goes to its
			// parent, as a tap on a label inside a clickable row would.
			if (!v.performClick() && v.getParent() instanceof View) {
				((View) v.getParent()).performClick();
			}
			break;
		case "type":
			find(w[1]).requestFocus(); // the user touches the field first, so the one left loses focus
			((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "item":
			item(w[1], Integer.parseInt(w[2]));
			break;
		case "back":
			return back();
		case "pick":
			pick(new File(w[1]));
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
			break;
		case "show":
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + line);
		}
		String s = show();
		if (line.equals("tap btn_login") && s.startsWith("== LoginActivity") && !s.contains("toast:")) {
			// seldom, a login comes to nothing (no next screen, no toast) and the app tells nothing: tapped again once, as
			// a user would, with what the app logged, so that the cause can be read
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			System.out.println("host: the login came to nothing, tapped again; the app logged: "
					+ logs.subList(Math.max(0, logs.size() - 10), logs.size()));
			find("btn_login").performClick();
			s = show();
		}
		return s;
	}

	public String back() {
		// Back closes what lies in front: the showing dialog first, then a popup, and only then
		// the top activity.
		Dialog d = dialog();
		PopupWindow p = popup();
		if (d != null) {
			d.onBackPressed();
		} else if (p != null) {
			p.dismiss();
		} else if (top() != null) {
			// the back key, as a device sends it: onKeyDown, then onKeyUp (which calls onBackPressed)
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		return show();
	}

	protected Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** the view with that id name: in a showing dialog or popup first, then the screen; a shown one first */
	public View find(String name) {
		// getIdentifier gives 0 for an unknown name, and the search then finds nothing and fails
		// with the printed screen.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		List<View> found = new ArrayList<View>();
		// Roots come front to back, and found keeps growing across them. The first shown match in
		// the front-most root wins; if none is shown anywhere, the first match found is returned.
		for (View root : roots()) {
			collect(root, id, found);
			for (View v : found) {
				if (v.isShown()) {
					return v;
				}
			}
		}
		if (found.isEmpty()) {
			throw new AssertionError("no view " + name + " on " + show());
		}
		return found.get(0);
	}

	/** taps the n-th (0-based) shown view with that id name in the front window, e.g. a button of list row n */
	public String tap(String name, int n) {
		List<View> found = new ArrayList<View>();
		// Searches only the front window (dialog, else popup, else activity). Fewer than n+1 shown
		// matches make get(n) throw.
		collect(roots().get(0), RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName()), found);
		found.removeIf(v -> !v.isShown());
		found.get(n).performClick();
		return show();
	}

	private static void collect(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (dialog() != null) {
			// The order here, dialog, popup, activity, is what makes find and tap prefer the front
			// window.
			roots.add(dialog().getWindow().getDecorView());
		}
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** the last shown dialog still showing (a loading dialog shown and gone after it does not hide it) */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the newest, so a loading dialog already gone does not hide an older one that
		// still shows.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static PopupWindow popup() {
		// Only the latest popup the app created is considered, and only while it shows.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** clicks row n (0-based, as the user sees it) of a list, grid, spinner or plain group of views (a menu) */
	public void item(String name, int n) {
		View v = find(name);
		// A pull-to-refresh wrapper is unwrapped to the list it holds.
		if (v instanceof PullToRefreshBase) {
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		if (v instanceof Spinner) {
			((Spinner) v).setSelection(n);
			return;
		}
		if (!(v instanceof AdapterView)) {
			// a plain group (a menu such as the ArcMenu): its n-th shown child
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Only shown children count toward n, so row 0 is the first visible entry.
				if (g.getChildAt(i).isShown() && n-- == 0) {
					g.getChildAt(i).performClick();
					return;
				}
			}
			throw new AssertionError("no shown child " + name + " on " + show());
		}
		AdapterView<?> list = (AdapterView<?>) v;
		// Header rows shift positions: with one header, row 0 as the user sees it is adapter
		// position 1.
		int position = n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A fresh row is built from the adapter for the click. performItemClick returns false when
		// the list has no item listener, and the tap then goes inside the row.
		View row = adapter.getView(position, null, list);
		if (!list.performItemClick(row, position, adapter.getItemId(position))) {
			tapInside(row);
		}
	}

	/** a row that the list itself does not answer: the user's tap lands on its first clickable view */
	private static boolean tapInside(View v) {
		// Depth first: the first view with a click listener takes the tap, and false means nothing
		// in the row answers.
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tapInside(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** drags that pull-to-refresh view down (refresh) or up (next page), a list scrolled to that end first */
	public String pull(String name, boolean up) {
		View v = find(name);
		View r = v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v;
		if (r instanceof AbsListView) {
			((AbsListView) r).setSelection(up ? ((AbsListView) r).getCount() - 1 : 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		long t = SystemClock.uptimeMillis();
		// For up the finger moves from y 400 to y 100, for down the reverse, in three events 50 ms
		// apart.
		float from = up ? 400 : 100, to = up ? 100 : 400;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
		return show();
	}

	/** answers the pending outside request (camera, gallery, file chooser) with that file */
	public void pick(File file) throws Exception {
		if (outside == null) {
			throw new AssertionError("no outside request pending");
		}
		Intent data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
		// A camera request names its output file: the picked file is copied there and the result
		// carries no data. Other requests get the file's Uri as data.
		Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null) {
			Files.copy(file.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			data = null;
		}
		shadowOf(outsideCaller).receiveResult(outside.intent, Activity.RESULT_OK, data);
		// Cleared, so a second pick without a new request fails.
		outside = null;
	}

	private void push(ActivityController<? extends Activity> c, int requestCode, Intent intent) {
		stack.add(c);
		requestCodes.add(requestCode);
		requests.add(intent);
	}

	/** lets the main looper and the network settle (a few seconds at most), following the activities started */
	public void settle() {
		// Gives up after eight seconds of wall time and returns after six quiet 50 ms rounds in a
		// row, about 300 ms.
		long end = System.currentTimeMillis() + 8000;
		int quiet = 0;
		while (quiet < 6 && System.currentTimeMillis() < end) {
			// Busy is read before idling, so work present at the start of a round keeps the count
			// at zero.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backend.inFlight.get() > 0;
			shadowOf(Looper.getMainLooper()).idle();
			busy |= follow() || requesting();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/**
	 * a request or other work of the app still on its way: a worker thread inside loopj (its request, the first one
	 * loading many classes, or the thread that parses a JSON answer before handing it to the main thread) or in the
	 * app's own code or the chat login (its callback starts the main screen), or one just started that runs no Java
	 * yet (no frames, alive, outside the JVM's own "system" threads)
	 */
	private static boolean requesting() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			ThreadGroup group = t.getKey().getThreadGroup();
			// A thread with no frames yet, outside the JVM's "system" group, is taken for one just
			// started.
			if (t.getValue().length == 0 && group != null && !"system".equals(group.getName())) {
				return true;
			}
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().startsWith("com.loopj.")
						|| t.getKey() != Thread.currentThread() && f.getClassName().matches("com\\.(renbetia|easemob)\\..*")) {
					return true;
				}
			}
		}
		return false;
	}

	/** starts the activities and services the app asked for, finishes the finished ones; true if anything moved */
	private boolean follow() {
		boolean moved = false;
		Application app = RuntimeEnvironment.getApplication();
		IntentForResult next;
		// Drains every activity start recorded since the last round.
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			moved = true;
			Class<? extends Activity> cls = activityClass(next.intent);
			// No app class for the intent means an outside request: it is recorded, and kept for
			// pick() when a result is expected.
			if (cls == null) {
				System.out.println("outside: " + next.intent);
				outsides.add(next.intent);
				if (next.requestCode >= 0) {
					outside = next;
					outsideCaller = top();
				}
				continue;
			}
			Activity caller = top();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next.intent);
			// The caller is paused before the new activity is set up and stopped after, matching
			// the platform's order. A finishing caller is torn down by the loop below instead.
			if (caller != null && !caller.isFinishing()) {
				stack.get(stack.size() - 1).pause();
			}
			push(c, next.requestCode, next.intent);
			c.setup();
			if (caller != null && !caller.isFinishing()) {
				stack.get(stack.size() - 2).stop();
			}
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			moved = true;
			try {
				Class<?> cls = Class.forName(service.getComponent().getClassName());
				@SuppressWarnings("unchecked")
				Class<? extends Service> sc = (Class<? extends Service>) cls;
				Robolectric.buildService(sc, service).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				System.out.println("outside service: " + service);
			}
		}
		// Walks from the top down, so removing index i never shifts entries not yet visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!a.isFinishing()) {
				continue;
			}
			moved = true;
			boolean wasTop = i == stack.size() - 1;
			ActivityController<? extends Activity> c = stack.remove(i);
			int requestCode = requestCodes.remove(i);
			Intent request = requests.remove(i);
			if (wasTop) {
				// Only the top activity was resumed, so only it needs a pause; lower ones are
				// already stopped.
				c.pause();
			}
			c.stop().destroy();
			if (wasTop && top() != null) {
				if (requestCode >= 0) {
					// The finished activity's result code and intent reach the new top before it
					// restarts and resumes.
					shadowOf(top()).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				stack.get(stack.size() - 1).restart().resume();
			}
		}
		return moved;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		// Implicit intents and classes not on the classpath both count as outside.
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** prints the screen: the top activity, its shown texts, a new toast, a showing dialog's texts */
	public String show() {
		// Settles first, so the printed screen reflects all finished work and any activity just
		// started.
		settle();
		StringBuilder s = new StringBuilder();
		Activity top = top();
		s.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append('\n');
		if (top != null) {
			texts(top.getWindow().getDecorView(), "", s);
		}
		// Only a toast newer than the last printed one is shown, and only the latest one.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (dialog() != null) {
			texts(dialog().getWindow().getDecorView(), "dialog: ", s);
		}
		if (popup() != null) {
			texts(popup().getContentView(), "popup: ", s);
		}
		screen.setLength(0);
		screen.append(s);
		System.out.print(s);
		return s.toString();
	}

	private static void texts(View v, String prefix, StringBuilder s) {
		// A view that is not VISIBLE is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String name = "-";
			// Views without an id, or with an id that has no resource name, print as "-".
			if (v.getId() > 0) {
				try {
					name = v.getResources().getResourceEntryName(v.getId());
				} catch (RuntimeException e) {
					name = "-";
				}
			}
			s.append(prefix).append(name).append(": ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), prefix, s);
			}
		}
	}
}
