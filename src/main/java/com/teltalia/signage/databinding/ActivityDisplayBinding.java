/*
 * Wraps the display screen's inflated view tree in one object whose public fields hold every view
 * that screen needs, so callers reach them without repeated id lookups. Callers get an instance
 * from inflate, which builds the tree from the activity_display layout and passes it to bind, or
 * from bind directly with a tree they already hold. bind resolves each id under the root and
 * throws at the first one it cannot find. Only then does it run the private constructor, so a
 * returned binding has every field set. The root view itself becomes displayRoot, so getRoot and
 * displayRoot return the same frame.
 */
package com.teltalia.signage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltalia.signage.R;

/**
 * ViewBinding wrapper for {@code activity_display.xml}.
 */
public final class ActivityDisplayBinding implements ViewBinding {
    /**
     * bind gets this field by casting the root view passed to it to FrameLayout, not by an id
     * lookup, so it is always the same object that getRoot returns.
     */
    @NonNull public final FrameLayout displayRoot;
    @NonNull public final LinearLayout sidebarPanel;
    @NonNull public final ImageView ivLogo;
    @NonNull public final TextView tvHotelNameSidebar;
    /**
     * Typed as plain View because bind applies no cast to it, so a view of any class carrying this
     * id is accepted.
     */
    @NonNull public final View spacerTop;
    @NonNull public final TextView tvLiveClock;
    @NonNull public final TextView tvLiveDateShort;
    @NonNull public final TextView tvRoomBadge;
    @NonNull public final LinearLayout nextAgendaContainer;
    @NonNull public final TextView tvNextAgendaList;
    @NonNull public final TextView tvOfflineBadge;
    /**
     * Private and reached only through getRoot; bind fills it with the same frame it stores in
     * displayRoot.
     */
    @NonNull private final FrameLayout rootView;
    /**
     * Like spacerTop, bound without a cast, so its concrete view class is never checked.
     */
    @NonNull public final View spacerBottom;
    @NonNull public final FrameLayout stageContainer;
    @NonNull public final LinearLayout roomWorkspace;
    @NonNull public final LinearLayout standbyTopPill;
    @NonNull public final ImageView ivSignage;
    @NonNull public final TextView tvStandbyRoom;
    @NonNull public final TextView tvStandbyClock;
    @NonNull public final LinearLayout lobbyWorkspace;
    @NonNull public final TextView tvLobbyHotelName;
    @NonNull public final ImageView ivLobbyLogo;
    @NonNull public final TextView tvLobbyClock;
    @NonNull public final TextView tvLobbyDate;
    @NonNull public final LinearLayout lobbyBodyContainer;
    @NonNull public final LinearLayout lobbyEventsContainer;
    @NonNull public final ImageView ivLobbyShowcase;
    @NonNull public final TextView tvLobbyShowcaseCaption;
    @NonNull public final LinearLayout tickerContainer;
    @NonNull public final TextView tvTickerLabel;
    @NonNull public final TextView tvRunningText;
    /**
     * A media3 PlayerView; bind casts the found view to this class, so a different view class
     * carrying this id fails with ClassCastException rather than the missing-view exception.
     */
    @NonNull public final PlayerView playerView;
    @NonNull public final TextView tvSlideIndicator;
    @NonNull public final TextView tvStatusBadge;
    @NonNull public final TextView tvEventName;
    @NonNull public final TextView tvEventTime;
    @NonNull public final TextView tvEventDate;
    @NonNull public final TextView tvOrganizer;

