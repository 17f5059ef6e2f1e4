/*
 * Drives the app under Robolectric the way a user would, and reports what is on screen. It keeps
 * its own back stack of activity controllers. open builds and starts a screen for each intent
 * aimed at this package and records every other intent in external. settle keeps following the
 * activities the top screen starts and popping the ones that finished, passing results back. Each
 * step (type, click, pick, menu, back) ends in waitIdle, which runs the main looper until worker
 * requests, list filters and pager scrolls have all come to rest.
 */
package com.fennevex.mciadesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app under Robolectric as a user does: starts screens from intents, follows the screens
 * they open and close (results included), types, clicks and picks by view id or text, and waits
 * for requests to the backend stand-in (TestBackend). Shared by the tests and the launcher.
 */
public class AppDriver {

    /**
     * Counts requests that are queued or running on the worker. It is raised when a request is
     * handed over and lowered in a finally block, so a request that throws still lowers it.
     */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    /**
     * A single daemon thread runs requests strictly in order and does not keep the JVM alive after
     * the tests end.
     */
    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "requests");
        t.setDaemon(true);
        return t;
    });

    static {
        // Runs once, when the class is first loaded, so TestBackend is up before any driver sends
        // a request.
        TestBackend.start();
    }

    /**
     * One entry of the back stack. A requestCode of -1 means no result was asked for, and stopped
     * records whether onStop has run.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head of the deque is the screen on top; push and peek both work on the head.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Intents for other apps (browser, mail, share), in the order they were sent. */
    public final List<Intent> external = new ArrayList<>();
    /** Screens opened so far, by simple class name. */
    public final List<String> opened = new ArrayList<>();

    public AppDriver() {
        // A new process: no server session and no login date yet.
        if (com.fennevex.mciadesk.common.Utils.getCookieStore() != null) {
            com.fennevex.mciadesk.common.Utils.getCookieStore().clear();
        }
        com.fennevex.mciadesk.common.StaticData.systemDate = null;
        // Requests run one after another on a worker, as AsyncTask's serial executor runs them,
        // and are counted so that waitIdle knows when all have been answered.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Raised before the task is queued, so waitIdle can never see zero while a request is
            // still waiting to run.
            IN_FLIGHT.incrementAndGet();
            REQUESTS.execute(() -> {
                try {
                    r.run();
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            });
        });
    }

    /** From the launcher activity through the login screen to the home screen. */
    public Activity loginAs(String loginId, String password) {
        // Each step waits until everything is idle, so the login request has been answered and
        // followed by the time current() is read.
        launch();
        type("userNameEditText", loginId);
        type("passwordEditText", password);
        click("loginButton");
        return current();
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The number of rows the list's adapter holds. */
    public int rows(String id) {
        View v = find(id);
        // For a RecyclerView this is the adapter's item count, which includes rows that are not
        // bound and any section header rows.
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((AdapterView<?>) v).getCount();
    }

    /** The texts of every row the list holds, shown or not. */
    public List<String> rowTexts(String id) {
        return rowTexts(find(id));
    }

    private static List<String> rowTexts(View v) {
        // Laid out once on a very tall area, the list binds every row it holds.
        RecyclerView list = (RecyclerView) v;
        // The original bounds are kept so that the list can be put back after every row has been
        // read.
        int left = list.getLeft(), top = list.getTop(), right = list.getRight(), bottom = list.getBottom();
        int width = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY);
        // At 100000 px tall, rows of 100 px allow up to 1000 rows to be bound at once; a longer
        // list returns only the rows that fit.
        list.measure(width, View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(left, top, right, top + 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        // Restores the real size so that later taps and finds use the positions the user would
        // see.
        list.measure(width, View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        list.layout(left, top, right, bottom);
        return out;
    }

    /** Starts the launcher activity, as tapping the app icon does. */
    public Activity launch() {
        // getLaunchIntentForPackage resolves the launcher activity declared for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        // -1 marks a screen that was started without asking for a result.
        open(intent, -1);
        settle();
        return current();
    }

    public Activity current() {
        // Returns null when every screen has been closed.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        // The cast is not checked here; a wrong type fails with ClassCastException where the
        // caller uses the result.
        return (T) current();
    }

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Intents with no component or aimed at another package, such as a browser view or a share
        // chooser, are only recorded and never started.
        if (component == null || !component.getPackageName().equals(pkg)) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // FLAG_ACTIVITY_CLEAR_TASK empties the whole stack, finishing and destroying each screen
        // before the new one opens.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                Screen s = stack.pop();
                s.controller.get().finish();
                destroy(s);
            }
        }
        Screen below = stack.peek();
        // Follows Android's order: the screen below is paused, the new one is created and resumed,
        // and only then is the one below stopped.
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        // setup takes the new activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        stack.push(new Screen(controller, intent, requestCode));
        opened.add(type.getSimpleName());
    }

    /**
     * Ends a screen's lifecycle, pausing and stopping it first unless it is already stopped, so no
     * callback runs twice.
     */
    private static void destroy(Screen s) {
        try {
            if (!s.stopped) s.controller.pause().stop();
            s.controller.destroy();
        } catch (RuntimeException ignored) {
            // A screen that is already gone has nothing left to end.
        }
    }

    /**
     * Remembers the last URL reported for each WebView; the weak keys let destroyed WebViews be
     * collected.
     */
    private final java.util.Map<WebView, String> pagesLoaded = new java.util.WeakHashMap<>();

    /** Robolectric renders no page: a page asked for is reported loaded to the screen's WebViewClient. */
    private void finishPages(View v) {
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            // Reports each new URL only once, and only when the screen has set a WebViewClient.
            if (url != null && !url.equals(pagesLoaded.get(web)) && shadowOf(web).getWebViewClient() != null) {
                pagesLoaded.put(web, url);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishPages(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Opens what the screen on top started and closes what finished, until nothing changes. */
    private void settle() {
        // Pages of the top screen are reported finished first, since a page's onPageFinished may
        // start or finish activities.
        if (!stack.isEmpty()) finishPages(current().getWindow().getDecorView());
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            // Also returns plain startActivity calls, with request code -1, because Activity sends
            // those through startActivityForResult. Reading an intent consumes it.
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode);
                changed = true;
            } else if (current().isFinishing()) {
                // A finished top screen is popped; the screen below is restarted if it was
                // stopped, receives the result if one was asked for, and is then resumed.
                Screen done = stack.pop();
                Screen back = stack.peek();
                if (back != null) {
                    if (back.stopped) back.controller.restart();
                    back.stopped = false;
                    // receiveResult matches the result to the request by the intent that started
                    // the finished screen.
                    if (done.requestCode != -1) {
                        shadowOf(back.controller.get()).receiveResult(done.intent,
                                shadowOf(done.controller.get()).getResultCode(), shadowOf(done.controller.get()).getResultIntent());
                    }
                    back.controller.resume();
                }
                // Marking it not stopped makes destroy pause and stop it before destroying it.
                done.stopped = false;
                destroy(done);
                changed = true;
            }
            // Runs posted work after each change, so that intents or finishes made during these
            // callbacks are seen on the next pass.
            idle();
        }
    }

    /**
     * Advances the paused main looper's clock by 20 ms, running every task that comes due in that
     * time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until every request sent has been answered and handled. */
    public void waitIdle() {
        // Gives up after 20 seconds of real time without raising an error, then settles once more.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet passes in a row are needed, so a request answered just after one check is
        // still caught by the next.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            idle();
            settle();
            if (!stack.isEmpty()) endScrolls(current().getWindow().getDecorView());
            // A pass is quiet only when no request is in flight, no filter thread is working and
            // the main looper has nothing due.
            if (IN_FLIGHT.get() == 0 && !filtering() && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                // Any activity starts the count of quiet passes again.
                quiet = 0;
            }
            try {
                // A real sleep gives the request worker and filter threads time to run between
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        settle();
    }

    /** Nothing draws here, so a pager partway through a smooth scroll is run to rest on its current item. */
    private static void endScrolls(View v) {
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            // The scroll position at rest: item 2 of pages 1080 px wide with no margin rests at
            // scrollX 2160.
            int rest = pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            if (pager.getScrollX() != rest) {
                // At most 100 steps, each one advancing the clock 20 ms and moving the scroll on.
                for (int i = 0; i < 100 && pager.getScrollX() != rest; i++) {
                    idle();
                    pager.computeScroll();
                }
                // At rest, the next frame ends the scroll.
                pager.computeScroll();
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) endScrolls(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Whether a list filter (search, auto-complete) is still at work on its own thread. */
    private static boolean filtering() {
        // Looks through every live JVM thread for one named "Filter".
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Once done, the filter thread only waits, timed, for its end.
            if ("Filter".equals(t.getName()) && t.getState() != Thread.State.TIMED_WAITING && t.isAlive()) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- finding views

    /** The window views shown, activity first, then dialogs and popups in the order shown. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // Reads WindowManagerGlobal's hidden list of root views through reflection; the list
            // keeps the order in which windows were added.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                // Windows that are not shown are left out.
                if (v.isShown()) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The dialog is searched before the activity, so its buttons are found ahead of views with
        // the same name underneath it.
        Dialog dialog = dialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the most recently shown dialog back, skipping any that have been
        // dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The texts of the dialog on top, or null when none is showing. */
    public static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? null : texts(dialog.getWindow().getDecorView());
    }

    /** The popup windows shown (tooltips, drop-downs), oldest first. */
    public static List<View> popups() {
        List<View> out = new ArrayList<>();
        for (View w : windows()) {
            // Popup windows are recognised by their decor view class name.
            if (w.getClass().getName().contains("PopupDecorView")) out.add(w);
        }
        return out;
    }

    public static String idName(View v) {
        // Views without an id, or whose id has no resource name, give null.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shown view by id name, or else by its exact text. */
    public View find(String idOrText) {
        // The id pass covers every root before the text pass starts, so an id match in the
        // activity wins over a text match in the dialog.
        for (View root : roots()) {
            View v = find(root, idOrText, true);
            if (v != null) return v;
        }
        for (View root : roots()) {
            View v = find(root, idOrText, false);
            if (v != null) return v;
        }
        // Fails with the searched key, so a test stops at the step that could not find its view.
        throw new IllegalArgumentException("No view shown with id or text \"" + idOrText + "\"");
    }

    private static View find(View v, String key, boolean byId) {
        // A view that is not shown is skipped together with all of its children.
        if (!v.isShown()) return null;
        // A text match must equal the whole text; parts of a text are not matched.
        if (byId ? key.equals(idName(v)) : v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (offPage(g, g.getChildAt(i))) continue;
                View found = find(g.getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Of a pager's pages only the one on screen counts. */
    private static boolean offPage(ViewGroup parent, View child) {
        // With pages 1080 px wide and scrollX at 1080, page 1 (1080 to 2160) is kept, and page 0
        // is skipped because its right edge is not past 1080.
        return parent instanceof ViewPager && (child.getLeft() > parent.getScrollX() || child.getRight() <= parent.getScrollX());
    }

    // ---------------------------------------------------------------- steps

    public void type(String id, String text) {
        // setText runs the field's text watchers, which may start filters or requests; those are
        // waited for next.
        TextView field = (TextView) find(id);
        field.setText(text);
        waitIdle();
    }

    /** Clicks the view, or the row or control that holds it; false, and nothing done, when the view is disabled. */
    public boolean click(String idOrText) {
        View v = find(idOrText);
        // A disabled view is not clicked, and the caller receives false.
        if (!v.isEnabled()) return false;
        // Walks from the view up through its parents; the first level that fits one of the cases
        // below receives the click.
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            // A view inside an AdapterView row becomes an item click at that row's position.
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                waitIdle();
                return true;
            }
            // A RecyclerView row without its own listener gets real touch events, which reach item
            // touch listeners such as RecyclerItemClickListener.
            if (at.getParent() instanceof RecyclerView && !at.hasOnClickListeners()) {
                tap(at);
                waitIdle();
                return true;
            }
            // A view with its own listener, or a clickable checkable view, is clicked directly.
            if (at.hasOnClickListeners() || at instanceof Checkable && at.isClickable()) {
                at.performClick();
                waitIdle();
                return true;
            }
        }
        // When no ancestor fits, the view itself is clicked, even without a listener.
        v.performClick();
        waitIdle();
        return true;
    }

    /** A touch down and up in the middle of the view, as a finger tap sends it. */
    public static void tap(View v) {
        View parent = (View) v.getParent();
        // The point is in the parent's coordinates: a view at left 0, width 200, top 300 and
        // height 100 is tapped at (100, 350).
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        tapAt(parent, x, y);
    }

    public static void tapAt(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down event, which is short enough to count as a
        // single tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        target.dispatchTouchEvent(down);
        target.dispatchTouchEvent(up);
        // Both events go back to the pool once they have been dispatched.
        down.recycle();
        up.recycle();
    }

    /** Picks a row of a list, an entry of a spinner or auto-complete, or a tab, by position or text. */
    public void pick(String id, String positionOrText) {
        View v = find(id);
        // The position is found from the labels before anything is shown or scrolled.
        int position = positionOf(v, positionOrText);
        if (v instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) v).showDropDown();
            // Lets the drop-down appear, then clicks the row at that position in the list of the
            // newest popup.
            idle();
            List<View> popups = popups();
            AbsListView list = firstOf(popups.get(popups.size() - 1), AbsListView.class);
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        } else if (v instanceof Spinner) {
            ((Spinner) v).setSelection(position);
        } else if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            // setSelection brings the row into view; after idling, its child index is the position
            // minus the first visible position.
            list.setSelection(position);
            idle();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // Scrolling and then laying out again makes sure the row at that position is bound
            // before findViewByPosition looks it up.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(position);
            // Rows with their own click listener are clicked directly; the rest are tapped so that
            // item touch listeners see the touch.
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                tap(row);
            }
        } else {
            // For a tab strip, the pager itself or a sibling pager jumps to the page without a
            // smooth scroll.
            pager(v).setCurrentItem(position, false);
        }
        waitIdle();
    }

    /** The first view of the given type in the tree, depth first. */
    private static <T> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        ViewGroup parent = (ViewGroup) v.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewPager) return (ViewPager) parent.getChildAt(i);
        }
        throw new IllegalArgumentException(idName(v) + " is no list, spinner or tab strip");
    }

    private int positionOf(View v, String positionOrText) {
        // A text made only of digits is always read as a position, so such a label cannot be
        // picked by its text.
        if (positionOrText.matches("\\d+")) return Integer.parseInt(positionOrText);
        List<String> labels = new ArrayList<>();
        if (v instanceof AdapterView && !(v instanceof AutoCompleteTextView)) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Labels come from each item's toString, so a KeyValue is matched by its shown label.
            for (int i = 0; i < list.getCount(); i++) labels.add(String.valueOf(list.getItemAtPosition(i)));
        } else if (v instanceof AutoCompleteTextView) {
            android.widget.ListAdapter adapter = ((AutoCompleteTextView) v).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // The rows are built detached from any window, where isShown is false, so only
                // their own visibility is checked.
                labels.add(allTexts(adapter.getView(i, null, (ViewGroup) v.getParent())));
            }
        } else if (v instanceof RecyclerView) {
            labels.addAll(rowTexts(v));
        } else {
            androidx.viewpager.widget.PagerAdapter adapter = pager(v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) labels.add(String.valueOf(adapter.getPageTitle(i)));
        }
        for (int i = 0; i < labels.size(); i++) {
            // Picks the first label that contains the text anywhere, so "Menu" picks the first
            // title that includes "Menu".
            if (labels.get(i).contains(positionOrText)) return i;
        }
        throw new IllegalArgumentException("No entry \"" + positionOrText + "\" in " + labels);
    }

    /** Chooses an options-menu item of the screen's toolbar by id name or title. */
    public void menu(String idOrTitle) {
        Activity activity = current();
        // Uses the first Toolbar found in the screen's view tree.
        Toolbar toolbar = firstOf(activity.getWindow().getDecorView(), Toolbar.class);
        android.view.Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            String name = activity.getResources().getResourceEntryName(item.getItemId());
            if (idOrTitle.equals(name) || idOrTitle.contentEquals(item.getTitle())) {
                // Performing the item runs the same selection path that a user's tap on it would.
                menu.performIdentifierAction(item.getItemId(), 0);
                waitIdle();
                return;
            }
        }
        throw new IllegalArgumentException("No menu item \"" + idOrTitle + "\"");
    }

    public void back() {
        // Back goes to the dialog on top when one is showing, otherwise to the screen.
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        waitIdle();
    }

    /** Recreates the screen on top, as turning the device does. */
    public void recreate() {
        // The screen is destroyed and created again, so only what it saves to its instance state
        // survives.
        stack.peek().controller.recreate();
        waitIdle();
    }

    // ---------------------------------------------------------------- what a user sees

    /** The texts of a view and its shown children, joined by " | ". */
    public static String texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return String.join(" | ", out);
    }

    private static String allTexts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out, false);
        return String.join(" | ", out);
    }

    private static void collectTexts(View v, List<String> out) {
        collectTexts(v, out, true);
    }

    private static void collectTexts(View v, List<String> out, boolean shownOnly) {
        // With shownOnly, the whole parent chain must be visible and attached; otherwise only the
        // view's own visibility is checked.
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE) return;
        String page = v instanceof WebView ? page((WebView) v) : null;
        // A WebView's URL or HTML counts among the texts, with line breaks turned into spaces.
        if (page != null) out.add(page.replace('\n', ' '));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out, shownOnly);
        }
    }

    /** What a WebView was given to show: its URL, or else the HTML passed to loadData. */
    private static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        // The URL is preferred; the HTML from loadData is used only when no URL was loaded.
        return url != null || data == null ? url : data.data;
    }

    /**
     * Remembers how many toasts have been reported already, so each toast appears in only one
     * description.
     */
    private int toastsSeen;

    /** The screen as a user sees it: title, views with ids and texts, lists, dialog, toast, tooltips. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        if (a == null) return "(no screen)\n";
        sb.append("== ").append(a.getClass().getSimpleName()).append(" \"").append(a.getTitle()).append("\"\n");
        describe(a.getWindow().getDecorView(), sb, "  ");
        String dialogText = dialogText();
        if (dialogText != null) sb.append("  dialog: ").append(dialogText).append('\n');
        for (View w : popups()) sb.append("  popup: ").append(texts(w)).append('\n');
        // Only a toast shown since the last description is reported.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(String.valueOf(ShadowToast.getTextOfLatestToast()).replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        // Lists are described by their shown rows. Spinners are also AdapterViews, so they are
        // excluded here and described by their selection below.
        if (v instanceof RecyclerView || v instanceof AdapterView && !(v instanceof Spinner)) {
            ViewGroup list = (ViewGroup) v;
            sb.append(indent).append("list ").append(id).append(": ").append(list.getChildCount()).append(" rows shown\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Checkable rows are marked [x] when checked and [ ] when not.
                String checked = row instanceof Checkable ? (((Checkable) row).isChecked() ? "[x] " : "[ ] ") : "";
                sb.append(indent).append("  ").append(i).append(": ").append(checked).append(texts(row)).append('\n');
            }
            return;
        }
        if (v instanceof Spinner) {
            sb.append(indent).append(id).append(": spinner \"").append(((Spinner) v).getSelectedItem()).append("\"\n");
            return;
        }
        if (v instanceof WebView) {
            sb.append(indent).append(id).append(": page ").append(page((WebView) v)).append('\n');
            return;
        }
        if (v instanceof TextView && (id != null || ((TextView) v).getText().length() > 0)) {
            TextView t = (TextView) v;
            sb.append(indent).append(id == null ? "-" : id).append(": \"").append(t.getText().toString().replace('\n', ' ')).append('"');
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            if (t.getError() != null) sb.append(" error: ").append(t.getError());
            if (!v.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        // A pie chart with data is described by its number of slices and its centre text.
        if (v instanceof PieChart && ((PieChart) v).getData() != null) {
            sb.append(indent).append(id).append(": chart of ").append(((PieChart) v).getData().getDataSet().getEntries().size())
                    .append(" slices, centre \"").append(((PieChart) v).getCenterText().toString().replace('\n', ' ')).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (offPage((ViewGroup) v, child)) continue;
                describe(child, sb, indent);
            }
        }
    }

    /** Intents sent to other apps since the last call, as a user would see them open. */
    public String describeExternal(int from) {
        StringBuilder sb = new StringBuilder();
        // Starts at from, which the caller sets to the size of external at its previous call.
        for (int i = from; i < external.size(); i++) {
            Intent intent = external.get(i);
            sb.append("  -> other app: ").append(intent.getAction());
            if (intent.getData() != null) sb.append(' ').append(intent.getData());
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                // A chooser wraps the intent it offers in EXTRA_INTENT, and that inner intent is
                // what gets described.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                sb.append(" chooser for ").append(inner.getAction()).append(' ').append(inner.getExtras());
            } else if (intent.getExtras() != null) {
                sb.append(' ').append(intent.getExtras());
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
