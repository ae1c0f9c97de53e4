/*
 * Shows search results as plain TextView rows built in code, each with the first occurrence of its
 * keyword coloured, and reports taps through OnItemClickListener. The list is replaced as a whole
 * by setData or clearData, and both redraw every row.
 */
package com.zalrevio.homepage.city.search.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.homepage.city.query.data.SearchCityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search results, one row each, the keyword marked in the result.
 */
public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SearchCityItem item, int position);
    }

    private static final int KEYWORD_COLOR = Color.parseColor("#2E7CF6");

    private final List<SearchCityItem> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Copies the given items into the adapter's own list; null leaves it empty.
     */
    public void setData(List<SearchCityItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so changing it does not change the rows shown.
     */
    public List<SearchCityItem> getData() {
        return new ArrayList<>(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.parseColor("#333333"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        // Vertical padding is three quarters of the horizontal: 16dp at density 2 gives 32px
        // sideways and 24px at top and bottom.
        row.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchCityItem item = data.get(position);
        ((TextView) holder.itemView).setText(highlight(item.displayName, item.keyword));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so a row moved since binding
            // reports its current item; a row being removed has NO_POSITION and is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(data.get(adapterPosition), adapterPosition);
            }
        });
    }

    /**
     * Only the first match is coloured: for text "abcab" and keyword "ab", indexOf gives 0 and the
     * span covers 0 to 2, leaving the second "ab" plain. Empty text gives an empty string, and an
     * empty keyword or one not found leaves the text uncoloured.
     */
    private static CharSequence highlight(String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int start = text.indexOf(keyword);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
