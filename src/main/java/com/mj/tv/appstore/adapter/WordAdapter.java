/*
 * Lists words as plain text cells built in code. The word list belongs to the adapter and starts
 * empty, so the strip shows no cells until the list holds words.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dictation screens' word strip: one text cell per word it holds (none until words are given).
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.Holder> {

    private final Context context;
    private final List<String> words = new ArrayList<>();

    public WordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a bare TextView with no layout inflated; the holder keeps it as its item
        // view.
        return new Holder(new TextView(context));
    }

    /**
     * Relies on the item view being the TextView made in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(words.get(position));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
