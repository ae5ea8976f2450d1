/*
 * Shows the year's religious days, read from an XML file bundled in the app's assets and chosen by
 * the saved language code. onCreateView binds the views, sets the toolbar title, creates the data
 * model and shows a blocking progress dialog, then starts GetDaysTask. The task parses the asset
 * on a background thread into ReligiousDayModel entries and adds that list to the shared model.
 * Back on the UI thread it dismisses the dialog and either shows an error toast or fills the
 * RecyclerView from the model.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.ReligiousDaysOfYearModel;
import com.ralreza.namazvakti.data.model.ReligiousDayModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.adapter.ReligiousDaysAdapter;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReligiousDaysFragment extends Fragment {

    private final static int TITLE = R.string.title_religious_days;

    /**
     * Set in initToolbar and read by init for the layout manager, so initToolbar must run first.
     */
    private AppCompatActivity activity;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ProgressDialog progressDialog;

    /**
     * Gets one list per asset path that GetDaysTask parses; setList shows only the list at index
     * 0.
     */
    private ReligiousDaysOfYearModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_religious_days, container, false);

        ButterKnife.bind(this, view);

        initToolbar();
        // Must run before the task starts, because the task writes into model and onPostExecute
        // dismisses progressDialog, both created here.
        init();

        String language = PrefUtils.with(getActivity()).getLangCode();

        // Substring checks, tested in the order tr, en, es, ar, so the first code fragment found
        // decides the asset; any other code falls through to the Turkish file.
        if (language.contains("tr")) {
            new GetDaysTask().execute("religious_days/data2018.xml");
        } else if (language.contains("en")) {
            new GetDaysTask().execute("religious_days/data2018_en.xml");
        } else if (language.contains("es")) {
            new GetDaysTask().execute("religious_days/data2018_es.xml");
        } else if (language.contains("ar")) {
            new GetDaysTask().execute("religious_days/data2018_ar.xml");
        } else {
            //default dil tr olacak
            new GetDaysTask().execute("religious_days/data2018.xml");
        }


        return view;
    }

    private void init() {
        this.model = new ReligiousDaysOfYearModel();
        this.progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by the user; only onPostExecute closes it, on success or
        // failure.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.connecting));
        progressDialog.show();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE), false);
        setHasOptionsMenu(true);
    }

    private void setList() {

        // Each task here gets a single path, so index 0 is the list that task just parsed.
        ArrayList<ReligiousDayModel> religiousDayModels = model.getModels().get(0);

        ReligiousDaysAdapter adapter = new ReligiousDaysAdapter(religiousDayModels, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The inner class keeps a reference to the fragment; onPostExecute checks isAdded before
     * touching the UI.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetDaysTask extends AsyncTask<String, Void, ArrayList<ReligiousDayModel>> {

        /**
         * Replaced with a new list for each asset, so after a loop over several paths only the
         * last list is returned, while every list is still added to model.
         */
        ArrayList<ReligiousDayModel> result;

        @Override
        protected ArrayList<ReligiousDayModel> doInBackground(String... rawXml) {
            try {
                SimpleDateFormat formatterTr = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                for (String xml : rawXml) {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);

                    XmlPullParser xpp = factory.newPullParser();

                    // The path is relative to the assets folder, for example
                    // "religious_days/data2018_en.xml".
                    InputStream in = getActivity().getAssets().open(xml);
                    xpp.setInput(in, null);

                    // The first next() moves past START_DOCUMENT. After that, getEventType() in
                    // the loop always matches the event that next() last returned.
                    int eventType = xpp.next();
                    ReligiousDayModel current = new ReligiousDayModel();
                    // Holds the name of the last opened tag and is never cleared on end tags. Text
                    // that follows a closing tag, such as indentation, is therefore matched
                    // against the previous tag. The length check below keeps that whitespace from
                    // overwriting a value.
                    String currentTag = "";
                    result = new ArrayList<>();
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        if (xpp.getEventType() == XmlPullParser.START_TAG) {
                            currentTag = xpp.getName();
                        }

                        // Closing a day element commits the filled entry and starts a fresh one,
                        // so each day element yields exactly one list item.
                        if (xpp.getEventType() == XmlPullParser.END_TAG && xpp.getName().equals("day")) {
                            result.add(current);
                            current = new ReligiousDayModel();
                        }

                        if (xpp.getEventType() == XmlPullParser.TEXT) {
                            if (currentTag.equalsIgnoreCase("title")) {
                                // Only trimmed text longer than one character is kept; empty,
                                // whitespace-only and single-character text is ignored.
                                if (xpp.getText().trim().length() > 1)
                                    current.title = xpp.getText().trim();
                            }

                            if (currentTag.equalsIgnoreCase("gregorianDate")) {
                                if (xpp.getText().trim().length() > 1)
                                    current.gregorianDate = xpp.getText().trim();
                            }

                            if (currentTag.equalsIgnoreCase("islamicDate")) {
                                if (xpp.getText().trim().length() > 1)
                                    current.islamicDate = xpp.getText().trim();
                            }

                            if (currentTag.equalsIgnoreCase("description")) {
                                if (xpp.getText().trim().length() > 1)
                                    current.description = xpp.getText().trim();
                            }

                            if (currentTag.equalsIgnoreCase("islamicYear")) {
                                if (xpp.getText().trim().length() > 1)
                                    current.islamicYear = xpp.getText().trim();
                            }

                            if (currentTag.equalsIgnoreCase("gregorianYear")) {
                                if (xpp.getText().trim().length() > 1)
                                    current.gregorianYear = xpp.getText().trim();
                            }
                            if (currentTag.equalsIgnoreCase("daysOfWeek")){
                                if (xpp.getText().trim().length() > 1)
                                    current.daysOfWeek = xpp.getText().trim();
                            }
                        }
                        eventType = xpp.next();
                    }
                    in.close();
                    model.add(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<ReligiousDayModel> result) {
            // Dismissed first, so the dialog closes whether or not the list is shown.
            progressDialog.dismiss();
            // If the fragment is detached, neither branch updates the UI: the toast needs isAdded,
            // and so does the else path.
            if (result == null && isAdded()) {
                Toast.makeText(getActivity(), "sorun olu\u015ftu", Toast.LENGTH_LONG).show();
            } else {
                if (isAdded()) {
                    setList();

                }

            }

        }
    }

}
