/*
 * Wraps content rows in an adapter that puts an optional header at position 0 and an optional
 * footer after the last content row. The final adapter methods map each adapter position to a
 * header, footer or content position. Content positions are shifted before the subclass's content
 * methods are called, while header and footer views come from their wrappers.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView, with an adapter base that adds one header and one footer view around its
 * content rows.
 */
public class RecyclerViewPlus extends RecyclerView {

    public RecyclerViewPlus(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewPlus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPlus(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An adapter with an optional header before and footer after its content rows. Subclasses
     * give the content through the getContent / onCreateContent / onBindContent methods; the
     * positions they see count the content rows only.
     */
    public abstract static class HeaderFooterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** Every header or footer set gets its own view type, so a recycled view is never reused. */
        private int nextWrapperType = Integer.MIN_VALUE;

        /** Makes the header's or footer's view. */
        public abstract static class ViewHolderWrapper {
            protected abstract View onCreateView(ViewGroup parent);
        }

        private ViewHolderWrapper header;
        private ViewHolderWrapper footer;
        private int headerType;
        private int footerType;

        public abstract int getContentItemCount();

        @NonNull
        public abstract RecyclerView.ViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindContentViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

        public int getContentItemViewType(int position) {
            return 0;
        }

        public void addHeaderView(ViewHolderWrapper header) {
            this.header = header;
            // Wrapper types count up from Integer.MIN_VALUE, so they are negative and apart from
            // content types of zero or above, such as the default 0.
            this.headerType = nextWrapperType++;
        }

        public void addFooterView(ViewHolderWrapper footer) {
            this.footer = footer;
            this.footerType = nextWrapperType++;
        }

        public boolean hasHeaderView() {
            return header != null;
        }

        public boolean hasFooterView() {
            return footer != null;
        }

        public void deleteHeaderView() {
            header = null;
        }

        public void deleteFooterView() {
            footer = null;
        }

        /**
         * Used to shift adapter positions: 1 when a header is set, so content row 0 sits at
         * adapter position 1.
         */
        public int getHeaderCount() {
            return header != null ? 1 : 0;
        }

        @Override
        public final int getItemCount() {
            // For example, a header, three content rows and a footer give 5 items.
            return getHeaderCount() + getContentItemCount() + (footer != null ? 1 : 0);
        }

        @Override
        public final int getItemViewType(int position) {
            if (header != null && position == 0) {
                return headerType;
            }
            // In that example positions 1 to 3 map to content 0 to 2, and position 4 gives
            // contentPosition 3, which equals the content count and so selects the footer.
            int contentPosition = position - getHeaderCount();
            if (contentPosition >= getContentItemCount()) {
                return footerType;
            }
            return getContentItemViewType(contentPosition);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if ((header != null && viewType == headerType) || (footer != null && viewType == footerType)) {
                ViewHolderWrapper wrapper = header != null && viewType == headerType ? header : footer;
                View view = wrapper != null ? wrapper.onCreateView(parent) : new View(parent.getContext());
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the
                // header or footer view.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return onCreateContentViewHolder(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int contentPosition = position - getHeaderCount();
            // Header and footer positions fall outside the content range and are not bound; their
            // views stay as the wrapper made them.
            if (contentPosition >= 0 && contentPosition < getContentItemCount()) {
                onBindContentViewHolder(holder, contentPosition);
            }
        }
    }
}