    /**
     * Private, so bind is the only caller, and it calls only after every lookup has returned
     * non-null; no checks are repeated here. Most parameters share a type (TextView,
     * LinearLayout), so the argument order in bind must match this list exactly. Swapping two
     * same-typed arguments still compiles but binds the wrong views to the fields.
     */
    private ActivityDisplayBinding(@NonNull FrameLayout rootView,
                                   @NonNull FrameLayout displayRoot,
                                   @NonNull LinearLayout sidebarPanel,
                                   @NonNull ImageView ivLogo,
                                   @NonNull TextView tvHotelNameSidebar,
                                   @NonNull View spacerTop,
                                   @NonNull TextView tvLiveClock,
                                   @NonNull TextView tvLiveDateShort,
                                   @NonNull TextView tvRoomBadge,
                                   @NonNull LinearLayout nextAgendaContainer,
                                   @NonNull TextView tvNextAgendaList,
                                   @NonNull TextView tvOfflineBadge,
                                   @NonNull View spacerBottom,
                                   @NonNull FrameLayout stageContainer,
                                   @NonNull LinearLayout roomWorkspace,
                                   @NonNull LinearLayout standbyTopPill,
                                   @NonNull ImageView ivSignage,
                                   @NonNull TextView tvStandbyRoom,
                                   @NonNull TextView tvStandbyClock,
                                   @NonNull LinearLayout lobbyWorkspace,
                                   @NonNull TextView tvLobbyHotelName,
                                   @NonNull ImageView ivLobbyLogo,
                                   @NonNull TextView tvLobbyClock,
                                   @NonNull TextView tvLobbyDate,
                                   @NonNull LinearLayout lobbyBodyContainer,
                                   @NonNull LinearLayout lobbyEventsContainer,
                                   @NonNull ImageView ivLobbyShowcase,
                                   @NonNull TextView tvLobbyShowcaseCaption,
                                   @NonNull LinearLayout tickerContainer,
                                   @NonNull TextView tvTickerLabel,
                                   @NonNull TextView tvRunningText,
                                   @NonNull PlayerView playerView,
                                   @NonNull TextView tvSlideIndicator,
                                   @NonNull TextView tvStatusBadge,
                                   @NonNull TextView tvEventName,
                                   @NonNull TextView tvEventTime,
                                   @NonNull TextView tvEventDate,
                                   @NonNull TextView tvOrganizer) {
        this.rootView = rootView;
        this.displayRoot = displayRoot;
        this.sidebarPanel = sidebarPanel;
        this.ivLogo = ivLogo;
        this.tvHotelNameSidebar = tvHotelNameSidebar;
        this.spacerTop = spacerTop;
        this.tvLiveClock = tvLiveClock;
        this.tvLiveDateShort = tvLiveDateShort;
        this.tvRoomBadge = tvRoomBadge;
        this.nextAgendaContainer = nextAgendaContainer;
        this.tvNextAgendaList = tvNextAgendaList;
        this.tvOfflineBadge = tvOfflineBadge;
        this.spacerBottom = spacerBottom;
        this.stageContainer = stageContainer;
        this.roomWorkspace = roomWorkspace;
        this.standbyTopPill = standbyTopPill;
        this.ivSignage = ivSignage;
        this.tvStandbyRoom = tvStandbyRoom;
        this.tvStandbyClock = tvStandbyClock;
        this.lobbyWorkspace = lobbyWorkspace;
        this.tvLobbyHotelName = tvLobbyHotelName;
        this.ivLobbyLogo = ivLobbyLogo;
        this.tvLobbyClock = tvLobbyClock;
        this.tvLobbyDate = tvLobbyDate;
        this.lobbyBodyContainer = lobbyBodyContainer;
        this.lobbyEventsContainer = lobbyEventsContainer;
        this.ivLobbyShowcase = ivLobbyShowcase;
        this.tvLobbyShowcaseCaption = tvLobbyShowcaseCaption;
        this.tickerContainer = tickerContainer;
        this.tvTickerLabel = tvTickerLabel;
        this.tvRunningText = tvRunningText;
        this.playerView = playerView;
        this.tvSlideIndicator = tvSlideIndicator;
        this.tvStatusBadge = tvStatusBadge;
        this.tvEventName = tvEventName;
        this.tvEventTime = tvEventTime;
        this.tvEventDate = tvEventDate;
        this.tvOrganizer = tvOrganizer;
    }

