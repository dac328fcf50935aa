/*
 * The main remote screen: it lays out the controls, sets up the navigation drawer and theme
 * switches, logs the launch, and deals with the TV connection. If a device is current when the
 * screen opens, its model name is shown at once and in the drawer header half a second later. If
 * none is current, the search for a connected device and the connect attempt wait 500 ms, and the
 * connection-lost dialog appears when nothing is found. Connection events fill the model name
 * views as they arrive.
 */
package com.ElvoVia.Paid.GUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

import unnamed.CompanionPreferences;
import unnamed.Device2;
import unnamed.DeviceEvent;
import unnamed.DeviceUtil;

public class ActivityNewMain2017 extends ActivityNewMain2017Core {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView navHeaderText;
    SwitchCompat daylightThemeSwitch, lightThemeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main_2017);
        initViews();
        setupExitLongClick();
        setupNavigation();

        // The device is null here. The override reads the device only on ON_DEVICE_CONNECTED, so
        // this event goes only to the base class.
        onDeviceEvent(null, DeviceEvent.ON_DEVICE_CONNECTING);

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "LaunchedActivity");
        bundle.putString("content", "ActivityNewMain");
        FirebaseAnalytics.getInstance(this).logEvent("select_content", bundle);


        // setupNavigation has already run, so navHeaderText may be set before this delayed lookup
        // replaces it.
        if (deviceRegistry.getCurrentDevice() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navHeaderText = findViewById(R.id.txt_navi_header_tv);
                    if (navHeaderText != null)
                        navHeaderText.setText(DeviceUtil.cleanTvName(deviceRegistry.getSelectedDevice().getModelName()));
                }
            }, 500);
            onDeviceEvent(deviceRegistry.getCurrentDevice(), DeviceEvent.ON_DEVICE_CONNECTED);
        }else {
            // With no connected device, the lookup and connect attempt run after 500 ms. A found
            // device is connected; otherwise the connection-lost dialog is shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (findConnectedDevice() != null) {
                        deviceConnector.connect(findConnectedDevice(), ActivityNewMain2017.this);
                    } else {
                        showConnectionLostDialog();
                    }
                }
            }, 500);

        }

    }

    /**
     * Adds one step to the base handling: on ON_DEVICE_CONNECTED the cleaned model name goes into
     * both modelNameView and the drawer header, each only if present.
     */
    @Override
    public void onDeviceEvent(Device2 device, DeviceEvent event) {
        super.onDeviceEvent(device, event);
        switch (event) {
            case ON_DEVICE_CONNECTED:

                if (modelNameView != null ) {
                        modelNameView.setText(DeviceUtil.cleanTvName(device.getModelName()));
                }
                // navHeaderText is set in setupNavigation, which onCreate calls before any
                // connection event this class sends.
                if (navHeaderText != null) {
                        navHeaderText.setText(DeviceUtil.cleanTvName(device.getModelName()));
                }
                break;
        }
    }

    /**
     * Binds the drawer, the home button, the menu actions and the two theme switches. The switches
     * are taken from the first two sub-items of the second menu item, so a change in menu order
     * breaks these casts.
     */
    private void setupNavigation() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navHeaderText = findViewById(R.id.txt_navi_header_tv);

        daylightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getSubMenu().getItem(0).getActionView();
        lightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getSubMenu().getItem(1).getActionView();


        // Open the main navigation menu when press home and close when press again.
        homeButton = this.findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_menu_change_tv:
                        Intent changeTvIntent = (new Intent(ActivityNewMain2017.this, DeviceDiscoveryActivity.class));
                        startActivity(changeTvIntent);
                        finish();
                        break;
                    case R.id.nav_menu_home:
                        Intent homeIntent = (new Intent(ActivityNewMain2017.this, InitScreen.class));
                        startActivity(homeIntent);
                        finish();
                        break;
                }
                return true;
            }
        });


        // While the daylight theme is on, the light-theme switch is disabled, because daylight
        // takes precedence.
        if (CompanionPreferences.getInstance(this).isDaylightTheme()) {
            daylightThemeSwitch.setChecked(true);
            lightThemeSwitch.setEnabled(false);
        } else {
            daylightThemeSwitch.setChecked(false);
        }

        if (CompanionPreferences.getInstance(this).isLightTheme()) {
            lightThemeSwitch.setChecked(true);
        } else {
            lightThemeSwitch.setChecked(false);
        }

        // Turning daylight on disables the light switch and turning it off enables it again. Each
        // change is stored and then applied at once.
        daylightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touches by the user are acted on. Checked changes made from code do not
                // write preferences or reapply the theme.
                if (!buttonView.isPressed()) {
                    return;
                }
                CompanionPreferences.getInstance(ActivityNewMain2017.this).setDaylightTheme(isChecked);
                if (isChecked) {
                    lightThemeSwitch.setEnabled(false);
                } else {
                    lightThemeSwitch.setEnabled(true);
                }
                applyTheme();
            }
        });

        lightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                CompanionPreferences.getInstance(ActivityNewMain2017.this).setLightTheme(isChecked);
                applyTheme();
            }
        });
    }

    /**
     * Back closes an open drawer first, and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

}
