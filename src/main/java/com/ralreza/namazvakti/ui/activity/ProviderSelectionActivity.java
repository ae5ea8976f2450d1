/*
 * Lets the user pick a provider and returns it to the calling activity as a result. load fetches
 * providers through ApiCall. On success, the response list replaces the empty placeholder list and
 * backs an adapter whose tap returns the chosen ProviderModel under EXTRA_PROVIDER_MODEL with
 * RESULT_OK, then finishes. A failure or an error status only hides the spinner and leaves the
 * list empty, and Up finishes with RESULT_CANCELED.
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
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.ProvidersResponse;
import com.ralreza.namazvakti.ui.adapter.ProviderSelectionAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderSelectionActivity extends AppCompatActivity {

    /**
     * Key the caller uses to read the chosen ProviderModel from the returned intent data.
     */
    public static final String EXTRA_PROVIDER_MODEL = "EXTRA_PROVIDER_MODEL";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ProviderSelectionAdapter adapter;
    private List<ProviderModel> models;
    private PrefUtils prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_selection);
        ButterKnife.bind(this);
        initToolbar();
        init();
        load();
    }

    private void load() {
        ApiCall.getProviders(this, new Callback<BaseResponseModel<ProvidersResponse>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ProvidersResponse>> call, Response<BaseResponseModel<ProvidersResponse>> response) {
                if (response.isSuccessful()) {
                    // The click listener reads this field, so tap positions index the list from
                    // the successful response.
                    models = response.body().response.body.providerList;
                    adapter = new ProviderSelectionAdapter(ProviderSelectionActivity.this, models, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ProviderModel providerModel = models.get(position);
                            Intent data = new Intent();
                            data.putExtra(EXTRA_PROVIDER_MODEL, providerModel);
                            // Setting the result before finish is what delivers the choice to the
                            // caller; finishing without it returns RESULT_CANCELED.
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
                // Hidden on every response, including error statuses, because the request is over
                // either way.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponseModel<ProvidersResponse>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }


    private void init() {
        // Starts empty and is replaced, not filled, when load gets a successful response.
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
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
