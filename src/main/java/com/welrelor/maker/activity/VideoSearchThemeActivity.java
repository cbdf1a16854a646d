/*
 * Provides a search screen for video themes: a vertical category list and a horizontal category
 * strip are filled from the "categoryList" intent extra, and typing filters them. Each text change
 * clears earlier results, filters the strip through CategoryAdapterFilter and scans
 * VideoHomeActivity.vs_data for names that contain the typed text, ignoring case. When any name
 * matches, the category list is swapped for the search list. Tapping a strip entry opens
 * VideoAllActivityActivity for result code 111. The keyboard is raised 100 ms after creation.
 */
package com.welrelor.maker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.widget.list.ListItemAnimator;

import app.export.MediaFileUtils;
import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapterFilter;
import app.adapter.CategoryListAdapter;
import app.adapter.ThemeSearchAdapter;
import app.home.VideoPlayerActivity;
import app.util.AppUtils;
import app.video.listener.VideoSelectListener;

import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchThemeActivity extends VideoPlayerActivity {
    public EditText edt_search;
    public RecyclerView categoryRecyclerView;
    public RecyclerView topCategoryRecyclerView;
    public CategoryListAdapter categoryAdapter;
    public CategoryAdapter topCategoryAdapter;
    public StaggeredGridLayoutManager topCategoryLayoutManager;
    /**
     * Replaced by the intent's list when that extra exists; the same list feeds both the vertical
     * list and the top strip.
     */
    public List<VideoData> categoryList = new ArrayList<>();

    public ThemeSearchAdapter searchResultAdapter;
    /**
     * Cleared on every text change and refilled with matches, then handed to searchResultAdapter.
     */
    public List<VideoData> searchResults = new ArrayList<>();
    public RecyclerView searchRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while searching; a failure here is only logged.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_search_theme);

        topCategoryRecyclerView = findViewById(R.id.recyclerTopCategory);
        edt_search = findViewById(R.id.et_search);
        if (getIntent() != null) {
            if (getIntent().hasExtra("categoryList")) {
                // Unchecked cast: the extra must really be a serialized List<VideoData>.
                categoryList = (List<VideoData>) getIntent().getSerializableExtra("categoryList");
                Log.e("TAG", categoryList.size() + " length");

            }
        }

        // The watcher uses adapters and views that are created later in this onCreate, so it
        // relies on onCreate finishing before any text change.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the results before each scan. Empty text matches every name, because
                // every string contains "", so clearing the field lists all of vs_data.
                searchResults.clear();
                searchResultAdapter.notifyDataSetChanged();
                topCategoryRecyclerView.setVisibility(View.VISIBLE);
                new CategoryAdapterFilter(topCategoryAdapter).filter(s.toString());
                if (VideoHomeActivity.vs_data != null && !VideoHomeActivity.vs_data.isEmpty()) {
                    for (VideoData videoData : VideoHomeActivity.vs_data) {
                        // Both sides are lowercased, so "lo" matches "Love Story".
                        if (videoData.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            Log.i("dd--", AppUtils.newBuilderWith("getName-").append(videoData.getName()).toString());
                            categoryRecyclerView.setVisibility(View.GONE);
                            searchRecyclerView.setVisibility(View.VISIBLE);
                            searchResults.add(videoData);

                            // The same list instance is assigned on every match, and the adapter
                            // is refreshed after each one.
                            searchResultAdapter.videos = searchResults;
                            searchResultAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();

                // Clearing the text fires afterTextChanged with "", which refills the results with
                // every theme.
                edt_search.setText("");
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();

                onBackPressed();
                overridePendingTransition(R.anim.anim_back_enter, R.anim.anim_back_exit);
            }
        });


        //init category adapter
        categoryRecyclerView = findViewById(R.id.recyclerViewCategory);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryRecyclerView.setItemAnimator(new ListItemAnimator());
        categoryAdapter = new CategoryListAdapter(this, categoryList);
        categoryRecyclerView.setAdapter(categoryAdapter);

        /*Search Theme List*/
        searchRecyclerView = findViewById(R.id.searchCategory);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchRecyclerView.setItemAnimator(new ListItemAnimator());
        searchResultAdapter = new ThemeSearchAdapter(this);
        searchRecyclerView.setAdapter(searchResultAdapter);

        //init top horizontal category adapter
        topCategoryAdapter = new CategoryAdapter(this, new VideoSelectListener() {
            @Override
            public void onVideoSelected(VideoData video, int position) {

            }

            @Override
            public void onVideosSelected(List<VideoData> videos, int pos) {
                playTapSound();

                Intent intent = new Intent(VideoSearchThemeActivity.this, VideoAllActivityActivity.class);

                Bundle bundle = new Bundle();
                // Sends the chosen category as the serializable "value" and also passes its id and
                // its category under MediaFileUtils.savedFilePathKey.
                bundle.putSerializable("value", videos.get(pos));
                intent.putExtras(bundle);
                intent.putExtra("id", videos.get(pos).getId());
                intent.putExtra(MediaFileUtils.savedFilePathKey, videos.get(pos).getCategory());
                startActivityForResult(intent, 111);

                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

            }
        });

        // One span with horizontal orientation makes the top categories a single scrolling row.
        topCategoryLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL);
        topCategoryRecyclerView.setLayoutManager(topCategoryLayoutManager);
        topCategoryRecyclerView.setAdapter(topCategoryAdapter);
        // Both adapter lists start with every category; the adapter is notified once after both
        // are filled.
        topCategoryAdapter.visibleItems.addAll(categoryList);
        topCategoryAdapter.allItems.addAll(categoryList);
        topCategoryAdapter.notifyDataSetChanged();

        //Add delay to focus the edittext and show keyboard
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                edt_search.requestFocus();
                // Bring up the soft keyboard for the entered input.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }
}
