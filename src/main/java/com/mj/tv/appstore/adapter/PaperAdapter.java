/*
 * Lists composition papers by title and author. Each bind captures its paper for the click and
 * reads the holder's position when focus arrives. Gaining focus makes the listener report that
 * position and then scroll to it. A click starts the composition screen chosen by the hosting
 * context and passes the paper's fields as extras.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.CompositionActivity;
import com.mj.tv.appstore.activity.CompositionFlzwActivity;
import com.mj.tv.appstore.activity.CompositionSortFlzwActivity;
import com.mj.tv.appstore.pojo.CompositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The papers of a sort-tree path, by title and author. A focused paper is reported and scrolled
 * to; a click opens it in the composition screen of the sort screen it was listed on.
 */
public class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.Holder> {

	/** A paper got the focus (the screens call these by either name). */
	public interface PaperAdapterListener {
		default void onPaperIdle(int position) {
			onItemSelected(position);
		}

		default void onItemSelected(int position) {
			onPaperIdle(position);
		}

		default void scrollPaperTo(int position) {
			scrollToPosition(position);
		}

		default void scrollToPosition(int position) {
			scrollPaperTo(position);
		}
	}

	private final Context context;
	private final List<CompositionBean.PapersBean> papers;
	private final PaperAdapterListener listener;

	public PaperAdapter(Context context, List<CompositionBean.PapersBean> papers, PaperAdapterListener listener) {
		this.context = context;
		// A null list becomes an empty one, so the count is 0.
		this.papers = papers == null ? new ArrayList<CompositionBean.PapersBean>() : papers;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_paper, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		final CompositionBean.PapersBean paper = papers.get(position);
		holder.title.setText(paper.getTitle());
		holder.author.setText(paper.getAuthor());
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus does anything; losing it is ignored. The report comes before
				// the scroll.
				if (hasFocus) {
					listener.onPaperIdle(holder.getAdapterPosition());
					listener.scrollPaperTo(holder.getAdapterPosition());
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CompositionSortFlzwActivity host opens CompositionFlzwActivity; any other
				// context opens CompositionActivity.
				Class<?> screen = context instanceof CompositionSortFlzwActivity ? CompositionFlzwActivity.class
						: CompositionActivity.class;
				// The extras carry the id, the plain and formatted content, the author, the title
				// and the voice of the paper bound at this position.
				context.startActivity(new Intent(context, screen)
						.putExtra("id", paper.getId())
						.putExtra("content", paper.getContent())
						.putExtra("format_content", paper.getFormat_content())
						.putExtra("author", paper.getAuthor())
						.putExtra("title", paper.getTitle())
						.putExtra("voice", paper.getVoice()));
			}
		});
	}

	@Override
	public int getItemCount() {
		return papers.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView author;

		Holder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tv_paper_title);
			author = (TextView) view.findViewById(R.id.tv_paper_author);
		}
	}
}
