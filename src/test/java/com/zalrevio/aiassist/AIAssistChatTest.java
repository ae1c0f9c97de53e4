/*
 * Drives the AI assistant chat under Robolectric against a weather server started once for the
 * whole class. One test opens the chat page through FragmentContainerActivity and waits for its
 * opening answer. It then sends a typed question and reads the streamed reply and its minute-rain
 * card back from the message adapter. Two tests call AIAssistViewModel directly and record every
 * state its chat LiveData posts. The rest check answer merging, adapter updates and the index
 * chart's height without a page. Every wait goes through AiTestSupport.waitUntil, which moves the
 * main looper's clock on as real time passes.
 */
package com.zalrevio.aiassist;

import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.aiassist.bean.DTOAIAssistChatAnswer;
import com.zalrevio.aiassist.bean.DTOAIAssistChatResponse;
import com.zalrevio.aiassist.bean.DTOAIAssistGraphInfo;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;
import com.zalrevio.aiassist.data.AIAssistViewModel;
import com.zalrevio.aiassist.msg.AssistMessageAdapter;
import com.zalrevio.aiassist.msg.AssistMessageItem;
import com.zalrevio.aiassist.view.AIAssistHumVisView;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI assistant chat: a question typed in the page is answered, as a stream, from the
 * weather of the asked area, with its card; and the rules its answers rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIAssistChatTest {

    /**
     * Shared by every test here: created once in startServer and stopped in stopServer after the
     * last test.
     */
    private static WeatherStubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @Before
    public void setUp() {
        // Runs before each test so the contexts and consent the chat's classes read are in place
        // before any page or view model is built.
        app = AiTestSupport.initApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Opens the assistant the way the home page's AI card does, past its welcome page.
     */
    private FragmentContainerActivity<?> openChat() {
        // Saved before the page starts, so the flag is already set when the fragment is created.
        PrefsStore.getInstance().saveBoolean("ai_assist_splash_guide_show", true);
        Bundle args = new Bundle();
        // The area goes in under the "area" key: Beijing, station 54511, type 1.
        args.putSerializable("area", AiTestSupport.beijing());
        FragmentContainerActivity.start(app, AIAssistFragment.class, args);
        // FragmentContainerActivity.start only records the intent on the shadow application;
        // getNextStartedActivity takes it off that queue so it can be built here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the fragment is attached with its arguments
        // and the message list exists before the adapter is looked up.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private static AssistMessageAdapter adapterOf(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        // The cast assumes the recycler's adapter is an AssistMessageAdapter; any other adapter
        // throws ClassCastException.
        return (AssistMessageAdapter) list.getAdapter();
    }

    /**
     * Keeps the adapter's order, so get(0) is the earliest row of that type; returns an empty list
     * when none match.
     */
    private static List<AssistMessageItem> rowsOfType(AssistMessageAdapter adapter, int type) {
        List<AssistMessageItem> rows = new ArrayList<>();
        for (AssistMessageItem item : adapter.getData()) {
            if (item.getType() == type) {
                rows.add(item);
            }
        }
        return rows;
    }

    /**
     * Uses at least, not exactly: with one opening answer and one reply both finished, count 1 and
     * count 2 both hold.
     */
    private static boolean hasFinishedAnswers(AssistMessageAdapter adapter, int count) {
        int finished = 0;
        for (AssistMessageItem item : rowsOfType(adapter, AssistMessageItem.TYPE_ANSWER)) {
            if (((DTOAIAssistChatAnswer) item.getData()).isFinish()) {
                finished++;
            }
        }
        return finished >= count;
    }

    @Test
    public void aTypedQuestionIsAnsweredFromTheAreasWeatherWithItsRainCard() throws Exception {
        FragmentContainerActivity<?> activity = openChat();
        AssistMessageAdapter adapter = adapterOf(activity);
        // The opening answer must finish before typing, so the second finished answer counted
        // below can only be the reply to the question.
        waitUntil(() -> hasFinishedAnswers(adapter, 1));

        EditText input = activity.findViewById(R.id.input_edit_text);
        input.setText("今天会下雨吗？");
        activity.findViewById(R.id.send_button).performClick();
        // Both must hold: the reply text can finish streaming before its card row is added, or the
        // other way round.
        waitUntil(() -> hasFinishedAnswers(adapter, 2)
                && !rowsOfType(adapter, AssistMessageItem.TYPE_CARD_MINUTE_RAIN).isEmpty());

        assertEquals("今天会下雨吗？", rowsOfType(adapter, AssistMessageItem.TYPE_QUESTION).get(0).getData());
        List<AssistMessageItem> answers = rowsOfType(adapter, AssistMessageItem.TYPE_ANSWER);
        // The last answer row is the reply; the first is the opening answer waited for above.
        String answer = ((DTOAIAssistChatAnswer) answers.get(answers.size() - 1).getData()).getContent();
        // the stand-in answers from Beijing's minute precipitation
        assertTrue(answer, answer.startsWith("北京未来两小时"));
        // Sending clears the input box.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndNothingIsAsked() {
        // A bare FragmentActivity only hosts the view model; no chat page is built, so only the
        // view model's own behaviour is seen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AIAssistViewModel viewModel = AIAssistViewModel.getInstance(activity);
        List<DTOAIAssistChatResponse> states = new ArrayList<>();
        // observeForever needs no lifecycle owner and keeps every posted state in order, including
        // ones a lifecycle-bound observer could miss.
        viewModel.getChatLiveData().observeForever(states::add);

        // Same station, type and city name as beijing(), but with an empty question.
        viewModel.requestChat(54511, 1, "北京", "", "q_answer", false);
        // Runs everything posted to the main looper, so a state posted by the request would
        // already be in the list.
        ShadowLooper.idleMainLooper();

        assertTrue(states.isEmpty());
    }

    @Test
    public void aNewQuestionInterruptsTheAnswerStillComing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AIAssistViewModel viewModel = AIAssistViewModel.getInstance(activity);
        List<DTOAIAssistChatResponse> states = new ArrayList<>();
        viewModel.getChatLiveData().observeForever(states::add);

        viewModel.requestChat(54511, 1, "北京", "明天天气怎么样？", "first_answer", false);
        // Sent before the main looper runs, so the first request is still open when the second
        // arrives.
        viewModel.requestChat(54511, 1, "北京", "今天穿什么？", "second_answer", false);
        ShadowLooper.idleMainLooper();

        // The test expects the first request to post two states before its cancel, so index 2 is
        // the cancel and index 3 is the second request's first state.
        DTOAIAssistChatResponse interrupted = states.get(2);
        assertEquals("first_answer", interrupted.getAnswerId());
        assertEquals(RequestStatus.REQUEST_FAIL, interrupted.getStatus());
        assertEquals("Canceled", interrupted.getErrorMsg());
        assertEquals(RequestStatus.INIT, states.get(3).getStatus());
        assertEquals("second_answer", states.get(3).getAnswerId());
        // Ends the second request's session so it does not keep running into the next test.
        viewModel.clearSession();
    }

    @Test
    public void streamedEventsJoinIntoOneAnswerWhoseCardAndVoiceAreAskedForOnce() {
        Gson gson = new Gson();
        DTOAIAssistChatAnswer answer = new DTOAIAssistChatAnswer();
        // The first event carries text and the context id but no finish flag.
        answer.append(gson.fromJson("{\"content\":\"北京今天\",\"contextId\":\"c1\"}", DTOAIAssistChatAnswer.class));
        answer.append(gson.fromJson("{\"content\":\"晴\",\"finish\":true,\"cardType\":\"single\",\"cardDataType\":\"minuteRain\","
                + "\"voiceMp3\":\"http://voice\",\"recommendQuestion\":[\"明天呢？\"]}", DTOAIAssistChatAnswer.class));
        // Append joins content in arrival order: "北京今天" plus "晴" gives "北京今天晴". The context id
        // from the first event is kept even though the second event has none.
        assertEquals("北京今天晴", answer.getContent());
        assertTrue(answer.isFinish() && answer.isSingleCardType());
        assertEquals("c1", answer.getContextId());

        AssistMessageAdapter adapter = new AssistMessageAdapter();
        // One loading row with answer id "a" at position 0, the position that updateAnswer is
        // given below.
        adapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_ANSWER_LOADING, "a", false));
        Pair<Boolean, Boolean> first = adapter.updateAnswer(0, answer, "a", false);
        // The same finished answer is applied a second time.
        Pair<Boolean, Boolean> again = adapter.updateAnswer(0, answer, "a", false);
        // The first update returns both flags true and the repeat returns both false. Whatever the
        // flags trigger therefore happens once per answer, not once per update.
        assertTrue(first.first && first.second);
        assertFalse(again.first || again.second);
        assertEquals("北京今天晴", adapter.getMessageContent("a"));
        assertTrue(adapter.hasContent(0));
        // An unknown answer id gives an empty string, not null.
        assertEquals("", adapter.getMessageContent("unknown"));
    }

    /** Switching the weather-index chart to wind lays it out again, taller by its icons' row. */
    @Test
    public void theIndexChartGrowsWhenItTurnsToWind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AIAssistHumVisView chart = new AIAssistHumVisView(activity);
        // Set as content so the chart is measured and laid out when the looper runs.
        activity.setContentView(chart);
        List<DTOAIAssistGraphInfo> points = new ArrayList<>();
        // 24 points one hour apart: time counts seconds, from 0 up to 23 × 3600 = 82800.
        for (int hour = 0; hour < 24; hour++) {
            points.add(new Gson().fromJson("{\"time\":" + hour * 3600 + ",\"value\":3,\"windDirect\":\"北风\"}",
                    DTOAIAssistGraphInfo.class));
        }
        chart.setData(points, "humidity");
        ShadowLooper.idleMainLooper();
        // The first child is the view whose height changes; the same view is read again after the
        // switch.
        View axes = chart.getChildAt(0);
        int height = axes.getHeight();

        chart.setData(points, "wind");
        ShadowLooper.idleMainLooper();

        // Only the height is compared, and dp2px turns the 10 dp row into pixels for the test's
        // screen density.
        assertEquals(height + DensityUtil.dp2px(10), axes.getHeight());
    }
}
