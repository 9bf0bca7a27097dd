/*
 * Shows each string of the given list as a white, focusable text cell and reports a click with the
 * string that cell shows. The list is kept as passed, not copied, and a null list counts as empty.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The characters of a term, one focusable cell each; clicking one tells the listener, which shows
 * that character's stroke order.
 */
public class WordCharAdapter extends RecyclerView.Adapter<WordCharAdapter.Holder> {

    public interface OnCharSelectListener {
        void onCharSelected(String str);
    }

    private final Context context;
    private final List<String> chars;
    private final OnCharSelectListener listener;

    public WordCharAdapter(Context context, List<String> chars, OnCharSelectListener listener) {
        this.context = context;
        this.chars = chars;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // Focusable so a cell can take focus as well as clicks.
        view.setFocusable(true);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String c = chars.get(position);
        ((TextView) holder.itemView).setText(c);
        // The listener is replaced on each bind and captures the string bound now, so a reused
        // cell reports its current character.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCharSelected(c);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 items, so onBindViewHolder is never reached with it.
        return chars == null ? 0 : chars.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
