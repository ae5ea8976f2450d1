/*
 * Shows a fixed list of six languages. A tap stores the chosen language code through PrefUtils and
 * restarts the app at SplashActivity in a cleared task, and SplashActivity applies the stored code
 * as the locale. onCreate must call init before load, because init creates the list that load
 * fills and sets the layout manager the list needs.
 */
package com.ralreza.namazvakti.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.LanguageModel;
import com.ralreza.namazvakti.ui.adapter.LanguageSelectionAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private LanguageSelectionAdapter adapter;
    private List<LanguageModel> models;
    private PrefUtils prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the provider selection layout, which supplies the recyclerView and progressBar
        // ids bound here.
        setContentView(R.layout.activity_provider_selection);
        ButterKnife.bind(this);
        prefs = PrefUtils.with(this);
        initToolbar();
        // No request is made here, so the layout's spinner is hidden at once.
        progressBar.setVisibility(View.GONE);
        init();
        load();
    }

    private void load() {
        // Each entry pairs the code later stored by setSelectedLang with the name shown in the
        // list. Tap positions index this list in the order added.
        models.add(new LanguageModel("tr", "Türkçe"));
        models.add(new LanguageModel("ar", "اللغة العربية"));
        models.add(new LanguageModel("de", "Deutsch"));
        models.add(new LanguageModel("en", "English"));
        models.add(new LanguageModel("fr", "Français"));
        models.add(new LanguageModel("ru", "русский язык"));

        adapter = new LanguageSelectionAdapter(this, models, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LanguageModel languageModel = models.get(position);
                prefs.setSelectedLang(languageModel.getLanguageCode());
                Intent intent = new Intent(LanguageSelectionActivity.this, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity, so SplashActivity runs
                // setLang again and screens created afterwards use the new language.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void init() {
        models = new ArrayList<>();
        prefs = PrefUtils.with(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up reports RESULT_CANCELED to a caller that started this screen for a result,
                // then closes it.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
