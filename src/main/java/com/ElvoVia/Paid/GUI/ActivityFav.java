/*
 * Shows a grid of remote-control keys that the user can fill, reorder and clear, and sends a key
 * to the connected TV when its cell is tapped. On start, the list of RCCustomButtonHolder saved as
 * JSON in CompanionPreferences is read, or 20 empty slots are made, and passed to populateGrid.
 * populateGrid builds one cell per holder and writes the list back to preferences. The key dialog,
 * long-press removal and Snackbar undo all change that same list and call populateGrid again. A
 * drag ends in saveGridOrder, which rebuilds the list from the order of the grid's children. The
 * activity also sets up the navigation drawer and theme switches, and starts or reports the TV
 * connection.
 */
package com.ElvoVia.Paid.GUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.util.RCCustomButtonHolder;
import com.ElvoVia.Paid.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.CompanionPreferences;
import unnamed.Device2;
import unnamed.DeviceEvent;
import unnamed.DeviceUtil;
import unnamed.FavDragListener;
import unnamed.GridItemLongClickListener;
import unnamed.KeyAction;
import unnamed.KeyCode;
import unnamed.RemoteKeySelectorDialog;
import unnamed.RemoteKeySelectorListener;

public class ActivityFav extends ActivityNewMain2017Core {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView navHeaderText;
    SwitchCompat daylightThemeSwitch, lightThemeSwitch;
    private GridLayout dynamicGrid;

    public Handler handler2 = new Handler();

    /**
     * Static route to the private slotAt, so code that holds only the activity can turn a drop
     * point into a grid position.
     */
    public static int getSlotAt(ActivityFav activity, float x, float y) {
        return activity.slotAt(x, y);
    }

    /**
     * Exposes the private grid so code outside the activity can reach the same GridLayout that
     * populateGrid fills.
     */
    public static GridLayout getDynamicGrid(ActivityFav activity) {
        return activity.dynamicGrid;
    }