    /**
     * Returns the outermost frame of the inflated layout, the view a caller installs or attaches.
     * It is never null once bind has succeeded.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container from which to build layout parameters for the
     * root. Attaching the returned root is left to the caller.
     */
    @NonNull
    public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, is used so the root gets layout parameters suited to that container.
     * Attaching is handled separately below. If attachToParent is true, parent must be non-null,
     * or the addView call throws NullPointerException.
     */
    @NonNull
    public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root rather than the parent.
        // bind needs that root, since it casts it to FrameLayout and searches beneath it.
        View root = inflater.inflate(R.layout.activity_display, parent, false);
        // Attaching only after inflation keeps the value handed to bind the layout's root whether
        // or not it ends up inside parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The view must be a FrameLayout, or the cast on the next line throws ClassCastException
     * before any lookup runs. The ids are then resolved in alphabetical order of their names, not
     * field order. If, say, both tvLobbyDate and tvOrganizer were absent, the exception would name
     * tvLobbyDate, because it is checked first.
     */
    @NonNull
    public static ActivityDisplayBinding bind(@NonNull View view) {
        FrameLayout displayRoot = (FrameLayout) view;
        // The single id variable is reused for every lookup so each null check passes missing the
        // id that was just searched for.
        int id = R.id.ivLobbyLogo;
        // findChildViewById searches the views below the given root and returns null when none
        // carries the id. That null triggers the exception on the next line.
        ImageView ivLobbyLogo = ViewBindings.findChildViewById(view, id);
        if (ivLobbyLogo == null) throw missing(view, id);

        id = R.id.ivLobbyShowcase;
        ImageView ivLobbyShowcase = ViewBindings.findChildViewById(view, id);
        if (ivLobbyShowcase == null) throw missing(view, id);

        id = R.id.ivLogo;
        ImageView ivLogo = ViewBindings.findChildViewById(view, id);
        if (ivLogo == null) throw missing(view, id);

        id = R.id.ivSignage;
        ImageView ivSignage = ViewBindings.findChildViewById(view, id);
        if (ivSignage == null) throw missing(view, id);

        id = R.id.lobbyBodyContainer;
        LinearLayout lobbyBodyContainer = ViewBindings.findChildViewById(view, id);
        if (lobbyBodyContainer == null) throw missing(view, id);

        id = R.id.lobbyEventsContainer;
        LinearLayout lobbyEventsContainer = ViewBindings.findChildViewById(view, id);
        if (lobbyEventsContainer == null) throw missing(view, id);

        id = R.id.lobbyWorkspace;
        LinearLayout lobbyWorkspace = ViewBindings.findChildViewById(view, id);
        if (lobbyWorkspace == null) throw missing(view, id);

        id = R.id.nextAgendaContainer;
        LinearLayout nextAgendaContainer = ViewBindings.findChildViewById(view, id);
        if (nextAgendaContainer == null) throw missing(view, id);

        // Like the others, this lookup assumes the view carrying the id has the declared class.
        id = R.id.playerView;
        PlayerView playerView = ViewBindings.findChildViewById(view, id);
        if (playerView == null) throw missing(view, id);

        id = R.id.roomWorkspace;
        LinearLayout roomWorkspace = ViewBindings.findChildViewById(view, id);
        if (roomWorkspace == null) throw missing(view, id);

        id = R.id.sidebarPanel;
        LinearLayout sidebarPanel = ViewBindings.findChildViewById(view, id);
        if (sidebarPanel == null) throw missing(view, id);

        // Typed as plain View, so this lookup fails only when no view with the id exists.
        id = R.id.spacerBottom;
        View spacerBottom = ViewBindings.findChildViewById(view, id);
        if (spacerBottom == null) throw missing(view, id);

        id = R.id.spacerTop;
        View spacerTop = ViewBindings.findChildViewById(view, id);
        if (spacerTop == null) throw missing(view, id);

        id = R.id.stageContainer;
        FrameLayout stageContainer = ViewBindings.findChildViewById(view, id);
        if (stageContainer == null) throw missing(view, id);

        id = R.id.standbyTopPill;
        LinearLayout standbyTopPill = ViewBindings.findChildViewById(view, id);
        if (standbyTopPill == null) throw missing(view, id);

        id = R.id.tickerContainer;
        LinearLayout tickerContainer = ViewBindings.findChildViewById(view, id);
        if (tickerContainer == null) throw missing(view, id);

        // From here to the end of the lookups, every required view is a TextView, each checked the
        // same way.
        id = R.id.tvEventDate;
        TextView tvEventDate = ViewBindings.findChildViewById(view, id);
        if (tvEventDate == null) throw missing(view, id);

        id = R.id.tvEventName;
        TextView tvEventName = ViewBindings.findChildViewById(view, id);
        if (tvEventName == null) throw missing(view, id);

        id = R.id.tvEventTime;
        TextView tvEventTime = ViewBindings.findChildViewById(view, id);
        if (tvEventTime == null) throw missing(view, id);

        id = R.id.tvHotelNameSidebar;
        TextView tvHotelNameSidebar = ViewBindings.findChildViewById(view, id);
        if (tvHotelNameSidebar == null) throw missing(view, id);

        id = R.id.tvLiveClock;
        TextView tvLiveClock = ViewBindings.findChildViewById(view, id);
        if (tvLiveClock == null) throw missing(view, id);

        id = R.id.tvLiveDateShort;
        TextView tvLiveDateShort = ViewBindings.findChildViewById(view, id);
        if (tvLiveDateShort == null) throw missing(view, id);

        id = R.id.tvLobbyClock;
        TextView tvLobbyClock = ViewBindings.findChildViewById(view, id);
        if (tvLobbyClock == null) throw missing(view, id);

        id = R.id.tvLobbyDate;
        TextView tvLobbyDate = ViewBindings.findChildViewById(view, id);
        if (tvLobbyDate == null) throw missing(view, id);

        id = R.id.tvLobbyHotelName;
        TextView tvLobbyHotelName = ViewBindings.findChildViewById(view, id);
        if (tvLobbyHotelName == null) throw missing(view, id);

        id = R.id.tvLobbyShowcaseCaption;
        TextView tvLobbyShowcaseCaption = ViewBindings.findChildViewById(view, id);
        if (tvLobbyShowcaseCaption == null) throw missing(view, id);

        id = R.id.tvNextAgendaList;
        TextView tvNextAgendaList = ViewBindings.findChildViewById(view, id);
        if (tvNextAgendaList == null) throw missing(view, id);

        id = R.id.tvOfflineBadge;
        TextView tvOfflineBadge = ViewBindings.findChildViewById(view, id);
        if (tvOfflineBadge == null) throw missing(view, id);

        id = R.id.tvOrganizer;
        TextView tvOrganizer = ViewBindings.findChildViewById(view, id);
        if (tvOrganizer == null) throw missing(view, id);

        id = R.id.tvRoomBadge;
        TextView tvRoomBadge = ViewBindings.findChildViewById(view, id);
        if (tvRoomBadge == null) throw missing(view, id);

        id = R.id.tvRunningText;
        TextView tvRunningText = ViewBindings.findChildViewById(view, id);
        if (tvRunningText == null) throw missing(view, id);

        id = R.id.tvSlideIndicator;
        TextView tvSlideIndicator = ViewBindings.findChildViewById(view, id);
        if (tvSlideIndicator == null) throw missing(view, id);

        id = R.id.tvStandbyClock;
        TextView tvStandbyClock = ViewBindings.findChildViewById(view, id);
        if (tvStandbyClock == null) throw missing(view, id);

        id = R.id.tvStandbyRoom;
        TextView tvStandbyRoom = ViewBindings.findChildViewById(view, id);
        if (tvStandbyRoom == null) throw missing(view, id);

        id = R.id.tvStatusBadge;
        TextView tvStatusBadge = ViewBindings.findChildViewById(view, id);
        if (tvStatusBadge == null) throw missing(view, id);

        // Last lookup. Reaching the return below means all thirty-seven child views were found.
        id = R.id.tvTickerLabel;
        TextView tvTickerLabel = ViewBindings.findChildViewById(view, id);
        if (tvTickerLabel == null) throw missing(view, id);

        // displayRoot is passed twice, first as rootView and then as the displayRoot field, so
        // both refer to the root frame.
        return new ActivityDisplayBinding(
                displayRoot,
                displayRoot,
                sidebarPanel,
                ivLogo,
                tvHotelNameSidebar,
                spacerTop,
                tvLiveClock,
                tvLiveDateShort,
                tvRoomBadge,
                nextAgendaContainer,
                tvNextAgendaList,
                tvOfflineBadge,
                spacerBottom,
                stageContainer,
                roomWorkspace,
                standbyTopPill,
                ivSignage,
                tvStandbyRoom,
                tvStandbyClock,
                lobbyWorkspace,
                tvLobbyHotelName,
                ivLobbyLogo,
                tvLobbyClock,
                tvLobbyDate,
                lobbyBodyContainer,
                lobbyEventsContainer,
                ivLobbyShowcase,
                tvLobbyShowcaseCaption,
                tickerContainer,
                tvTickerLabel,
                tvRunningText,
                playerView,
                tvSlideIndicator,
                tvStatusBadge,
                tvEventName,
                tvEventTime,
                tvEventDate,
                tvOrganizer);
    }

    /**
     * Builds the exception instead of throwing it, so each call site reads as throw missing(...)
     * and the compiler treats that branch as ending the method.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View root, int id) {
        // getResourceName yields the full package:type/entry form. For tvOrganizer, the message
        // would read com.teltalia.signage:id/tvOrganizer rather than a bare number.
        String name = root.getResources().getResourceName(id);
        // A NullPointerException here signals that the layout lacks a required view, not that a
        // caller passed null.
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
