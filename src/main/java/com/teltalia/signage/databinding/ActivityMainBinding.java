/*
 * Binds the setup form built from the activity_main layout, whose root is a ScrollView, to typed
 * fields that callers read and attach listeners to. inflate builds the tree and delegates to bind.
 * bind looks up nine ids under the root and throws at the first one that is absent, so a
 * constructed instance never holds a null field.
 */
package com.teltalia.signage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltalia.signage.R;

/** ViewBinding wrapper for activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot. Unlike the other fields, it comes from casting the
     * root passed to bind, not from an id lookup.
     */
    @NonNull private final ScrollView rootView;
    @NonNull public final Button btnFetchRooms;
    @NonNull public final Button btnStart;
    @NonNull public final CheckBox cbAutoLaunch;
    @NonNull public final EditText etBaseUrl;
    @NonNull public final EditText etDeviceName;
    @NonNull public final EditText etRoomName;
    @NonNull public final Spinner spinnerRooms;
    @NonNull public final TextView tvConnectionStatus;
    @NonNull public final TextView tvHotelTitle;

    /**
     * Only bind calls this, after all lookups succeed. Both button parameters and all three
     * EditText parameters share types, so swapping two of them at the call site would compile but
     * bind the wrong views.
     */
    private ActivityMainBinding(@NonNull ScrollView rootView,
                                @NonNull Button btnFetchRooms,
                                @NonNull Button btnStart,
                                @NonNull CheckBox cbAutoLaunch,
                                @NonNull EditText etBaseUrl,
                                @NonNull EditText etDeviceName,
                                @NonNull EditText etRoomName,
                                @NonNull Spinner spinnerRooms,
                                @NonNull TextView tvConnectionStatus,
                                @NonNull TextView tvHotelTitle) {
        this.rootView = rootView;
        this.btnFetchRooms = btnFetchRooms;
        this.btnStart = btnStart;
        this.cbAutoLaunch = cbAutoLaunch;
        this.etBaseUrl = etBaseUrl;
        this.etDeviceName = etDeviceName;
        this.etRoomName = etRoomName;
        this.spinnerRooms = spinnerRooms;
        this.tvConnectionStatus = tvConnectionStatus;
        this.tvHotelTitle = tvHotelTitle;
    }

    @Override @NonNull public ScrollView getRoot() { return rootView; }

    @NonNull public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent supplies layout parameters for the root. attachToParent true with a null
     * parent throws NullPointerException at addView.
     */
    @NonNull public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating with attach false returns the ScrollView root itself, which bind requires,
        // instead of the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run in alphabetical id order, and the first missing id ends binding with an
     * exception. The root is cast to ScrollView only at the return, so a root of the wrong class
     * fails after all nine lookups have succeeded.
     */
    @NonNull public static ActivityMainBinding bind(@NonNull View view) {
        int id = R.id.btnFetchRooms;
        Button btnFetchRooms = ViewBindings.findChildViewById(view, id);
        if (btnFetchRooms == null) throw missing(view, id);

        id = R.id.btnStart;
        Button btnStart = ViewBindings.findChildViewById(view, id);
        if (btnStart == null) throw missing(view, id);

        id = R.id.cbAutoLaunch;
        CheckBox cbAutoLaunch = ViewBindings.findChildViewById(view, id);
        if (cbAutoLaunch == null) throw missing(view, id);

        id = R.id.etBaseUrl;
        EditText etBaseUrl = ViewBindings.findChildViewById(view, id);
        if (etBaseUrl == null) throw missing(view, id);

        id = R.id.etDeviceName;
        EditText etDeviceName = ViewBindings.findChildViewById(view, id);
        if (etDeviceName == null) throw missing(view, id);

        id = R.id.etRoomName;
        EditText etRoomName = ViewBindings.findChildViewById(view, id);
        if (etRoomName == null) throw missing(view, id);

        id = R.id.spinnerRooms;
        Spinner spinnerRooms = ViewBindings.findChildViewById(view, id);
        if (spinnerRooms == null) throw missing(view, id);

        id = R.id.tvConnectionStatus;
        TextView tvConnectionStatus = ViewBindings.findChildViewById(view, id);
        if (tvConnectionStatus == null) throw missing(view, id);

        id = R.id.tvHotelTitle;
        TextView tvHotelTitle = ViewBindings.findChildViewById(view, id);
        if (tvHotelTitle == null) throw missing(view, id);

        // The ClassCastException for a non-ScrollView root comes from this cast.
        return new ActivityMainBinding((ScrollView) view,
                btnFetchRooms, btnStart, cbAutoLaunch, etBaseUrl, etDeviceName,
                etRoomName, spinnerRooms, tvConnectionStatus, tvHotelTitle);
    }

    /**
     * Returns rather than throws, so call sites read throw missing(...). The message carries the
     * full resource name, for example com.teltalia.signage:id/spinnerRooms.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View root, int id) {
        String name = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
