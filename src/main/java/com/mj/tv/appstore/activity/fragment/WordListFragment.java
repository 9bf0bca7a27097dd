/*
 * Shows one type of words of a book, each with its pinyin. onCreateView fetches the book's whole
 * word list on a worker thread and posts the JSON to the main thread. There showWords keeps only
 * the entries whose type equals the page's "type" argument and adds one view per kept word. Each
 * page does its own fetch of the full list and filters it locally.
 */
package com.mj.tv.appstore.activity.fragment;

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
import com.mj.tv.appstore.pojo.FontBean;
import com.mj.tv.appstore.pojo.MeWordBean;
import com.mj.tv.appstore.view.FontViewForWordList;

import java.util.Arrays;

/**
 * One page of WordListActivity: the words of the book in "path" whose type is the page's "type"
 * (yw_sz, yw_xz or yw_cy), each with its pinyin.
 */
public class WordListFragment extends Fragment {

    private FlexboxLayout wordsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_list, container, false);
        wordsLayout = (FlexboxLayout) view.findViewById(R.id.flex_words);
        final String path = getArguments().getString("path");
        // A main-looper handler, so the views are filled on the main thread while the fetch stays
        // off it.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // an empty lesson id asks for every lesson of the book
                final String result = ApiClient.getWordList(path, "");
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
        // An empty answer, or one that arrives after the page has left its activity, draws
        // nothing.
        if (TextUtils.isEmpty(json) || getActivity() == null) {
            return;
        }
        MeWordBean bean = JsonParser.fromJson(json, MeWordBean.class);
        if (bean == null || bean.getResult() == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 10, 20, 10);
        // Cleared so that a second answer replaces the words instead of adding to them.
        wordsLayout.removeAllViews();
        String type = getArguments().getString("type");
        for (MeWordBean.ResultBean word : bean.getResult()) {
            if (type.equals(word.getType())) {
                FontViewForWordList fontView = new FontViewForWordList(getActivity());
                // word_match holds the pinyin split on single spaces, so "ni hao" becomes the list
                // ["ni", "hao"].
                fontView.setFont(new FontBean(word.getWord(), Arrays.asList(word.getWord_match().split(" "))));
                wordsLayout.addView(fontView, layoutParams);
            }
        }
    }
}
