/*
 * Drives the contacts-list module under Robolectric the way a host script would: each test builds
 * a JSON parameter, calls a jsmethod_ entry point, lets the main looper run, then checks the views
 * placed in the web view's window and the JSON results the callback collected in events. The
 * helpers share that state. param ties every call to the test's temporary folder, which resolves
 * relative image paths, and to events. open pads in a rect height. list, titles, position and row
 * turn a contact title into a list position and then an on-screen child. touch and drag build
 * finger gestures. A test must call open and let the looper idle before it looks up any view,
 * because list() searches the window for the module's views.
 */
package com.dorrobex.uilistcontactsselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.uilistcontactsselect.widget.SwipeMenuListView;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module as the host drives it: each call through jsmethod_*, each person's action through
 * the views, each event as the script's callback gets it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class UIListContactsTest {

    /**
     * A new folder for each test: image() writes its PNGs here, and param passes its path as the
     * base folder, so a bare file name given as a path resolves to these files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Every callback result, in arrival order; click and several tests clear it first, so index 0
     * is the event of the action under test.
     */
    private final List<JSONObject> events = new ArrayList<>();
    private File dir;
    private UZWebView webView;
    private UIListContacts module;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through its start, so the window that UZWebView installs as
        // content view is attached and gets laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        // Each test gets a new activity, web view and module, so no views or selections carry over
        // between tests.
        module = new UIListContacts(webView);
        dir = folder.getRoot();
    }

    private UZModuleContext param(String json) throws Exception {
        // The keep flag is ignored: every result the module sends is recorded, whether or not the
        // callback is kept.
        return new UZModuleContext(new JSONObject(json), dir.getPath(), (ret, keep) -> events.add(ret));
    }

    /** Opens a list tall enough for every row, unless more gives its rect. */
    private void open(String contacts, String more) throws Exception {
        // Callers end their options with a comma so the pieces join; open("{title:'A'}", "") sends
        // {rect:{h:600},contacts:[{title:'A'}]}. org.json accepts the unquoted keys and single
        // quotes.
        more = more.contains("rect:") ? more : "rect:{h:600}," + more;
        module.jsmethod_open(param("{" + more + "contacts:[" + contacts + "]}"));
        idle();
    }

    private void idle() {
        // Robolectric's paused looper runs only what falls due as its clock advances; 500 ms lets
        // posted and delayed work such as layout, the show event or scrolling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private SwipeMenuListView list() {
        return webView.getWindow().findViewById(R.id.list_view);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Starting after the header views makes index 0 of the result the first contact row.
        for (int p = list().getHeaderViewsCount(); p < list().getCount(); p++) {
            titles.add(((Contact) list().getItemAtPosition(p)).title);
        }
        return titles;
    }

    /** The list position of the last row with this title. */
    private int position(String title) {
        // lastIndexOf matters because a special-group contact appears twice, first in the '$'
        // group and again under its letter. With Ben special, titles() is Ben, Amy, Ann, Ben, Cat,
        // 7up, and position("Ben") picks the second copy, at index 3.
        return list().getHeaderViewsCount() + titles().lastIndexOf(title);
    }

    private View row(int position) {
        // getChildAt counts only the children on screen, hence the subtraction. A position that is
        // scrolled out of view yields null, which is why open makes the list tall by default.
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private JSONObject click(int position) {
        events.clear();
        // The id argument is 0. If the module sends nothing, events stays empty and the result is
        // null, which a test checks for a row that cannot be toggled.
        list().performItemClick(row(position), position, 0);
        return events.isEmpty() ? null : events.get(0);
    }

    private void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0. recycle hands the event back to the pool once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down on the list, moved in two steps and lifted; a tap when both points are one. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // Giving the list a midpoint means it sees a real move before the finger is lifted. With
        // equal points every event is at one spot, so the gesture is a tap.
        touch(list(), MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(list(), MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(list(), MotionEvent.ACTION_MOVE, toX, toY);
        touch(list(), MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    private String image(String name, int color) throws Exception {
        // A 40 by 40 image in one solid colour, so its centre pixel shows which file was loaded.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the bare name is returned, so the module has to resolve it against the folder
        // itself.
        return name;
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre is read, not a corner, because the round icon leaves its corners transparent.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void openSortsGroupsAndShowsHeaderAndIndex() throws Exception {
        // The empty object {} checks a contact without a title; Zed's phonetic 'm' should override
        // its own initial.
        open("{title:'Bob'},{title:'张伟',isInSpecialGroup:true},{title:'110'},{title:'alice'},{title:'李娜'},"
                        + "{title:'Zed',phonetic:'m'},{}",
                "rect:{x:5,y:7,w:300,h:270},backgroundColor:'#123456',specialGroupTitle:'Team',"
                        + "categarys:[{text:'a'},{text:'b'}],alphabeticalIndexStyles:{size:50},"
                        + "styles:{inputBar:{imagePath:'" + image("bar.png", Color.GRAY) + "'}},");

        // The show event arrives before any other, as soon as open has run.
        assertEquals("show", events.get(0).getString("eventType"));
        // '$' first, pinyin and Latin initials, a given phonetic's first letter, '#' (and no title) last
        assertEquals(Arrays.asList("张伟", "alice", "Bob", "李娜", "Zed", "张伟", "110", ""), titles());
        // row(1) is read as the first contact row, the '$' group's first. Its index label shows
        // specialGroupTitle rather than '$'; this holds when the list has one header view.
        TextView groupTitle = row(1).findViewById(R.id.index);
        assertEquals("Team", groupTitle.getText().toString());

        View layout = webView.getWindow().getChildAt(0);
        RelativeLayout.LayoutParams rect = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The rect's x, y, w and h are expected unchanged as margins and size. The index width and
        // height below are compared in pixels through dipToPix.
        assertEquals(Arrays.asList(5, 7, 300, 270), Arrays.asList(rect.leftMargin, rect.topMargin, rect.width, rect.height));
        assertEquals(0xFF123456, ((ColorDrawable) list().getBackground()).getColor());
        assertEquals(UZUtility.dipToPix(50), layout.findViewById(R.id.center_index).getLayoutParams().width);

        ImageView inputBar = layout.findViewById(R.id.inputBar);
        assertNotNull(inputBar.getDrawable());
        assertEquals(2, ((ViewGroup) layout.findViewById(R.id.categaryPanel)).getChildCount());
        LetterIndexView index = layout.findViewById(R.id.letter_index);
        int height = UZUtility.dipToPix(270);
        // The letter index is one twenty-seventh taller than the rect. If the rect is 270 px high,
        // 270 + 270/27 = 280 px is expected.
        assertEquals(height + height / 27, index.getLayoutParams().height);
    }

    @Test
    public void clickReportsTheContactAndTogglesItsCheck() throws Exception {
        open("{title:'Ann'},{title:'Amy'},{title:'Ben',isInSpecialGroup:true},{title:'7up'},"
                + "{title:'Cat',supportChecked:false}", "specialGroupTitle:'Team',");
        // Ben($), Amy, Ann, Ben, Cat, 7up(#)
        JSONObject ann = click(position("Ann"));
        // Sections count from the '$' group as 0, so A is section 1. Ann has index 1 because Amy
        // sorts before it within A.
        assertEquals("click", ann.getString("eventType"));
        assertEquals("A", ann.getString("key"));
        assertEquals(1, ann.getInt("section"));
        assertEquals(1, ann.getInt("index"));
        assertEquals("Ann", ann.getJSONObject("contact").getString("title"));
        assertTrue(ann.getBoolean("checkBoxSelected"));
        // A second click on the same row clears its check.
        assertFalse(click(position("Ann")).getBoolean("checkBoxSelected"));

        // The first row after the headers is the special copy of Ben; its key is the special
        // group's title, not '$'.
        JSONObject special = click(list().getHeaderViewsCount());
        assertEquals("Team", special.getString("key"));
        assertEquals(0, special.getInt("section"));
        assertEquals(2, click(position("Ben")).getInt("section"));
        // The groups are $, A, B, C and #, so the number-led 7up falls in '#' at section 4.
        JSONObject number = click(position("7up"));
        assertEquals("#", number.getString("key"));
        assertEquals(4, number.getInt("section"));

        // With supportChecked false, a click still sends an event, but checkBoxSelected stays
        // false every time.
        assertFalse(click(position("Cat")).getBoolean("checkBoxSelected"));
        assertFalse(click(position("Cat")).getBoolean("checkBoxSelected"));
    }

    @Test
    public void singleSelectAndDisableSelected() throws Exception {
        open("{title:'Ann'},{title:'Bob'},{title:'Cid',checkBoxSelected:true}", "singleSelect:true,");
        click(position("Ann"));
        // In single-select mode, checking Bob unchecks Ann, as Ann's Contact confirms.
        assertTrue(click(position("Bob")).getBoolean("checkBoxSelected"));
        assertFalse(((Contact) list().getItemAtPosition(position("Ann"))).isSelected);
        // checked at open, and disableSelected is on by default
        assertEquals(null, click(position("Cid")));

        // A fresh module is needed to open again with other options; close removes the views
        // first.
        module.jsmethod_close(param("{}"));
        module = new UIListContacts(webView);
        open("{title:'Cid',checkBoxSelected:true}", "disableSelected:false,");
        // With disableSelected off, a contact that was checked at open toggles off like any other.
        assertFalse(click(position("Cid")).getBoolean("checkBoxSelected"));
    }

    @Test
    public void headerTapsGiveTheirEvents() throws Exception {
        open("{title:'Ann'}", "categarys:[{text:'a'},{text:'b'},{text:'c'}],");
        events.clear();
        // events is cleared first, so the input-bar event is at index 0 and the category event at
        // index 1.
        webView.getWindow().findViewById(R.id.inputBar).performClick();
        assertEquals("clickInputBar", events.get(0).getString("eventType"));
        ViewGroup panel = webView.getWindow().findViewById(R.id.categaryPanel);
        panel.getChildAt(2).performClick();
        assertEquals("clickCategary", events.get(1).getString("eventType"));
        // categaryIndex is the zero-based position of the tapped child in the panel.
        assertEquals(2, events.get(1).getInt("categaryIndex"));
    }

    @Test
    public void showListSelectShowsCheckImages() throws Exception {
        String normal = image("normal.png", Color.BLUE);
        String selected = image("selected.png", Color.RED);
        open("{title:'Ann'},{title:'Bob',checkBoxSelected:true}",
                "styles:{item:{checkBtn:{normalImg:'" + normal + "',selectedImg:'" + selected + "'}}},");
        // With the check buttons shown, the normal image marks unchecked rows and the selected
        // image marks checked ones.
        module.jsmethod_showListSelect(param("{selected:true}"));
        idle();
        ImageView annCheck = row(position("Ann")).findViewById(R.id.checkBtn);
        ImageView bobCheck = row(position("Bob")).findViewById(R.id.checkBtn);
        assertEquals(View.VISIBLE, annCheck.getVisibility());
        assertEquals(Color.BLUE, centre(annCheck));
        assertEquals(Color.RED, centre(bobCheck));

        // selected:false hides the buttons entirely (GONE), not just their images.
        module.jsmethod_showListSelect(param("{selected:false}"));
        idle();
        assertEquals(View.GONE, ((View) row(position("Ann")).findViewById(R.id.checkBtn)).getVisibility());
    }

    @Test
    public void reloadShowHideCloseAndVisibility() throws Exception {
        // Each method is called with empty parameters before any open. Reflection wraps any
        // exception the method throws, so the test fails if one throws, and the window must stay
        // empty afterwards.
        for (String method : Arrays.asList("close", "show", "hide", "reloadData", "setInputBarVisible",
                "setCategaryPanelVisible", "showListSelect")) {
            UIListContacts.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, param("{}"));
        }
        assertEquals(0, webView.getWindow().getChildCount());

        open("{title:'Ann'},{title:'7up'}", "");
        // reloadData replaces the contacts rather than adding to them: Ann and 7up are gone.
        module.jsmethod_reloadData(param("{contacts:[{title:'Bob'},{title:'Cid'}]}"));
        idle();
        assertEquals(Arrays.asList("Bob", "Cid"), titles());
        // no '#' group and no 'A' group any more
        assertEquals(1, click(position("Cid")).getInt("section"));

        View layout = webView.getWindow().getChildAt(0);
        // hide, show and the visibility setters act at once; no idle is needed before the checks.
        module.jsmethod_hide(param("{}"));
        assertEquals(View.GONE, layout.getVisibility());
        module.jsmethod_show(param("{}"));
        assertEquals(View.VISIBLE, layout.getVisibility());
        module.jsmethod_setInputBarVisible(param("{visible:false}"));
        assertEquals(View.GONE, layout.findViewById(R.id.inputBar).getVisibility());
        module.jsmethod_setCategaryPanelVisible(param("{visible:false}"));
        assertEquals(View.GONE, layout.findViewById(R.id.categaryPanel).getVisibility());
        module.jsmethod_setCategaryPanelVisible(param("{visible:true}"));
        assertEquals(View.VISIBLE, layout.findViewById(R.id.categaryPanel).getVisibility());
        module.jsmethod_close(param("{}"));
        assertEquals(0, webView.getWindow().getChildCount());
    }

    @Test
    public void contactImages() throws Exception {
        String local = image("local.png", Color.RED);
        byte[] png = Files.readAllBytes(new File(dir, image("served.png", Color.GREEN)).toPath());
        // Port 0 asks for any free port on the loopback address; the URL below reads the real port
        // back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/served.png", exchange -> {
            // The content length is the PNG's size, so the body written next is exactly the file.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/served.png";
            // Three kinds of icon: a relative local file, an image served over HTTP, and no image
            // but an imgTitle.
            open("{title:'Ann',imgPath:'" + local + "'},{title:'Bob',imgPath:'" + url + "'},{title:'Cid',imgTitle:'C'}", "");

            CircleImageView ann = row(position("Ann")).findViewById(R.id.iconImage);
            assertEquals(View.VISIBLE, ann.getVisibility());
            assertEquals(Color.RED, centre(ann));
            Bitmap rounded = ((BitmapDrawable) ann.getDrawable()).getBitmap();
            // Pixel (0, 0) lies outside the circle, so the cropped bitmap is transparent there.
            assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));

            CircleImageView bob = row(position("Bob")).findViewById(R.id.iconImage);
            // The remote image loads in the background. This polls up to 100 times 50 ms, about 5
            // s, and idles so the result posted to the main thread is applied.
            for (int i = 0; i < 100 && bob.getDrawable() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(Color.GREEN, centre(bob));

            View cid = row(position("Cid"));
            // Without an image the picture view is kept INVISIBLE (still taking space), and the
            // text circle shows imgTitle instead.
            assertEquals(View.INVISIBLE, cid.findViewById(R.id.iconImage).getVisibility());
            CircleTextView icon = cid.findViewById(R.id.icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertEquals("C", icon.getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void swipeARowAndTapItsSecondButton() throws Exception {
        open("{title:'Ann'},{title:'Bob'}", "rightBtns:[{title:'Top'},{title:'Del'}],");
        View bob = row(position("Bob"));
        // Ten pixels above Bob's bottom edge lies inside Bob's row, whatever the row height.
        float y = bob.getBottom() - 10;
        float right = list().getWidth();
        // A leftward drag of 290 px from the right edge opens Bob's right-button menu.
        drag(right - 10, y, right - 300, y);
        events.clear();
        // A tap 45 dp in from the right edge is expected to land on the second button, reported as
        // rightBtnIndex 1.
        drag(right - UZUtility.dipToPix(45), y, right - UZUtility.dipToPix(45), y);
        JSONObject tap = events.get(0);
        assertEquals("clickRightBtn", tap.getString("eventType"));
        assertEquals("Bob", tap.getJSONObject("contact").getString("title"));
        // With no special group, A is section 0 and B section 1; Bob is the first row in B.
        assertEquals("B", tap.getString("key"));
        assertEquals(1, tap.getInt("section"));
        assertEquals(0, tap.getInt("index"));
        assertEquals(1, tap.getInt("rightBtnIndex"));

        // the menu closed, so a tap on a row clicks it
        events.clear();
        float annY = row(position("Ann")).getBottom() - 10;
        drag(50, annY, 50, annY);
        assertEquals("click", events.get(0).getString("eventType"));
        assertEquals("Ann", events.get(0).getJSONObject("contact").getString("title"));
    }

    @Test
    public void dragsThatAreNotTapsNeverClick() throws Exception {
        // Thirteen rows in a 300-high list overflow it, so the list can scroll.
        open(GROUPS, "rect:{h:300},rightBtns:[{title:'Del'}],");
        float y = row(position("Ab")).getBottom() - 10;
        events.clear();
        // a downward pull at the top
        drag(50, y, 50, y + 100);
        // an upward drag scrolls the list
        drag(50, y + 100, 50, y - 100);
        // Only the upward drag moves the list; the downward pull at the top leaves nothing to
        // scroll.
        assertTrue(list().getFirstVisiblePosition() > 0);
        // a tap beside an open menu only closes it
        float rowY = row(list().getFirstVisiblePosition() + 1).getBottom() - 10;
        // This opens the menu on the second visible row.
        drag(list().getWidth() - 10, rowY, list().getWidth() - 200, rowY);
        // A tap 60 px lower while the menu is open only closes the menu, so no event arrives. The
        // same tap repeated then clicks its row.
        drag(50, rowY + 60, 50, rowY + 60);
        assertEquals(0, events.size());
        drag(50, rowY + 60, 50, rowY + 60);
        assertEquals("click", events.get(0).getString("eventType"));
    }

    /**
     * Six A, three B and four C titles: enough rows to overflow a 300-high list and give each
     * group a scroll target.
     */
    private static final String GROUPS = "{title:'Aa'},{title:'Ab'},{title:'Ac'},{title:'Ad'},{title:'Ae'},{title:'Af'},"
            + "{title:'Ba'},{title:'Bb'},{title:'Bc'},{title:'Ca'},{title:'Cb'},{title:'Cc'},{title:'Cd'}";

    @Test
    public void touchingALetterBringsItsGroupToTheTop() throws Exception {
        open(GROUPS, "rect:{h:300},");
        LetterIndexView index = webView.getWindow().findViewById(R.id.letter_index);
        TextView centre = webView.getWindow().findViewById(R.id.center_index);
        // A y of 1.5 letter heights falls in the index's second slot, B. Pressing it scrolls Ba to
        // the top and shows B in the centre label.
        touch(index, MotionEvent.ACTION_DOWN, 5, index.getPerTextHeight() * 1.5f);
        idle();
        assertEquals(position("Ba"), list().getFirstVisiblePosition());
        assertEquals("B", centre.getText().toString());
        assertEquals(View.VISIBLE, centre.getVisibility());
        touch(index, MotionEvent.ACTION_UP, 5, index.getPerTextHeight() * 1.5f);
        // Lifting the finger hides the centre letter again.
        assertFalse(centre.isShown());

        // 'Z' has no group: the list stays where it is
        touch(index, MotionEvent.ACTION_DOWN, 5, index.getPerTextHeight() * 25.5f);
        // The touch at 25.5 letter heights falls in the 26th slot.
        idle();
        assertEquals(position("Ba"), list().getFirstVisiblePosition());
    }

    @Test
    public void scrollingMarksTheFirstVisibleGroup() throws Exception {
        open(GROUPS, "rect:{h:300},");
        // Selecting Af, the last A row, makes it the first visible row, so group A is still the
        // top group.
        list().setSelection(position("Af"));
        idle();
        StringBuilder marked = new StringBuilder();
        ((View) webView.getWindow().findViewById(R.id.letter_index)).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.isFakeBoldText()) {
                    marked.append(text);
                }
            }
        });
        assertEquals("A", marked.toString());
    }
}
