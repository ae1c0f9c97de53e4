/*
 * Shows one news channel as a scrolling list that is fed page by page from NewsRepository. The
 * arguments carry the channel id and the pager position. Setting up the view attaches the adapter
 * and a scroll listener that asks for the next page when a downward scroll reaches the bottom.
 * loadPage is the only path to a request: the pending Disposable in request blocks a second one,
 * and nextPage and hasMore record how far paging has got after each answer. Page 1 replaces the
 * adapter's items and later pages append to them; the state text shows loading, empty or error
 * messages only while the list is empty.
 */
package com.zalrevio.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.news.NewsLauncher;
import com.zalrevio.news.R;
import com.zalrevio.news.ad.NewsAdRegistry;
import com.zalrevio.news.bean.DTONewsList;
import com.zalrevio.news.bean.NewsChannel;
import com.zalrevio.news.bean.NewsItem;
import com.zalrevio.news.data.NewsRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * <p>频道新闻列表</p>
 * The articles of one channel, page by page as the list is scrolled to its end; a tap opens the
 * article page.
 */
public class NewsListFragment extends BaseFragment<ViewBinding> {

    private static final String CHANNEL_ID_KEY = "channelId";
    private static final String CHANNEL_NAME_KEY = "channelName";
    private static final String POSITION_KEY = "position";

    /**
     * Read back from the arguments in onHandleArguments; it is sent with every page request and
     * every ad load.
     */
    private String channelId;
    private int position;
    private RecyclerView listView;
    private TextView stateText;
    private final NewsAdapter adapter = new NewsAdapter();
    /**
     * Starts at 1 and becomes page + 1 after each successful answer; a failed page leaves it
     * unchanged, so the next scroll to the bottom asks for the same page again.
     */
    private int nextPage = 1;
    private boolean hasMore = true;
    /**
     * Non-null from onSubscribe until an answer, a failure or a dispose; while it is set, loadPage
     * starts nothing.
     */
    private Disposable request;

