/*
 * Robolectric tests that drive the itinerary creation and editing screens against an in-process
 * server, then check the rows that server stores. Each test signs in through
 * ItineraryReadTest.login, opens screens through AppHost, taps their views and polls with
 * AppHost.waitFor until the server data or the UI shows the result. Screens opened for a result go
 * through forResult. It consumes the next started intent, so it must follow the tap that starts
 * that screen, with no other start in between. Seeded itineraries are written straight into the
 * server's shared "Itineraries" table before the editor loads them.
 */
package com.talvator.elephant.itinerary.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.ItineraryRoutePlanService;
import com.talvator.elephant.itinerary.ui.view.activity.CityListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddAcitivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryRemarkEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorScheduleAddActivity;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating an itinerary, editing it, and the driving track planned after a submit. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryCreateTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of this class, so every test here talks to the same server and
        // sees rows earlier tests left behind.
        TalvatorServer.start();
    }

    static Application app() {
        // The Robolectric application, whose shadow records started activities, started services
        // and popup windows for the helpers below.
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen the caller asked for, lets the user act on it, and hands its result back. */
    interface Act {
        void on(Activity screen) throws Exception;
    }

    static Activity forResult(Activity caller, Class<?> expected, Act act) throws Exception {
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // would see the next start, not this one.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), request.getComponent().getClassName());
        // The callee is launched by hand because Robolectric only records a start and never runs
        // the started activity.
        Activity screen = AppHost.launch(request);
        // The act must end by finishing the screen, for example with a list tap, a back button
        // plus confirm, or onBackPressed.
        act.on(screen);
        // Lets queued main-thread work run, so a finish posted by a click or dialog takes effect
        // before the check below.
        AppHost.idle();
        // A screen that is still open here fails the test rather than handing back a result it
        // never set.
        assertTrue(screen.isFinishing());
        // Hands the callee's result code and data to the caller as onActivityResult would, keyed
        // by the original request intent.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A second idle lets the caller finish handling the result, for example updating its list,
        // before the test reads it.
        AppHost.idle();
        return screen;
    }

    static void clickDialogSubmit() {
        // Always acts on the most recent dialog, so it must run right after the tap that shows the
        // confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        AppHost.idle();
    }

    /** A row of a list as its adapter builds it. */
    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a fresh row each call, so each call reflects
        // the adapter's data at that moment. A click on it runs whatever listeners the adapter
        // attached.
        return list.getAdapter().getView(position, null, list);
    }

    static ListView findList(View view) {
        // Depth-first, in child order. It returns the first ListView met, the outer view itself if
        // it is one, and null when the tree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The view with this id in the innermost group that also shows the text, or null. */
    static View inRowOf(View view, String text, int id) {
        // Prunes any leaf, and any group with no view of this id below it, since neither can hold
        // the wanted control.
        if (!(view instanceof android.view.ViewGroup) || view.findViewById(id) == null) {
            return null;
        }
        // Children are tried first, so the innermost matching group wins. In a list of place rows,
        // the row showing "北京饭店" is returned, not the list that also holds every other row's
        // button.
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View inner = inRowOf(((android.view.ViewGroup) view).getChildAt(i), text, id);
            if (inner != null) {
                return inner;
            }
        }
        // Reached only when no child group matched. This group is then the candidate if any view
        // under it shows the text.
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewById returns the first view with the id in this group, which is the row's own
        // control once the group is a single row.
        return found.isEmpty() ? null : view.findViewById(id);
    }

    /** Taps a control of an editor row, then an item of the row's menu when one is given. */
    static void tapEditRow(Activity editor, int position, int control, int menuItem) {
        // The editor's list sits somewhere inside the fragment container, so it is found by search
        // rather than by id.
        ListView list = findList(editor.findViewById(R.id.itinerary_edit_fragment));
        // The row is built fresh by the adapter, see row, so its click listener acts on the
        // adapter's current data.
        row(list, position).findViewById(control).performClick();
        AppHost.idle();
        // A menuItem of 0 means the control acts directly, like an add button, and no popup menu
        // is expected.
        if (menuItem != 0) {
            // The menu is read from the latest popup window the application shadow recorded, which
            // is the one the control just opened.
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(menuItem).performClick();
            AppHost.idle();
        }
    }

    /** The editor on one of my itineraries, as my road books open it, once it has loaded. */
    static Activity openEditor(String seqId) throws Exception {
        // The extras mirror how the road-books list opens its own itinerary: from_where false and
        // the itinerary's seqid.
        Activity editor = AppHost.launch(new Intent(app(), ItineraryDetailEditActivity.class)
                .putExtra("from_where", false).putExtra("seqid", seqId));
        // Waits up to 5 s for the list to have rows, so callers can tap rows by position right
        // away.
        assertTrue(AppHost.waitFor(() -> findList(editor.findViewById(R.id.itinerary_edit_fragment)).getAdapter().getCount() > 0, 5000));
        return editor;
    }

    /** A new one-day, one-place itinerary of traveler's on the server. */
    static String myItinerary(String seqId) {
        // Gson's parseString reads leniently, so the single-quoted keys and strings are accepted.
        // The row holds one day with one place.
        JsonObject row = JsonParser.parseString("{'SeqId': '" + seqId + "', 'ScheduleName': '乐山大佛一日游', 'Creator': 'traveler',"
                + " 'Days': 1, 'OriginPlace': '成都', 'DestPlace': '乐山', 'CreateDateString': '2015-03-15 19:45:00',"
                + " 'LastModifyTime': '2015-03-15 19:45:00', 'ScheduleItems': [{'StringDate': '第1天', 'ScheduleItemPlaces': ["
                + "{'PlaceInfoId': '3006', 'PlaceName': '乐山大佛', 'Province': '四川', 'City': '乐山', 'Address': '市中区凌云路2435号',"
                + " 'PlacePoint': '29.551000,103.773000', 'PlaceParentCategory': 0, 'Duration': '4'}]}]}").getAsJsonObject();
        // Writing to the table directly makes the row visible to the editor's load without going
        // through the app.
        TalvatorServer.data().table("Itineraries").add(row);
        // Returning the id lets a test nest the call inside openEditor.
        return seqId;
    }

    static JsonObject itinerary(String name) {
        // Returns null until a row with that name exists, which makes it a usable waitFor
        // condition after a submit.
        return TalvatorServer.data().find("Itineraries", "ScheduleName", name);
    }

    @Test
    public void createsFromPersonalCentreWithDestinationsAndServerPlan() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        Activity main = AppHost.launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.talvator_main_personal).performClick();
        Activity personal = AppHost.followNext();
        personal.findViewById(R.id.create_itinerary).performClick();
        Activity create = AppHost.followNext();
        assertTrue(create instanceof CreateItineraryActivity);

        // Picks the departure city. The city list shows the current location first, then child 0
        // of group 1 is tapped.
        create.findViewById(R.id.create_itinerary_departure_place_button).performClick();
        forResult(create, CityListActivity.class, cities -> {
            assertEquals("成都", ((TextView) cities.findViewById(R.id.talvator_current_location_tv)).getText().toString());
            ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.city_list);
            assertTrue(AppHost.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1, 5000));
            list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick(); // 云南 昆明
        });
        // The picked city comes back through forResult and replaces the button's text.
        assertEquals("昆明", ((Button) create.findViewById(R.id.create_itinerary_departure_place_button)).getText().toString());
        ((EditText) create.findViewById(R.id.create_itinerary_departure_title_button)).setText("滇西北自驾");

        create.findViewById(R.id.create_itinerary_want_goto_button).performClick();
        // The first destination is typed. The suggestion popup appears after the search answers,
        // and its first item is tapped.
        forResult(create, TalvatorScheduleAddActivity.class, add -> { // a typed name's suggestion
            ((com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText) add.findViewById(R.id.itinerary_add_search))
                    .findEditText().setText("丽江");
            assertTrue(AppHost.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                    && shadowOf(app()).getLatestPopupWindow().isShowing(), 5000));
            ListView suggestions = ((com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView)
                    shadowOf(app()).getLatestPopupWindow().getContentView()).getRefreshableView();
            assertEquals("丽江", ((com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel) suggestions.getAdapter().getItem(0)).getName());
            suggestions.performItemClick(null, 0, 0);
        });
        create.findViewById(R.id.create_itinerary_want_goto_button).performClick();
        // The second destination is picked from the hot-place grid. Only the item named 大理 is
        // clicked, whatever its position among the 3.
        forResult(create, TalvatorScheduleAddActivity.class, add -> { // a hot destination near the last stop
            android.widget.GridView hot = (android.widget.GridView) add.findViewById(R.id.hot_place);
            assertTrue(AppHost.waitFor(() -> hot.getAdapter().getCount() == 3, 5000));
            // All 3 entries are scanned and only the one whose name matches 大理 gets a click.
            for (int i = 0; i < 3; i++) {
                if ("大理".equals(((com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel) hot.getAdapter().getItem(i)).getName())) {
                    hot.performItemClick(null, i, i);
                }
            }
        });
        ListView stops = (ListView) create.findViewById(R.id.create_itinerary_edit_list);
        // Both picked destinations became rows, 丽江 first and 大理 second.
        assertEquals(2, stops.getAdapter().getCount());
        // The second row's distance text is filled in only after a lookup, so the test waits
        // before changing days.
        assertTrue(AppHost.waitFor(() -> ((TextView) row(stops, 1).findViewById(R.id.distance)).getText().toString().length() > 0, 5000));
        // The plus button on the first row raises its day count, and the generate button's label
        // follows the total.
        row(stops, 0).findViewById(R.id.itinerary_day_plus_button).performClick();
        AppHost.idle();
        assertEquals("生成5天行程", ((Button) create.findViewById(R.id.create_itinerary_button)).getText().toString());

        // The intelligent-order button asks for confirmation. After the submit the list is
        // replanned, and 大理, added second, ends up as the first row.
        create.findViewById(R.id.create_itinerary_intelligent_button).performClick();
        clickDialogSubmit();
        assertTrue(AppHost.waitFor(() -> "大理".equals(((com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel) stops.getAdapter().getItem(0)).getPlace()), 5000));

        create.findViewById(R.id.create_itinerary_button).performClick();
        // The generate button opens a dialog whose intelligent-create button closes the create
        // screen and starts the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.intelligent_create_itinerary_button).performClick();
        assertTrue(AppHost.waitFor(() -> create.isFinishing(), 5000));
        Activity editor = AppHost.followNext();
        assertTrue(editor instanceof ItineraryDetailEditActivity);
        // The editor's texts are passed as the assert message, so a failure shows what was on
        // screen.
        assertTrue(AppHost.texts(editor).toString(), AppHost.texts(editor).contains("丽江"));

        // Submitting needs the confirm dialog. The saved row then appears on the server under the
        // chosen title.
        editor.findViewById(R.id.edit_submit).performClick();
        clickDialogSubmit();
        assertTrue(AppHost.waitFor(() -> itinerary("滇西北自驾") != null, 5000));
        JsonObject saved = itinerary("滇西北自驾");
        assertEquals("traveler", ServerData.str(saved, "Creator"));
        assertEquals("丽江", ServerData.str(saved, "DestPlace"));
        // The expected day count is written as a sum of parts, 1 + 3 + 2 = 6.
        assertEquals(1 + 3 + 2, (int) ServerData.num(saved, "Days"));
    }

    @Test
    public void typingAPlaceWithoutNetworkSaysSo() throws Exception {
        // An empty around_place starts the add screen with no nearby place. The idle lets its
        // start-up finish before the network goes away.
        Activity add = AppHost.launch(new Intent(app(), TalvatorScheduleAddActivity.class).putExtra("around_place", ""));
        AppHost.idle();
        // Network loss is set only after start-up, so only the search typed next meets it.
        com.talvator.elephant.itinerary.OfflineMapTest.network(-1);
        ((com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText) add.findViewById(R.id.itinerary_add_search))
                .findEditText().setText("丽江");
        // Typing starts a search, and with no network the screen answers with the no-network toast
        // instead of suggestions.
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.talvator_no_network).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void editsDaysPlacesAndRemarksThenSubmits() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        Activity editor = openEditor(myItinerary("1501"));
        // edit_next on day 1's menu inserts a day after it, which makes row 4 the add row of the
        // new day 2.
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_next); // rows: day 1, place, add, day 2, add
        // The add control opens the add-place screen directly, so no menu item is given.
        tapEditRow(editor, 4, R.id.place_add, 0);
        forResult(editor, ItineraryAddAcitivity.class, add -> {
            ExpandableListView list = (ExpandableListView) add.findViewById(R.id.city_list);
            assertTrue(AppHost.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1, 5000));
            // The city's add button is tapped, not the row, which adds the city and finishes the
            // screen.
            list.getExpandableListAdapter().getChildView(1, 2, false, null, list) // 云南 丽江
                    .findViewById(R.id.talvator_child_city_add_itinerary).performClick();
        });
        // The day menu's remark item opens the remark editor for day 1.
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_remark);
        forResult(editor, ItineraryRemarkEditActivity.class, remark -> {
            ((EditText) remark.findViewById(R.id.accommodation_editText)).setText("嘉州宾馆");
            // Leaving through back shows a confirm dialog, and confirming it is what finishes the
            // screen for forResult.
            remark.findViewById(R.id.itinerary_edit_back).performClick();
            clickDialogSubmit();
        });
        assertTrue(AppHost.texts(editor).toString(), AppHost.texts(editor).contains("丽江"));

        editor.findViewById(R.id.edit_submit).performClick();
        clickDialogSubmit();
        // The server row is polled until the submit has written both days.
        assertTrue(AppHost.waitFor(() -> ServerData.array(TalvatorServer.data().find("Itineraries", "SeqId", "1501"), "ScheduleItems").size() == 2, 5000));
        JsonArray days = ServerData.array(TalvatorServer.data().find("Itineraries", "SeqId", "1501"), "ScheduleItems");
        JsonObject added = days.get(1).getAsJsonObject().getAsJsonArray("ScheduleItemPlaces").get(0).getAsJsonObject();
        assertEquals("丽江", ServerData.str(added, "PlaceName"));
        // The added place carries its coordinates. Only the leading digits are checked, and the
        // whole value is the failure message.
        assertTrue(ServerData.str(added, "PlacePoint"), ServerData.str(added, "PlacePoint").startsWith("26.8"));
        // The accommodation text saved for day 1 is stored under Remark.Living.
        assertEquals("嘉州宾馆", ServerData.str(days.get(0).getAsJsonObject().getAsJsonObject("Remark"), "Living"));
    }

    @Test
    public void declinedSubmitKeepsALocalCopyWhenAsked() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        Activity editor = openEditor(myItinerary("1503"));
        // A day is inserted before day 1, so the itinerary has unsaved changes.
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_pre);
        editor.findViewById(R.id.edit_submit).performClick();
        // Declining the submit brings up a second dialog that offers a local save, and
        // clickDialogSubmit accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_cancel).performClick();
        clickDialogSubmit();
        assertTrue(new OffLineItineraryImpl(editor).isItineraryExist("1503"));
        // Nothing reached the server, so the seeded row still has its single day.
        assertEquals(1, ServerData.array(TalvatorServer.data().find("Itineraries", "SeqId", "1503"), "ScheduleItems").size());
    }

    @Test
    public void declinedSubmitAndDeclinedLocalSaveKeepTheItinerary() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        Activity editor = openEditor(myItinerary("1503"));
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_pre);
        editor.findViewById(R.id.edit_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_cancel).performClick(); // don't submit
        // The second cancel declines the local save as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_cancel).performClick(); // don't save locally
        // A plain 1.5 s wait whose result is ignored, giving any background work time to run
        // before the check.
        AppHost.waitFor(() -> false, 1500);
        assertNotNull(TalvatorServer.data().find("Itineraries", "SeqId", "1503"));
    }

    @Test
    public void refusedSubmitLetsTheEditorGoOn() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        // Itinerary 1002 is seeded by the server and belongs to another user, so the submit is
        // refused.
        Activity editor = openEditor("1002"); // someone else's
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_next);
        editor.findViewById(R.id.edit_submit).performClick();
        clickDialogSubmit();
        assertTrue(AppHost.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failure the submit button is shown again and the progress bar hidden, so the
        // user can keep editing and retry.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_submit).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.itinerary_edit_progress).getVisibility());
    }

    @Test
    public void submitPlansAndUploadsTheDrivingTrack() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        Activity editor = openEditor(myItinerary("1502")); // one day, one place
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_next);
        // Two days now follow day 1. Row 4 is the add row of the day right after day 1, so the
        // searched place lands on day 2 and day 3 stays empty.
        tapEditRow(editor, 0, R.id.itinerary_edit_day_menu, R.id.edit_next); // an empty day stays
        tapEditRow(editor, 4, R.id.place_add, 0);
        forResult(editor, ItineraryAddAcitivity.class, add -> { // a searched place
            ((com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText) add.findViewById(R.id.itinerary_add_search_city_text))
                    .findEditText().setText("北京");
            // The search runs on the button tap, and the results hold 北京饭店 once the server
            // answers.
            add.findViewById(R.id.search_btn).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(add).contains("北京饭店"), 5000));
            // inRowOf picks the add button in the result row showing 北京饭店, not the first row's
            // button.
            inRowOf(add.findViewById(R.id.content), "北京饭店", R.id.talvator_child_city_add_itinerary).performClick();
        });
        editor.findViewById(R.id.edit_submit).performClick();
        clickDialogSubmit();
        // A successful submit starts the route-planning service, and this polls until Robolectric
        // has recorded that start.
        assertTrue(AppHost.waitFor(() -> shadowOf(app()).peekNextStartedService() != null, 5000));
        Intent plan = shadowOf(app()).getNextStartedService();
        assertEquals(ItineraryRoutePlanService.class.getName(), plan.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given the
        // recorded intent by hand, with flags 0 and start id 1.
        Robolectric.buildService(ItineraryRoutePlanService.class, plan).create().startCommand(0, 1);
        // Planning and upload take longer than the screen steps, so this waits up to 10 s for a
        // Track on the server row.
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("Itineraries", "SeqId", "1502").has("Track"), 10000));
        JsonObject track = TalvatorServer.data().find("Itineraries", "SeqId", "1502").getAsJsonObject("Track");
        // Track is keyed by day number, and only day 2 has a leg.
        assertEquals("[2]", track.keySet().toString()); // the one leg, 乐山大佛 -> 北京饭店, ends on day 2
        // The last point of day 2's track must be the destination, with its latitude checked to
        // within 0.001.
        JsonObject end = track.getAsJsonArray("2").get(track.getAsJsonArray("2").size() - 1).getAsJsonObject();
        assertEquals(39.9144, end.get("latitude").getAsDouble(), 0.001);
        String done = editor.getString(R.string.talvator_notification_route_finsh);
        // When planning finishes, the app shows the route-finished toast.
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void addsInterestPointsAroundAPlaceAndRemarksThePlace() throws Exception {
        ItineraryReadTest.login("traveler", "travel123");
        String seqId = myItinerary("1504");
        // The seeded place is turned into the city 成都 before the editor opens, so the editor loads
        // it in this form.
        JsonObject city = ServerData.array(TalvatorServer.data().find("Itineraries", "SeqId", seqId), "ScheduleItems")
                .get(0).getAsJsonObject().getAsJsonArray("ScheduleItemPlaces").get(0).getAsJsonObject();
        city.addProperty("PlaceName", "成都");
        city.addProperty("City", "成都");
        city.addProperty("PlacePoint", "30.659462,104.065735");
        city.addProperty("PlaceParentCategory", 3);
        Activity editor = openEditor(seqId); // rows: day 1, 成都, add
        // Row 1 is the place. Its menu's interest-point item opens the screen that lists points
        // around it.
        tapEditRow(editor, 1, R.id.itinerary_edit_place_menu, R.id.edit_poi);
        forResult(editor, com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddInterestpointActivity.class, around -> {
            assertTrue(AppHost.waitFor(() -> AppHost.texts(around).contains("宽窄巷子"), 5000));
            // After the list shows 宽窄巷子, the add button takes it, and back finishes the screen so
            // forResult can return.
            around.findViewById(R.id.search_add_btn).performClick();
            around.onBackPressed();
        });
        tapEditRow(editor, 1, R.id.itinerary_edit_place_menu, R.id.edit_remark);
        forResult(editor, ItineraryRemarkEditActivity.class, remark -> {
            ((EditText) remark.findViewById(R.id.place_remark_container)).setText("傍晚去");
            remark.findViewById(R.id.itinerary_edit_back).performClick();
            clickDialogSubmit();
        });
        editor.findViewById(R.id.edit_submit).performClick();
        clickDialogSubmit();
        // A Callable re-reads the server row on each call, so the wait and the later asserts see
        // what was last saved.
        java.util.concurrent.Callable<JsonObject> saved = () -> ServerData.array(TalvatorServer.data()
                .find("Itineraries", "SeqId", seqId), "ScheduleItems").get(0).getAsJsonObject()
                .getAsJsonArray("ScheduleItemPlaces").get(0).getAsJsonObject();
        // ChildrenPlaces appears only after the submit has saved the added interest point under
        // the place.
        assertTrue(AppHost.waitFor(() -> saved.call().has("ChildrenPlaces"), 5000));
        JsonObject place = saved.call();
        assertEquals("傍晚去", ServerData.str(place, "Remark"));
        JsonObject point = place.getAsJsonArray("ChildrenPlaces").get(0).getAsJsonObject();
        assertEquals("宽窄巷子", ServerData.str(point, "PlaceName"));
        // Only the leading digits of the point's coordinates are checked, and the whole value is
        // the failure message.
        assertTrue(ServerData.str(point, "PlacePoint"), ServerData.str(point, "PlacePoint").startsWith("30.6"));
    }
}
