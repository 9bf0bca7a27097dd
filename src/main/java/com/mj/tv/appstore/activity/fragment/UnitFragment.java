/*
 * Shows one unit of an English book and starts its dictation. onCreateView wires the two dictation
 * buttons. It then fetches the unit's content on a worker thread and posts the JSON back to the
 * main thread, where showWords parses it and fills the flex layout with one word view per entry.
 * The fragment's arguments supply "unit_name" and "path" for the fetch, and "num" and "path" for
 * the dictation screen, so they must be set before the page is created.
 */
package com.mj.tv.appstore.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.BeginEnglishDictationActivity;
import com.mj.tv.appstore.pojo.EnglishSententsBean;
import com.mj.tv.appstore.view.FontViewForBeginDictationEnglish;

/**
 * One page of EnglishWordListActivity: the words and sentences of the unit "unit_name" (position
 * "num") of the book in "path", each with its meaning, and the two buttons that dictate the unit
 * in order or at random.
 */
public class UnitFragment extends Fragment {

    /**
     * Filled by showWords, which clears it first so that a second answer replaces the words
     * instead of adding to them.
     */
    private FlexboxLayout wordsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        wordsLayout = (FlexboxLayout) view.findViewById(R.id.flex_words);
        view.findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDictation(false);
            }
        });
        view.findViewById(R.id.btn_random).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDictation(true);
            }
        });
        final Bundle args = getArguments();
        // Bound to the main looper so the posted runnable runs on the thread where views may be
        // touched, while the fetch itself stays off that thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = ApiClient.getUnitContent(args.getString("unit_name"), "yy_ch", args.getString("path"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showWords(result);
                    }
                });
            }
        }).start();
        return view;
    }

    private void showWords(String json) {
        // The answer may arrive after the page has left its activity. With no activity there is no
        // context for the word views, so nothing is drawn. An empty answer also draws nothing.
        if (TextUtils.isEmpty(json) || getActivity() == null) {
            return;
        }
        EnglishSententsBean bean = JsonParser.fromJson(json, EnglishSententsBean.class);
        // Unparsable JSON or a missing result leaves whatever was on show before.
        if (bean == null || bean.getResult() == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object serves every word: 20 px left and right, 10 px top and bottom.
        layoutParams.setMargins(20, 10, 20, 10);
        wordsLayout.removeAllViews();
        for (EnglishSententsBean.ResultBean word : bean.getResult()) {
            FontViewForBeginDictationEnglish wordView = new FontViewForBeginDictationEnglish(getActivity());
            // Each view gets the word together with its meaning, taken from word_match.
            wordView.setWords(word.getWord(), word.getWord_match());
            wordsLayout.addView(wordView, layoutParams);
        }
    }

    /** BeginEnglishDictationActivity asks for "Unit " + (index + 1) of the book itself. */
    private void beginDictation(boolean random) {
        Intent intent = new Intent(getActivity(), BeginEnglishDictationActivity.class);
        // The extras are "index", the unit's position from "num", and "suiji", which is true for
        // the random button and false for the order button.
        intent.putExtra("index", getArguments().getInt("num"));
        intent.putExtra("path", getArguments().getString("path"));
        intent.putExtra("suiji", random);
        startActivity(intent);
    }
}
