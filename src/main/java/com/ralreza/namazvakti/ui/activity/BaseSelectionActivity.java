/*
 * Runs a chain of list screens in which the user picks a provider, then a country, a city and a
 * district, with one activity instance for each step. Each instance reads its step name, a parent
 * id and the choices made so far from its intent. It fetches the matching list through ApiCall and
 * shows it in a RecyclerView that can be filtered by search. A tap builds the intent for the next
 * step with the tapped row's id and the updated provider and location models, so state moves
 * forward only through intent extras. After the district tap it requests monthly times, saves them
 * through PrefUtils and restarts the task at MainActivity.
 */
package com.ralreza.namazvakti.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.event.LocationAddEvent;
import com.ralreza.namazvakti.data.model.CityModel;
import com.ralreza.namazvakti.data.model.CountryModel;
import com.ralreza.namazvakti.data.model.DistrictModel;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.base.NameIdBase;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;
import com.ralreza.namazvakti.data.model.response.CountriesResponse;
import com.ralreza.namazvakti.data.model.response.DistrictsResponse;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.data.model.response.ProvidersResponse;
import com.ralreza.namazvakti.ui.adapter.BaseSelectionAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base selection activity.
 * It chooses the selection type according to the intent extra {@link BaseSelectionActivity#EXTRA_TYPE}.
 * According to the selection type it will choose the item in the list and it will pass the next stage of selection.
 * If the selection type is "PROVIDER"
 * It will pass the selection to "COUNTRY"
 * and so on.
 *
 * @param <T> Type of the listed items.
 */
public class BaseSelectionActivity<T extends NameIdBase> extends AppCompatActivity implements OnItemClickListener {

    /**
     * Intent keys for the step name, the chosen provider, the partial location and the parent id.
     * They are private, so other classes must build intents through newIntent.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_PROVIDER = "EXTRA_PROVIDER";
    private static final String EXTRA_LOCATION = "EXTRA_LOCATION";
    private static final String EXTRA_ID = "EXTRA_ID";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Adapter for the current step. It stays null until a list request succeeds, and search checks
     * for null before filtering.
     */
    private BaseSelectionAdapter adapter;
    /**
     * Step name: PROVIDER, COUNTRY, CITY or DISTRICT. Any other value matches no case, so no
     * request is sent and no title is set.
     */
    private String type;
    /**
     * Parent id for the list request: the adapter item id of the row tapped in the previous step.
     * It is 0 when the extra is absent.
     */
    private long id;
    /**
     * Choices made in earlier steps, restored from the intent. Each tap fills one more field of
     * locationModel before passing it on.
     */
    private LocationModel locationModel;
    private ProviderModel providerModel;

    /**
     * Returns an intent for the {@link BaseSelectionActivity} according to the parameters
     *
     * @param callActivity  Starter activity.
     * @param type          Selection type of the activity
     * @param id            If the data has any type of relation put the id over here.
     * @param providerModel Current selected provider model of the user.
     * @param locationModel Current selected location of the user.
     * @return Returns an intent for the {@link BaseSelectionActivity}
     */
    public static Intent newIntent(AppCompatActivity callActivity, String type,
                                   long id, @Nullable ProviderModel providerModel, @Nullable LocationModel locationModel) {
        Intent intent = new Intent(callActivity, BaseSelectionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        // The models go in as extras only when non-null, and initExtras checks hasExtra, so a
        // missing model leaves its field null in the next step.
        if (providerModel != null) intent.putExtra(EXTRA_PROVIDER, providerModel);
        if (locationModel != null) intent.putExtra(EXTRA_LOCATION, locationModel);
        return intent;
    }

    /**
     * Order matters: views must be bound before init and the callbacks use them, and initExtras
     * must set type before initToolbar and load switch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_selection);
        ButterKnife.bind(this);
        initExtras();
        initToolbar();
        init();
        load();
    }


    /**
     * Lays the list out vertically with a divider between rows.
     */
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * It loads the data according to the type.
     */
    @SuppressWarnings("unchecked")
    private void load() {
        // Each branch sends one asynchronous request. The progress bar is hidden on success, on an
        // error status and on failure alike, but only a successful response installs an adapter,
        // so errors leave the list empty.
        switch (type) {
            case "PROVIDER":
                ApiCall.getProviders(this, new Callback<BaseResponseModel<ProvidersResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<ProvidersResponse>> call, Response<BaseResponseModel<ProvidersResponse>> response) {
                        if (response.isSuccessful()) {
                            adapter = new BaseSelectionAdapter<>(BaseSelectionActivity.this, response.body().response.body.providerList, BaseSelectionActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<ProvidersResponse>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                    }
                });
                break;
            case "COUNTRY":
                ApiCall.getCountries(this, new Callback<BaseResponseModel<CountriesResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<CountriesResponse>> call, Response<BaseResponseModel<CountriesResponse>> response) {
                        if (response.isSuccessful()) {
                            // The cast to List<T> is unchecked. The response's own list is
                            // reordered before it reaches the adapter, so the entry with id 2 is
                            // shown first.
                            List<T> models = setOrderOfTurkey((List<T>) response.body().response.body.countries);
                            adapter = new BaseSelectionAdapter<>(BaseSelectionActivity.this, models, BaseSelectionActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<CountriesResponse>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case "CITY":
                // The parent id sent here is the id from the COUNTRY step's tapped row.
                ApiCall.getCities(this, id, new Callback<BaseResponseModel<CitiesResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<CitiesResponse>> call, Response<BaseResponseModel<CitiesResponse>> response) {
                        if (response.isSuccessful()) {
                            adapter = new BaseSelectionAdapter<>(BaseSelectionActivity.this, response.body().response.body.cities, BaseSelectionActivity.this);
                            recyclerView.setAdapter(adapter);

                            // When the parent id is 2, the city list is also stored through
                            // saveTurkeyCities as well as being shown.
                            if (id == 2) {
                                PrefUtils.with(BaseSelectionActivity.this).saveTurkeyCities(response.body().response.body);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<CitiesResponse>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case "DISTRICT":
                ApiCall.getDistricts(this, id, new Callback<BaseResponseModel<DistrictsResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<DistrictsResponse>> call, Response<BaseResponseModel<DistrictsResponse>> response) {
                        if (response.isSuccessful()) {
                            adapter = new BaseSelectionAdapter<>(BaseSelectionActivity.this, response.body().response.body.districts, BaseSelectionActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<DistrictsResponse>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initExtras() {
        // A missing id extra yields 0; the PROVIDER and COUNTRY requests take no id, so it goes
        // unused there.
        type = getIntent().getStringExtra(EXTRA_TYPE);
        id = getIntent().getLongExtra(EXTRA_ID, 0);
        if (getIntent().hasExtra(EXTRA_PROVIDER)) {
            providerModel = (ProviderModel) getIntent().getSerializableExtra(EXTRA_PROVIDER);
        }
        if (getIntent().hasExtra(EXTRA_LOCATION)) {
            locationModel = (LocationModel) getIntent().getSerializableExtra(EXTRA_LOCATION);
        }
    }

    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up is enabled by default, and the PROVIDER case turns it off again because that step
            // starts the chain.
            actionBar.setDisplayHomeAsUpEnabled(true);
            switch (type) {
                case "PROVIDER":
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setTitle(R.string.title_choose_provider);
                    break;
                case "COUNTRY":
                    actionBar.setTitle(R.string.title_choose_country);
                    break;
                case "CITY":
                    actionBar.setTitle(R.string.title_choose_city);
                    break;
                case "DISTRICT":
                    actionBar.setTitle(R.string.title_choose_district);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Stays null for the DISTRICT step, which ends with a network call instead of opening
        // another step.
        Intent intent = null;
        switch (type) {
            case "PROVIDER":
                // A provider has been selected move to COUNTRY stage.
                providerModel = (ProviderModel) adapter.getItem(position);
                // The tapped provider goes into the field and into the next intent; its item id
                // becomes the COUNTRY step's id, which that request does not use.
                intent = BaseSelectionActivity.newIntent(this, "COUNTRY", adapter.getItemId(position), providerModel, locationModel);

                break;
            case "COUNTRY":
                // A country has been selected move to CITY stage.
                if (locationModel == null) locationModel = new LocationModel();
                locationModel.countryModel = (CountryModel) adapter.getItem(position);
                // The country's item id becomes the parent id that the CITY step sends to
                // getCities.
                intent = BaseSelectionActivity.newIntent(this, "CITY", adapter.getItemId(position), providerModel, locationModel);
                break;
            case "CITY":
                // A city has been selected move to DISTRICT stage.
                locationModel.cityModel = (CityModel) adapter.getItem(position);
                // The city's item id becomes the parent id that the DISTRICT step sends to
                // getDistricts.
                intent = BaseSelectionActivity.newIntent(this, "DISTRICT", adapter.getItemId(position), providerModel, locationModel);
                break;
            case "DISTRICT":
                // A district has been selected all selections has been completed.
                // It will gather all the selections and call getMonthlyTimes method to get the prayer times finally.
                locationModel.districtModel = (DistrictModel) adapter.getItem(position);
                // Hiding the list while the request runs means no other district can be tapped
                // until a reply arrives.
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Sends all four chosen ids; by now the location and provider models must hold the
                // country, city, district and provider from earlier steps.
                ApiCall.getMonthlyTimes(this, locationModel.countryModel.id(), locationModel.cityModel.id(), locationModel.districtModel.id(), providerModel.id(), new Callback<BaseResponseModel<MonthlyTimesResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<MonthlyTimesResponse>> call, Response<BaseResponseModel<MonthlyTimesResponse>> response) {
                        // Success needs both an HTTP success and a statusCode of 200 in the body.
                        // Anything else shows the list again so the user can pick once more.
                        if (response.isSuccessful() && response.body().response.statusCode == 200) {
                            PrefUtils.with(BaseSelectionActivity.this).saveProvider(providerModel);
                            PrefUtils.with(BaseSelectionActivity.this).savePrayerTime(locationModel, response.body().response.body.times, BaseSelectionActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            ComponentName cn = intent.getComponent();
                            // makeRestartActivityTask clears the whole task, removing every
                            // selection screen from the back stack, and starts MainActivity as its
                            // root.
                            Intent mainIntent = Intent.makeRestartActivityTask(cn);
                            startActivity(mainIntent);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<MonthlyTimesResponse>> call, Throwable t) {
                        // The list comes back, so the district can be tapped again.
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
        if (intent != null) startActivity(intent);
    }

    /**
     * Moves the model with id 2 (Turkey), if the list has one, to the 0th index of the list
     *
     * @param models List of models with the one that has 2 id.
     * @return Local models with Turkey records at 0th index
     */
    private List<T> setOrderOfTurkey(List<T> models) {
        // Scans for the first model with id 2, removes it and reinserts it at index 0, changing
        // the list in place and returning it. Example: ids [5, 2, 9] become [2, 5, 9]. A list with
        // no id 2, or an empty one, comes back unchanged.
        T tempModel = null;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).id() == 2) {
                tempModel = models.get(i);
                models.remove(i);
                // Breaking right after the removal matters because later indices have shifted;
                // only the first match is moved.
                break;
            }
        }
        if (tempModel != null) models.add(0, tempModel);
        return models;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The largest max width lets the expanded search box use all the toolbar width it is
        // given.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setFocusable(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both filter the current adapter with the trimmed
                // text; before any list has loaded, the null check makes search do nothing.
                if (adapter != null)
                    adapter.getFilter().filter(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)
                    adapter.getFilter().filter(newText.trim());
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes this step. Earlier steps were started without finishing, so the
                // previous selection screen shows again.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks every running task from ActivityManager and reports whether any task's base activity
     * has the given class name, compared ignoring case. A missing ActivityManager counts as no
     * tasks.
     */
    protected boolean isActivityRunning(final Class activityClass) {
        final ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager == null ? new ArrayList<ActivityManager.RunningTaskInfo>() : activityManager.getRunningTasks(Integer.MAX_VALUE);

        if (tasks != null) {
            for (final ActivityManager.RunningTaskInfo task : tasks) {
                if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                    return true;
            }
        }

        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationAddEvent(LocationAddEvent event) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, matched by the unregister in
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
