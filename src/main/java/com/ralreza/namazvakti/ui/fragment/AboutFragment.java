/*
 * Sets the MainActivity title and shows the installed version, and offers two actions: a share
 * chooser with a text that includes the package name, and a store page for the package. The views
 * are bound with ButterKnife in onCreateView, and the click methods are connected to the share and
 * rate layouts.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.ui.activity.MainActivity;

/**
 * Shows the app version and lets the user share the app or rate it in the store.
 */
public class AboutFragment extends Fragment {

    /**
     * String resource id for the title, passed to setCustomTitle on the hosting MainActivity,
     * which must be the host for that cast to succeed.
     */
    private static final int TITLE = R.string.title_about;

    @BindView(R.id.versionTxt)
    TextView versionTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);

        ((MainActivity) getActivity()).setCustomTitle(getString(TITLE), false);

        // The version comes from the app's own package info. If the lookup throws, the error is
        // printed and versionTxt keeps its layout text.
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionTxt.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @OnClick(R.id.shareLayout)
    void shareClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name is the format argument of share_text, so the shared message can point
        // to this app's listing.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getActivity().getPackageName()));
        // A chooser lets the user pick the app to share with each time, titled by the share
        // string.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @OnClick(R.id.rateLayout)
    void rateClick() {
        // The market scheme with the package id asks a store app to open this app's page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }
}