    /**
     * Maps a point in the grid's coordinates to a child index in row-major order. Cell width and
     * height come from integer division of the grid size by the column and row counts. Example:
     * width 1000 with 4 columns gives cells 250 wide, and x = 620 gives col 2; height 1000 with 5
     * rows gives cells 200 high, and y = 450 gives row 2; the slot is 4 * 2 + 2 = 10.
     */
    private int slotAt(final float x, final float y) {
        final int col = (int) (x / (dynamicGrid.getWidth() / dynamicGrid.getColumnCount()));

        int numCols = dynamicGrid.getColumnCount();

        int slot = numCols * (int) Math.floor((y) / (dynamicGrid.getHeight() / dynamicGrid.getRowCount())) + col;

        // A point past the last child, such as an empty area below the last row, is clamped to the
        // last index. With 20 children, slot 22 becomes 19.
        if (slot >= dynamicGrid.getChildCount()) {
            slot = dynamicGrid.getChildCount() - 1;
        }

        return slot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        // The grid must be found before populateGrid and the drag listener use it.
        dynamicGrid = this.findViewById(R.id.dynamic_grid);

        final Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<RCCustomButtonHolder>>() {
        }.getType();
        // When no list is stored, or it parses to nothing, 20 empty holders indexed 0 to 19 are
        // used. Because populateGrid saves what it builds, these defaults are persisted on the
        // first launch.
        ArrayList<RCCustomButtonHolder> list = gson.fromJson(CompanionPreferences.getInstance(this).getMyList(), type);
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                list.add(new RCCustomButtonHolder(i));
            }
        }
        populateGrid(list);
        // Drops onto the grid are handled by FavDragListener, which is given this activity.
        dynamicGrid.setOnDragListener(new FavDragListener(this));

        initViews();
        setupExitLongClick();
        setupNavigation();

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "LaunchedActivity");
        bundle.putString("content", "ActivityFav");
        FirebaseAnalytics.getInstance(this).logEvent("select_content", bundle);

        // The device is null here. The override below reads the device only on
        // ON_DEVICE_CONNECTED, so only the base class sees this event.
        onDeviceEvent(null, DeviceEvent.ON_DEVICE_CONNECTING);

        if (deviceRegistry.getCurrentDevice() != null) {
            // The drawer header is filled half a second later. The view is looked up again at that
            // point and skipped if it is absent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navHeaderText = findViewById(R.id.txt_navi_header_tv);
                    if (navHeaderText != null)
                        navHeaderText.setText(DeviceUtil.cleanTvName(deviceRegistry.getSelectedDevice().getModelName()));
                }
            }, 500);
            onDeviceEvent(deviceRegistry.getCurrentDevice(), DeviceEvent.ON_DEVICE_CONNECTED);
        } else {

            // With no connected device, a found device is connected;
            // otherwise the connection-lost dialog is shown.
            if (findConnectedDevice() != null) {
                deviceConnector.connect(findConnectedDevice(), ActivityFav.this);
            } else {
                showConnectionLostDialog();
            }

        }

    }

    /**
     * Adds one step to the base handling: on ON_DEVICE_CONNECTED the cleaned model name is shown
     * in modelNameView, if it exists. Every other event is left to the superclass.
     */
    @Override
    public void onDeviceEvent(Device2 device, DeviceEvent event) {
        super.onDeviceEvent(device, event);
        switch (event) {
            case ON_DEVICE_CONNECTED:

                if (modelNameView != null) {
                    modelNameView.setText(DeviceUtil.cleanTvName(device.getModelName()));
                }
                break;
        }
    }

    // myList stores a list of RCCustomButtonHolder in their grid order. Each item of this list could either be a droppable pool (i.e. does not have a keycode)
    // or a usable remote button (i.e. has a keycode).
    // In this function, we are transforming a given list of RCCustomButtonHolder to a list of "Views", populating the Gridlayout and saving the list.
    private void populateGrid(final ArrayList<RCCustomButtonHolder> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clears the old cells so that repeated rebuilds from the same list do not stack
        // duplicates.
        dynamicGrid.removeAllViews();
        for (int i = 0; i < list.size(); ++i) {
            // Inflated without attaching; the cell is added to the grid at the end of the loop, so
            // child order matches list order.
            View v = inflater.inflate(R.layout.item_grid, dynamicGrid, false);
            final TextView button = v.findViewById(R.id.text);
            final ImageView icon = v.findViewById(R.id.img);
            final RCCustomButtonHolder holder = list.get(i);
            // The holder on each cell is what saveGridOrder reads back after a drag.
            v.setTag(holder);
            // Only holders with a key show a text label and hide the icon. Empty slots keep the
            // layout's default visibility.
            if (list.get(i).getRemoteRCKey() != null) {
                // Both return-key names are turned into BACK before the KEY_ prefix is dropped, so
                // they share one label.
                String str = list.get(i).getRemoteRCKey()
                        .replace("REMOCON_RETURN", "BACK")
                        .replace("KEY_RETURN", "BACK")
                        .replace("KEY_", "");
                // Drops the BD_ prefix and every uppercase vowel, which shortens the label before
                // the cut to three characters.
                str = str.replace("KEY_", "").replace("BD_", "").replaceAll("[AEIOU]", "");
                String label = str.replace("REMOCON_", "");
                // Labels are capped at three characters: "REMOCON_RETURN" becomes "BACK", then
                // "BCK"; "KEY_VOLUP" becomes "VLP", "KEY_VOLDOWN" "VLDWN", then "VLD".
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
                // The raw key name is stored for the click handler to turn into a KeyCode. The
                // holder's Index is stored for the long-press handler.
                button.setTag(R.id.key_tag_remote, list.get(i).getRemoteRCKey());
                button.setTag(R.id.key_tag_remote_id, list.get(i).Index);
                button.setText(label);
                button.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            }

            // Tapping the icon of a cell opens the key picker for that holder. The chosen holder
            // replaces the entry at its own Index, so that Index must be a valid list position.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteKeySelectorDialog dialog = new RemoteKeySelectorDialog(holder);
                    dialog.setListener(new RemoteKeySelectorListener() {
                        @Override
                        public void onHolderSelected(final RCCustomButtonHolder newBtn) {
                            // The replaced holder is kept so the Snackbar action can put it back
                            // at its Index.
                            final RCCustomButtonHolder previous = list.get(newBtn.Index);
                            list.remove(newBtn.Index);
                            list.add(newBtn.Index, newBtn);
                            populateGrid(list);

                            // Adding under button
                            Snackbar sn = Snackbar.make(coordinatorLayout, R.string.fav_activity_key_added_notification, Snackbar.LENGTH_LONG);
                            sn.setAction(R.string.general_under, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Every handler captures the same list object that
                                    // populateGrid keeps rebuilding from, so an undo acts on the
                                    // latest state.
                                    list.remove(previous.Index);
                                    list.add(previous.Index, previous);
                                    populateGrid(list);
                                }
                            }).show();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "DEMO");
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored key name must match a KeyCode constant exactly, or valueOf throws
                    // IllegalArgumentException.
                    KeyCode code = KeyCode.valueOf((String) view.getTag(R.id.key_tag_remote));
                    sendKey(KeyAction.CLICK, code);

                    // Add some animation to button to show the remote button is clicked
                    Animation animFadein = AnimationUtils.loadAnimation(ActivityFav.this, R.anim.rc_btn_fade_in);
                    view.startAnimation(animFadein);
                }
            });

            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Undo-able removing
                    int index = (Integer) view.getTag(R.id.key_tag_remote_id);
                    // The removed key is swapped for a new empty holder at the same index, so the
                    // grid keeps the same number of cells and the later positions do not shift.
                    final RCCustomButtonHolder removed = list.get(index);
                    list.remove(index);
                    list.add(index, new RCCustomButtonHolder(index));
                    populateGrid(list);

                    Snackbar sn = Snackbar.make(coordinatorLayout, R.string.fav_activity_key_removed_notification, Snackbar.LENGTH_LONG);
                    sn.setAction(R.string.general_under, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The removed holder goes back to the position recorded in its own
                            // Index.
                            list.remove(removed.Index);
                            list.add(removed.Index, removed);
                            populateGrid(list);
                        }
                    }).show();

                    // Returning true marks the long press as handled.
                    return true;
                }
            });
            // The long press on the cell itself goes to GridItemLongClickListener.
            v.setOnLongClickListener(new GridItemLongClickListener(this));
            dynamicGrid.addView(v);
        }

        // Every rebuild saves the list, so each edit, undo and reorder is stored at once.
        String str = new Gson().toJson(list);
        CompanionPreferences.getInstance(this).setMyList(str);
    }

    /**
     * Called when a drag of a cell ends: the list takes the order the drag left the cells in, each
     * holder's Index its new position, and the grid is rebuilt and saved from it.
     */
    public void saveGridOrder() {
        ArrayList<RCCustomButtonHolder> list = new ArrayList<>();
        for (int i = 0; i < dynamicGrid.getChildCount(); i++) {
            RCCustomButtonHolder holder = (RCCustomButtonHolder) dynamicGrid.getChildAt(i).getTag();
            // Index is rewritten to match the new position. The dialog and undo handlers use Index
            // as a list position.
            holder.Index = i;
            list.add(holder);
        }
        populateGrid(list);
    }

    /**
     * Finds the drawer views and binds the home button, menu actions and theme switches. The two
     * switches are the action views of the first and second sub-items of the second menu item, so
     * they depend on that menu order.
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
                        Intent changeTvIntent = (new Intent(ActivityFav.this, DeviceDiscoveryActivity.class));
                        startActivity(changeTvIntent);
                        // Finishing removes this screen, so the new one replaces it and does not
                        // stack on top of it.
                        finish();
                        break;
                    case R.id.nav_menu_home:
                        Intent homeIntent = (new Intent(ActivityFav.this, InitScreen.class));
                        startActivity(homeIntent);
                        finish();
                        break;
                }
                return true;
            }
        });

        // While the daylight theme is on, the light-theme switch is disabled.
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

        daylightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made by the user's touch are acted on. A checked state set from
                // code leaves the preference alone.
                if (!buttonView.isPressed()) {
                    return;
                }
                CompanionPreferences.getInstance(ActivityFav.this).setDaylightTheme(isChecked);
                if (isChecked) {
                    lightThemeSwitch.setEnabled(false);
                } else {
                    lightThemeSwitch.setEnabled(true);
                }
                // Applies the chosen theme through the base class right after the preference is
                // stored.
                applyTheme();
            }
        });

        lightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                CompanionPreferences.getInstance(ActivityFav.this).setLightTheme(isChecked);
                applyTheme();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

}
