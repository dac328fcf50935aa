/*
 * Runs a full-pad remote screen on top of ActivityNewMain2017Core, adding a navigation drawer with
 * two theme switches. onCreate sets the layout, wires the inherited views and then the drawer, and
 * logs a select_content event to Firebase Analytics. It then reports a connecting event and takes
 * one of three paths: use the registry's current device, connect to a device from
 * findConnectedDevice through deviceConnector, or show the connection-lost dialog. Theme switch
 * changes are saved to CompanionPreferences before applyTheme is called.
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

public class FullPad2017 extends ActivityNewMain2017Core {


    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView headerTitleView;
    SwitchCompat daylightThemeSwitch;
    SwitchCompat lightThemeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fullpad_2017);
        initViews();
        setupExitLongClick();

        initViews2();

        //Google Analytics
        Bundle params = new Bundle();
        params.putString("content_type", "LaunchedActivity");
        params.putString("content", "FullPad");
        FirebaseAnalytics.getInstance(this).logEvent("select_content", params);
        // A null device is passed here; this class's onDeviceEvent reads the device only for
        // ON_DEVICE_CONNECTED.
        onDeviceEvent(null, DeviceEvent.ON_DEVICE_CONNECTING);
        if (deviceRegistry.getCurrentDevice() != null) {
            // The header view is looked up again after 500 ms and filled from getSelectedDevice,
            // not getCurrentDevice.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    headerTitleView= findViewById(R.id.txt_navi_header_tv);
                    if (headerTitleView != null)
                        headerTitleView.setText(DeviceUtil.cleanTvName(deviceRegistry.getSelectedDevice().getModelName()));
                }
            }, 500);



            // Fires the connected event with the current device, which fills modelNameView through
            // onDeviceEvent.
            onDeviceEvent(deviceRegistry.getCurrentDevice(), DeviceEvent.ON_DEVICE_CONNECTED);
        } else if (findConnectedDevice()!= null) {
            // findConnectedDevice is called again on each use instead of being stored, up to three
            // times on this path.
            deviceConnector.connect(findConnectedDevice(), this);
            // headerTitleView was already looked up in initViews2, so here it is null only if the
            // layout lacks that view.
            if(headerTitleView!= null)
                headerTitleView.setText(DeviceUtil.cleanTvName(findConnectedDevice().getModelName()));
        } else {
            showConnectionLostDialog();
        }

    }

    @Override
    public void onDeviceEvent(Device2 device, DeviceEvent event) {
        super.onDeviceEvent(device, event);
        switch (event) {
            case ON_DEVICE_CONNECTED:
                // The device is dereferenced without a null check, so a connected event must carry
                // a device.
                if (modelNameView != null)
                    modelNameView.setText(DeviceUtil.cleanTvName(device.getModelName()));
                break;
            default:
                break;
        }
    }


    private void initViews2() {

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        headerTitleView = findViewById(R.id.txt_navi_header_tv);

        // Both switches are the action views of the first two submenu items under top-level menu
        // item 1, so reordering the menu breaks these casts.
        daylightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getSubMenu().getItem(0).getActionView();
        lightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getSubMenu().getItem(1).getActionView();
        homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home button toggles the left drawer.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawer(Gravity.LEFT);
                else drawerLayout.openDrawer(Gravity.LEFT);
            }


        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Both handled items open another screen and finish this one; any other item only
                // returns true, which marks it as selected.
                switch (item.getItemId()) {
                    case R.id.nav_menu_change_tv:
                        startActivity(new Intent(FullPad2017.this, DeviceDiscoveryActivity.class));
                        finish();
                        break;
                    case R.id.nav_menu_home:
                        startActivity(new Intent(FullPad2017.this, InitScreen.class));
                        finish();
                        break;
                }
                return true;
            }


        });

        // daylightThemeSwitch is backed by the isDaylightTheme preference and lightThemeSwitch by
        // isLightTheme. lightThemeSwitch stays disabled while daylightThemeSwitch is on.
        if (CompanionPreferences.getInstance(this).isDaylightTheme()) {
            daylightThemeSwitch.setChecked(true);
            lightThemeSwitch.setEnabled(false);
        } else
            daylightThemeSwitch.setChecked(false);


          // The light switch shows its saved value even while it is disabled by the daylight
          // setting.
          if (CompanionPreferences.getInstance(this).isLightTheme())
            lightThemeSwitch.setChecked(true);
        else
            lightThemeSwitch.setChecked(false);

        daylightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes not made by the user's touch, so setChecked calls
                // made in code neither save a preference nor reapply the theme.
                if (!buttonView.isPressed()) return;
                CompanionPreferences.getInstance(FullPad2017.this).setDaylightTheme(isChecked);
                if (isChecked) {
                    lightThemeSwitch.setEnabled(false);
                } else {
                    lightThemeSwitch.setEnabled(true);
                }
                // The change is saved first, so applyTheme sees the new value.
                applyTheme();

            }
        });
        lightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same touch-only guard as the daylight switch; applyTheme runs after the
                // preference is written.
                if (!buttonView.isPressed()) return;
                CompanionPreferences.getInstance(FullPad2017.this).setLightTheme(isChecked);
                applyTheme();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

}