    /**
     * The position is stored so that the host can find this fragment again through isPosition.
     */
    public static NewsListFragment newInstance(NewsChannel channel, int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID_KEY, channel.getChannelId());
        args.putString(CHANNEL_NAME_KEY, channel.getChannelName());
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.news_fragment_list;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        channelId = arguments.getString(CHANNEL_ID_KEY);
        // Defaults to -1 when the argument is missing, so a fragment created without newInstance
        // matches no pager index of 0 or more.
        position = arguments.getInt(POSITION_KEY, -1);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        listView = view.findViewById(R.id.news_list);
        stateText = view.findViewById(R.id.news_state_text);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps out the zero-offset calls made on layout and upward scrolls;
                // canScrollVertically(1) being false means the last row is fully shown.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage(nextPage);
                }
            }
        });
        // The adapter is a field of the fragment and outlives a destroyed view, so a rebuilt view
        // that still has items does not load page 1 again.
        if (adapter.getItemCount() == 0) {
            loadPage(1);
        }
    }

    public boolean isPosition(int position) {
        return this.position == position;
    }

    /**
     * Loads the channel again from its first page.
     */
    public void refresh() {
        // Disposing the request in flight first clears the guard in loadPage, so page 1 goes out
        // even while a later page is still loading, and the old answer no longer arrives.
        if (request != null) {
            request.dispose();
            request = null;
        }
        // Page 1 ignores hasMore, but resetting it means that if the refresh fails, scrolling can
        // still load further pages.
        hasMore = true;
        loadPage(1);
    }

    /**
     * The host may leave the list only while it shows its top.
     */
    public boolean canLeave() {
        // True when there is no view or the list cannot scroll up, which means it shows its top.
        return listView == null || !listView.canScrollVertically(-1);
    }

    private void loadPage(int page) {
        // One request at a time; pages after the first are asked for only while the last answer
        // said more exist.
        if (request != null || (page > 1 && !hasMore)) {
            return;
        }
        // The loading text is shown only over an empty list, so a refresh keeps the current rows
        // visible without an overlay.
        if (page == 1 && adapter.getItemCount() == 0) {
            showState(getString(R.string.news_common_loading));
        }
        NewsRepository.requestNewsList(channelId, page).subscribe(new BaseObserver<DTONewsList>() {
            @Override
            public void onSubscribe(Disposable d) {
                request = d;
            }

            @Override
            public void onNext(DTONewsList model) {
                request = null;
                // Items that fail DTOBaseModel.isValidate are dropped; a null model or null list
                // gives an empty page.
                List<NewsItem> items = new ArrayList<>();
                if (model != null && model.getList() != null) {
                    for (NewsItem item : model.getList()) {
                        if (DTOBaseModel.isValidate(item)) {
                            items.add(item);
                        }
                    }
                }
                // A null model ends paging, just as hasMore = false does.
                hasMore = model != null && model.isHasMore();
                // Derived from the page that was asked for, not from the field: an answer for page
                // 2 sets nextPage to 3.
                nextPage = page + 1;
                if (page == 1) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }
                // When nothing was added and the list is still empty, the empty text shows;
                // otherwise the state text is hidden.
                showState(adapter.getItemCount() == 0 ? getString(R.string.news_empty) : null);
            }

            @Override
            protected void onFailure(long code, String message) {
                request = null;
                // A failure with rows already shown changes nothing on screen; the message, or the
                // empty text when the message is blank, appears only for an empty list.
                if (adapter.getItemCount() == 0) {
                    showState(StringUtil.isNotEmpty(message) ? message : getString(R.string.news_empty));
                }
            }
        });
    }

    private void showState(String text) {
        // After onDestroyView the state text is null and a late callback only updates the adapter.
        if (stateText == null) {
            return;
        }
        stateText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        stateText.setText(text);
    }

    @Override
    public void onDestroyView() {
        // Disposing here also clears the guard, so the next view can start its own load in
        // onInitializeView.
        if (request != null) {
            request.dispose();
            request = null;
        }
        listView = null;
        stateText = null;
        super.onDestroyView();
    }

    private void onItemClick(NewsItem item) {
        NewsLauncher.openDetail(getActivity(), item.getUrl());
    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

        private final List<NewsItem> items = new ArrayList<>();

        /**
         * Used for page 1: the whole list is replaced and every row is rebound.
         */
        void setItems(List<NewsItem> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        void addItems(List<NewsItem> list) {
            // Appends and reports only the new range: with 20 rows and 10 new items, positions 20
            // to 29 are inserted.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsItem item = items.get(position);
            // Records which item this holder shows now; the ad callbacks compare against it
            // because the holder may be rebound to another item before the ad loads.
            holder.boundItem = item;
            if (item.isAd()) {
                holder.titleText.setVisibility(View.GONE);
                holder.infoText.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.adContainer.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    // The ad is loaded only while the fragment is attached to an activity, and it
                    // gets the channel id and the position at bind time.
                    NewsAdRegistry.loadAd(getActivity(), holder.adContainer, channelId, position, item.getAdId(),
                            new NewsAdRegistry.AdListener() {
                                @Override
                                public void onAdShow(View adView) {
                                    // A callback for an item that this recycled holder no longer
                                    // shows is ignored, so it cannot reveal or clear another row's
                                    // container.
                                    if (holder.boundItem != item) {
                                        return;
                                    }
                                    holder.adContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdClose() {
                                    if (holder.boundItem != item) {
                                        return;
                                    }
                                    holder.adContainer.removeAllViews();
                                    holder.adContainer.setVisibility(View.GONE);
                                }
                            });
                }
                return;
            }
            // A holder that showed an ad before is reset: its ad views are removed and the text
            // views are shown again.
            holder.adContainer.removeAllViews();
            holder.adContainer.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.infoText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTitle());
            // The publish time is treated as seconds and multiplied by 1000 for the formatter; a
            // value of 0 or below gives an empty time.
            String time = item.getPublishTime() > 0 ? DateUtil.formatMillis(item.getPublishTime() * 1000L, "MM-dd HH:mm") : "";
            // Gives the source, two spaces, then the time; without a source only the time is
            // shown.
            holder.infoText.setText(StringUtil.isNotEmpty(item.getSource()) ? item.getSource() + "  " + time : time);
            // The click listener is set again on every bind because ad rows clear it.
            holder.itemView.setOnClickListener(v -> onItemClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView infoText;
            final FrameLayout adContainer;
            NewsItem boundItem;

            Holder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.news_title);
                infoText = itemView.findViewById(R.id.news_info);
                adContainer = itemView.findViewById(R.id.news_ad_container);
            }
        }
    }
}
