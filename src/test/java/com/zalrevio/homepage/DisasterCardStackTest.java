/*
 * Puts a CardStackView with a three-card adapter into a Robolectric activity. A listener records
 * the appear, disappear and swipe callbacks, in order, into calls. After one programmatic swipe
 * and a second of looper time, the test checks the layout manager's top position, the top card's
 * text and the exact callback sequence.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.homepage.header.disaster.stackview.CardStackLayoutManager;
import com.zalrevio.homepage.header.disaster.stackview.CardStackListener;
import com.zalrevio.homepage.header.disaster.stackview.CardStackView;
import com.zalrevio.homepage.header.disaster.stackview.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The disaster cards' stack: the top card shows first, a swipe takes it off and brings the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisasterCardStackTest {

    /**
     * Callbacks written as short strings, so the whole sequence can be compared as one text.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void swipeTakesTopCardOffAndShowsTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardStackView stackView = new CardStackView(activity);
        // Only swipe, appear and disappear are recorded; the other callbacks do nothing, so they
        // never show up in calls.
        CardStackLayoutManager manager = new CardStackLayoutManager(activity, new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {
            }

            @Override
            public void onCardSwiped(Direction direction, int position) {
                calls.add("swiped " + direction + " " + position);
            }

            @Override
            public void onCardRewound() {
            }

            @Override
            public void onCardCanceled() {
            }

            @Override
            public void onCardAppeared(View view, int position) {
                calls.add("appeared " + position);
            }

            @Override
            public void onCardDisappeared(View view, int position) {
                calls.add("disappeared " + position);
            }
        });
        stackView.setLayoutManager(manager);
        stackView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView card = new TextView(parent.getContext());
                // Cards are 200 high inside a view 400 high.
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("card " + position);
            }

            @Override
            public int getItemCount() {
                // Three cards, so one swipe leaves two.
                return 3;
            }
        });
        // Attaching with a fixed 1080 by 400 gives the stack a size to lay cards out in.
        activity.setContentView(stackView, new ViewGroup.LayoutParams(1080, 400));
        // Runs the pending layout, which makes card 0 appear.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("card 0", ((TextView) manager.getTopView()).getText().toString());

        // No direction is given; the expected sequence shows the swipe reported as Left.
        stackView.swipe();
        // One second of looper time lets the swipe animation finish and the next card lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, manager.getTopPosition());
        assertEquals("card 1", ((TextView) manager.getTopView()).getText().toString());
        // The order is card 0 appears, leaves, the swipe of position 0 is reported, then card 1
        // appears.
        assertEquals("[appeared 0, disappeared 0, swiped Left 0, appeared 1]", calls.toString());
    }
}
